/*
 * Exercises the group timeline end to end with Robolectric and the stub server. call() posts
 * backend requests directly over HTTP, as another device would, so tests can seed groups, posts,
 * invites, marks and member changes without the UI. group() builds leader a, member b and group
 * gid, and leaves b logged in. open() starts the timeline from home through an ActivityController
 * kept in ctl, so tests can pause, resume or recreate it. child() and row() force a layout pass
 * before reading rows, and results between activities are delivered by hand with receiveResult.
 */
package com.bratelor.process.activity.decoration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.bratelor.process.AppCase;
import com.bratelor.process.MediaStoreStandIn;
import com.bratelor.process.ApplicationEx;
import com.bratelor.process.R;
import com.bratelor.process.activity.home.HomeActivity;
import com.bratelor.process.activity.home.ReplyActivity;
import com.bratelor.process.activity.person.ReleaseActivity;
import com.bratelor.process.album.MultiAlbumActivity;
import com.bratelor.process.album.ViewBigPicActivity;
import com.bratelor.process.album.PhotoAlbumActivity;
import com.bratelor.process.model.ReleaseModel;
import com.bratelor.process.utils.SPUtil;
import com.bratelor.process.widgets.PullToRefreshView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import stubserver.Reply;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group timeline: posts, photos, comments, approval and rating, shooting, node checks, cases. */
public class TimelineJobsTest extends AppCase {
	/**
	 * User ids of the leader and the member, and the group id, all filled by group().
	 */
	private String a, b, gid;
	/**
	 * Controller of the timeline opened last; tests pause and resume it so the timeline picks up
	 * pending releases and returned results.
	 */
	private ActivityController<DecoratingListActivity> ctl;

	/** A backend call as another device would make it. */
	private JsonObject call(String bean, String method, String... kv) throws IOException {
		// Every request carries page 1 and pagesize 10; e.g. call("topic", "releaseTopic", ...)
		// sends beanName=zhuangxiutopichttpservice&methodName=releaseTopic.
		StringBuilder s = new StringBuilder("page=1&pagesize=10&beanName=zhuangxiu" + bean + "httpservice&methodName=" + method);
		// kv holds key, value pairs; only values are URL-encoded, and an odd count throws
		// ArrayIndexOutOfBoundsException on the missing value.
		for (int i = 0; i < kv.length; i += 2) s.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl()).openConnection();
		c.setDoOutput(true);
		// setDoOutput makes this a POST of the form body; reading the input stream completes the
		// request, and the whole reply is parsed as one JSON object.
		c.getOutputStream().write(s.toString().getBytes(UTF_8));
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), UTF_8)).getAsJsonObject();
	}

	private String post(String userid, String type, String detailid, String descr) throws IOException {
		call("topic", "releaseTopic", "userid", userid, "type", type, "detailid", detailid, "descr", descr);
		// The new topic is found by its text, so each post in a test needs a distinct descr; with
		// duplicates the first match is returned.
		List<Map<String, Object>> t = server.getStore().find("topics", "descr", descr);
		return (String) t.get(0).get("topicid");
	}

	/** Leader a (13900000001) with group gid, member b (13900000002) logged in. */
	private void group() throws IOException {
		register("13900000001", "pw");
		a = savedUser().getUserid();
		// createGroup's result is the new group id.
		gid = call("group", "createGroup", "userid", a, "username", "老王", "type", "1", "area", "90", "rooms", "3,2,1").get("result").getAsString();
		// Registering b leaves b as the saved, logged-in user from here on.
		register("13900000002", "pw");
		b = savedUser().getUserid();
		invite();
		// b accepts the first pending (status 0) invite, identified by its acskey.
		call("group", "agreeInviteMessage", "userid", b, "inviteid", (String) server.getStore().first("invites", "status", "0").get("acskey"));
	}

	private void invite() throws IOException {
		call("group", "inviteMember", "userid", a, "groupid", gid, "mobiles", "13900000002");
	}

	private void as(String mobile) {
		logout();
		login(mobile, "pw");
	}

	/** Home, then a tap on the group's row, which opens the timeline. */
	private DecoratingListActivity open() {
		HomeActivity home = start(HomeActivity.class);
		((ListView) home.findViewById(R.id.lv_list)).performItemClick(null, 1, 1);
		idle();
		ctl = Robolectric.buildActivity(DecoratingListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		idle();
		return ctl.get();
	}

	/** The laid-out row at this flat position of the timeline (groups and their comments). */
	private static View row(Activity t, int flat) {
		// A post with one comment takes flat 0 for the post and 1 for its comment.
		return child(t.findViewById(R.id.lv_decoration), flat);
	}

	/** The laid-out child i of a list or grid. */
	static View child(View list, int i) {
		// Lists only create child views in a layout pass, so the list is measured and laid out at
		// 1080×5000 first. getChildAt counts on-screen children, which match adapter positions
		// only while the list is unscrolled, and it returns null past the last one.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 5000);
		return ((ViewGroup) list).getChildAt(i);
	}

	/** Two pictures in DCIM/Camera, added to the media store. */
	static void photos() throws IOException {
		photo("a.jpg");
		photo("b.jpg");
	}

	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void timelineShowsPostsCommentsAndHead() throws Exception {
		group();
		String t = post(a, "4", "", "开工了");
		call("topic", "topicComment", "userid", a, "topicid", t, "commentid", "", "content", "加油");
		DecoratingListActivity tl = open();
		// The title is the leader's username followed by 的装修组, taken from createGroup's username
		// 老王.
		assertEquals("老王的装修组", tl.mTitle.getCenterText().getText().toString());
		assertEquals(View.VISIBLE, tl.findViewById(R.id.pull_refresh_view).getVisibility());
		assertEquals("13900000001", text(tl, R.id.tv_name));
		View r = row(tl, 0);
		assertEquals("开工了", text(r, R.id.tv_title));
		assertEquals("自由发表", text(r, R.id.tv_type));
		assertEquals("13900000001：加油", text(row(tl, 1), R.id.tv_content));
		// A user-info reply with null data must leave the group title as it was.
		server.on("appuserinfohttpservice", "getUserInfo", q -> Reply.ok(null, "操作成功"));
		tl.refresh();
		idle();
		assertEquals("老王的装修组", tl.mTitle.getCenterText().getText().toString());
	}

	@Test
	public void textPostIsReleasedToTheGroup() throws Exception {
		group();
		post(a, "4", "", "开工了");
		DecoratingListActivity tl = open();
		// b is logged in here, so the post is b's, of type 4, which is shown as 自由发表.
		type(tl, R.id.et_sendmessage, "水电完工");
		assertEquals(View.VISIBLE, tl.findViewById(R.id.btn_send).getVisibility());
		click(tl, R.id.btn_send);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> t = server.getStore().first("topics", "descr", "水电完工");
		assertEquals(b, t.get("userid"));
		assertEquals(gid, t.get("groupid"));
		assertEquals("4", t.get("type"));
		assertEquals("", text(tl, R.id.et_sendmessage));
		// Once the leader removes b, a further post is refused, and the cached timeline
		// (key_decoration_info) still holds only the earlier post.
		call("group", "delMember", "userid", a, "groupid", gid, "memberid", b);
		type(tl, R.id.et_sendmessage, "再发一条");
		click(tl, R.id.btn_send);
		assertEquals("请先加入装修组", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((List<?>) SPUtil.getObjectFromShare("key_decoration_info")).size());
		assertEquals("开工了", text(row(tl, 0), R.id.tv_title));
	}

	@Test
	public void commentThenDeleteMyCommentAndOpenDetail() throws Exception {
		group();
		String t = post(a, "4", "", "开工了");
		DecoratingListActivity tl = open();
		// im_reply opens the reply box; the comment then shows as flat row 1 under the post.
		row(tl, 0).findViewById(R.id.im_reply).performClick();
		type(tl, R.id.et_reply, "好");
		click(tl, R.id.tv_send);
		Map<String, Object> c = server.getStore().first("comments", "target", t);
		assertEquals(b, c.get("userid"));
		assertEquals("13900000002：好", text(row(tl, 1), R.id.tv_content));
		// Tapping one's own comment asks to delete it; after confirming, it is gone from the
		// server and the post has no child row.
		row(tl, 1).findViewById(R.id.tv_content).performClick();
		confirm();
		assertTrue(server.getStore().find("comments").isEmpty());
		assertNull(row(tl, 1));
		row(tl, 0).performClick();
		ReplyActivity detail = (ReplyActivity) next(tl);
		assertEquals("自由发表", text(detail, R.id.tv_article_name));
	}

	@Test
	public void deleteMyOwnPostOnly() throws Exception {
		group();
		post(b, "4", "", "我的旧");
		// Posts list newest first: 我的 (b) at 0, 组长的 (a) at 1, 我的旧 (b) at 2.
		post(a, "4", "", "组长的");
		String mine = post(b, "4", "", "我的");
		DecoratingListActivity tl = open();
		// b sees no delete button on the leader's post.
		assertEquals(View.GONE, row(tl, 1).findViewById(R.id.im_delete).getVisibility());
		row(tl, 0).findViewById(R.id.im_delete).performClick();
		confirm();
		assertNull(server.getStore().get("topics", mine));
		assertEquals("组长的", text(row(tl, 0), R.id.tv_title));
		assertEquals("我的旧", text(row(tl, 1), R.id.tv_title));
		// After 我的 is deleted, the row at 1 shows b's older post with its delete button again, so
		// a reused row resets that visibility.
		assertEquals(View.VISIBLE, row(tl, 1).findViewById(R.id.im_delete).getVisibility());
	}

	@Test
	public void albumPhotosArePostedWhenTheTimelineResumes() throws Exception {
		group();
		post(a, "4", "", "开工了");
		// agreeTakePic grants b the right to post photos.
		call("group", "agreeTakePic", "userid", a, "groupid", gid, "memberid", b);
		DecoratingListActivity tl = open();
		photos();
		click(tl, R.id.btn_photo);
		PhotoAlbumActivity album = (PhotoAlbumActivity) next(tl);
		View folder = child(album.findViewById(R.id.lv_album), 0);
		// The two pictures make one folder, Camera, with a count of (2).
		assertEquals("Camera", text(folder, R.id.tv_name));
		assertEquals("(2)", text(folder, R.id.tv_count));
		((ListView) album.findViewById(R.id.lv_album)).performItemClick(folder, 0, 0);
		MultiAlbumActivity multi = (MultiAlbumActivity) next(album);
		for (int i = 0; i < 2; i++) child(multi.findViewById(R.id.gv_photo), i).findViewById(R.id.im_check).performClick();
		click(multi, R.id.tv_preview);
		Activity big = next(multi);
		assertTrue(big instanceof ViewBigPicActivity);
		View spinner = big.findViewById(R.id.vp_process);
		// The big picture screen loads off the main thread, so the test polls in real time, at
		// most 250 × 20 ms = 5 s, until its spinner is gone.
		for (int i = 0; i < 250 && spinner.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(View.GONE, spinner.getVisibility());
		tapBack(big);
		assertTrue(big.isFinishing());
		click(multi, R.id.tv_complete);
		ReleaseActivity rel = (ReleaseActivity) next(multi);
		// Two picked photos give the release grid three cells.
		assertEquals(3, ((GridView) rel.findViewById(R.id.gv_photo)).getAdapter().getCount());
		type(rel, R.id.et_content, "瓷砖到了");
		// The release stores the address set on ApplicationEx in the saved ReleaseModel.
		ApplicationEx.getInstance().address = "上海浦东";
		rel.mTitle.getRightText().performClick();
		assertTrue(rel.isFinishing());
		assertEquals("上海浦东", ((ReleaseModel) SPUtil.getObjectFromShare("key_release_model")).getAddress());
		// Pausing and resuming the timeline picks up the pending release: the post shows at row 0
		// at once, and the upload's 发布成功 follows after idle().
		ctl.pause().resume();
		assertEquals("瓷砖到了", text(row(tl, 0), R.id.tv_title));
		idle();
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> t = server.getStore().first("topics", "descr", "瓷砖到了");
		// An album post is stored as type 3 with both pictures.
		assertEquals("3", t.get("type"));
		assertEquals(2, ((List<?>) t.get("topicpic")).size());
	}

	/** Touches the row's rating bar at the given star, as a finger would. */
	private static void rate(View row, int stars) {
		RatingBar rb = row.findViewById(R.id.rb_point);
		// Touch x is the middle of the chosen star across the padded width: for stars 4, width 500
		// and no padding, x = 500 × 3.5 / 5 = 350, inside the fourth fifth.
		float x = rb.getPaddingLeft() + (rb.getWidth() - rb.getPaddingLeft() - rb.getPaddingRight()) * (stars - 0.5f) / 5, y = rb.getHeight() / 2f;
		// A DOWN and then an UP at the same point, 10 ms apart, make a tap that the bar turns into
		// a rating.
		rb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		rb.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	@Test
	public void leaderApprovesNodePostAndRatesTaskPostForAll() throws Exception {
		group();
		call("group", "agreeTakePic", "userid", a, "groupid", gid, "memberid", b);
		// Newest first, so the task post 开槽完成 is row 0 and the check post 打压完成 is row 1; the
		// leader then opens the timeline.
		String check = post(b, "2", "321", "打压完成"), task = post(b, "1", "221", "开槽完成");
		as("13900000001");
		DecoratingListActivity tl = open();
		// The leader's btn_ok approves the check post: ispass becomes 1 and the row's status names
		// the approver and the node.
		row(tl, 1).findViewById(R.id.btn_ok).performClick();
		confirm();
		assertEquals("1", server.getStore().get("topics", check).get("ispass"));
		assertEquals("13900000001 通过 管路打压", text(row(tl, 1), R.id.tv_status));
		// Rating asks for confirmation first; the 4 is then stored both on the topic and on b's
		// user record.
		rate(row(tl, 0), 4);
		assertEquals("确认要4评分吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		assertEquals("4", server.getStore().get("topics", task).get("point"));
		assertEquals("4", server.getStore().get("users", b).get("point"));
		as("13900000002");
		DecoratingListActivity other = open();
		RatingBar rb = row(other, 0).findViewById(R.id.rb_point);
		assertEquals(4f, rb.getRating(), 0);
		// b sees the rating as read-only.
		assertTrue(rb.isIndicator());
		assertEquals("13900000001 通过 管路打压", text(row(other, 1), R.id.tv_status));
	}

	@Test
	public void aRatedPostKeepsItsStarsWhenTheLeaderDeletesAPostAbove() throws Exception {
		group();
		call("group", "agreeTakePic", "userid", a, "groupid", gid, "memberid", b);
		// Posted first, the rated post ends up third: 开工了 at 0, 布管完成 at 1, 开槽完成 at 2.
		String rated = post(b, "1", "221", "开槽完成");
		// Marks the post with 3 points directly through the backend.
		call("topic", "addMark", "userid", a, "groupid", gid, "topicid", rated, "point", "3", "type", "1", "pointer", b);
		post(b, "1", "221", "布管完成");
		post(a, "4", "", "开工了");
		as("13900000001");
		DecoratingListActivity tl = open();
		View second = row(tl, 1);
		row(tl, 0).findViewById(R.id.im_delete).performClick();
		confirm();
		// After the delete, the view that held 布管完成 at row 1 shows 开槽完成 and must show its 3 stars,
		// not the stars of its previous post.
		assertEquals("开槽完成", text(second, R.id.tv_title));
		assertEquals(3f, ((RatingBar) second.findViewById(R.id.rb_point)).getRating(), 0);
	}

	/** The camera's picture for the last takePhoto of a, delivered back to it. */
	private static void shoot(Activity a) throws IOException {
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		// The camera writes to EXTRA_OUTPUT, so the picture is made at that URI's path and the
		// result carries no data.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
	}

	private static void pick(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	@Test
	public void shootingTaskPhotoGoesToTheTimeline() throws Exception {
		// Registers the MediaStoreStandIn provider under MediaStore.AUTHORITY so the media store
		// calls made while shooting reach it.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		group();
		as("13900000001");
		DecoratingListActivity tl = open();
		click(tl, R.id.btn_evaluate);
		Intent i = shadowOf(tl).getNextStartedActivityForResult().intent;
		ShootingActivity sh = start(ShootingActivity.class, i);
		// The shooting screen lists guide tasks; row 1 is 开槽布管, and its second photo cell leads to
		// the camera.
		assertEquals("简装施工指引", sh.mTitle.getCenterText().getText().toString());
		View task = child(sh.findViewById(R.id.lv_list), 1);
		assertEquals("开槽布管", text(task, R.id.tv_type_name));
		child(task.findViewById(R.id.gv_photo), 1).performClick();
		pick(R.id.take_photo);
		shoot(sh);
		Intent ri = shadowOf(sh).getNextStartedActivityForResult().intent;
		ReleaseActivity rel = start(ReleaseActivity.class, ri);
		type(rel, R.id.et_content, "槽开好了");
		rel.mTitle.getRightText().performClick();
		// The release's result is delivered to the shooting screen, which then sets RESULT_OK.
		shadowOf(sh).receiveResult(ri, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(sh).getResultCode());
		// The timeline gets the shooting result between pause and resume, as it would on a real
		// return, and then reloads.
		ctl.pause();
		shadowOf(tl).receiveResult(i, Activity.RESULT_OK, null);
		ctl.resume();
		idle();
		Map<String, Object> t = server.getStore().first("topics", "descr", "槽开好了");
		// The post is tied to task 221 and carries that task's name.
		assertEquals("221", t.get("detailid"));
		assertEquals("开槽布管", t.get("detailname"));
		assertEquals(1, ((List<?>) t.get("topicpic")).size());
		assertEquals("开槽布管", text(row(tl, 0), R.id.tv_type));
		// The task's first photo cell now holds the post and opens its detail.
		child(task.findViewById(R.id.gv_photo), 0).performClick();
		ReplyActivity detail = (ReplyActivity) next(sh);
		assertEquals("开槽布管", text(detail, R.id.tv_article_name));
	}

	@Test
	public void nodeCheckAlbumPhotoAwaitsApproval() throws Exception {
		group();
		call("group", "agreeTakePic", "userid", a, "groupid", gid, "memberid", b);
		DecoratingListActivity tl = open();
		photos();
		// Eighteen pictures in all, more than fit in the three grid rows set up below.
		for (int n = 0; n < 16; n++) photo(n + ".jpg");
		click(tl, R.id.btn_check);
		Intent i = shadowOf(tl).getNextStartedActivityForResult().intent;
		SelectCheckActivity ch = start(SelectCheckActivity.class, i);
		View item = child(ch.findViewById(R.id.lv_list), 1);
		assertEquals("管路打压", text(item, R.id.tv_type_name));
		// The second cell of node 管路打压 offers a choice; select_album goes to the album instead of
		// the camera.
		child(item.findViewById(R.id.gv_photo), 1).performClick();
		pick(R.id.select_album);
		Intent ai = shadowOf(ch).getNextStartedActivityForResult().intent;
		PhotoAlbumActivity album = start(PhotoAlbumActivity.class, ai);
		((ListView) album.findViewById(R.id.lv_album)).performItemClick(null, 0, 0);
		Intent mi = shadowOf(album).getNextStartedActivityForResult().intent;
		MultiAlbumActivity multi = start(MultiAlbumActivity.class, mi);
		GridView gv = multi.findViewById(R.id.gv_photo);
		// a grid three rows high: scrolled down, the ticked photo's cell shows an unticked photo, untinted
		gv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		gv.layout(0, 0, 1080, 300);
		gv.getChildAt(0).findViewById(R.id.im_check).performClick();
		gv.scrollListBy(300);
		for (int n = 0; n < gv.getChildCount(); n++) assertNull(((ImageView) gv.getChildAt(n).findViewById(R.id.im_photo)).getColorFilter());
		click(multi, R.id.tv_complete);
		ReleaseActivity rel = (ReleaseActivity) next(multi);
		type(rel, R.id.et_content, "打压合格");
		rel.mTitle.getRightText().performClick();
		// Results are handed back along the chain: from the grid to the album, then the album's
		// code to the check screen.
		shadowOf(album).receiveResult(mi, Activity.RESULT_OK, null);
		shadowOf(ch).receiveResult(ai, shadowOf(album).getResultCode(), null);
		assertEquals(Activity.RESULT_OK, shadowOf(ch).getResultCode());
		ctl.pause().resume();
		idle();
		Map<String, Object> t = server.getStore().first("topics", "descr", "打压合格");
		assertEquals("2", t.get("type"));
		assertEquals("321", t.get("detailid"));
		// A node check post is type 2 for node 321 and waits for approval with ispass 0.
		assertEquals("0", t.get("ispass"));
		child(item.findViewById(R.id.gv_photo), 0).performClick();
		ReplyActivity detail = (ReplyActivity) next(ch);
		assertEquals("管路打压", text(detail, R.id.tv_article_name));
	}

	@Test
	public void casesListGroupsAndShowAReadOnlyTimeline() throws Exception {
		register("13900000009", "pw");
		// Another user's ten groups plus 老王's group make eleven cases.
		for (int n = 0; n < 10; n++) call("group", "createGroup", "userid", savedUser().getUserid(), "username", "老李", "type", "1", "area", "60", "rooms", "2,1,1");
		group();
		for (int n = 0; n < 10; n++) post(a, "4", "", "第" + n + "条");
		post(a, "4", "", "开工了");
		HomeActivity home = start(HomeActivity.class);
		((ListView) home.findViewById(R.id.lv_list)).performItemClick(null, 2, 2);
		idle();
		DecorationCaseActivity cases = (DecorationCaseActivity) next(home);
		ListView lv = cases.findViewById(R.id.lv_list);
		// Header views come before the first case row; 老王's group, created last, is first.
		View c = child(lv, lv.getHeaderViewsCount());
		assertEquals("老王的装修组", text(c, R.id.tv_style_name));
		// rooms 3,2,1 shows as 三室两厅一卫, and area 90 as 90㎡.
		assertEquals("三室两厅一卫", text(c, R.id.tv_rooms));
		assertEquals("90㎡", text(c, R.id.tv_area));
		offline(cases::loadMoreEvent);
		cases.loadMoreEvent();
		idle();
		// After loading more, 11 case rows remain once header and footer views are subtracted.
		assertEquals(11, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		lv.performItemClick(c, lv.getHeaderViewsCount(), 0);
		CaseInfoActivity info = (CaseInfoActivity) next(cases);
		View r = row(info, 0);
		assertEquals("开工了", text(r, R.id.tv_title));
		shadowOf(info).clearNextStartedActivities();
		// A case timeline is read-only: tapping a post starts nothing.
		r.performClick();
		assertNull(shadowOf(info).getNextStartedActivity());
		PullToRefreshView pull = info.findViewById(R.id.pull_refresh_view);
		offline(() -> info.onFooterRefresh(pull));
		info.onFooterRefresh(pull);
		idle();
		// The ten numbered posts plus 开工了 make 11 after the next page.
		assertEquals(11, ((ExpandableListView) info.findViewById(R.id.lv_decoration)).getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void withoutGroupTheLatestInviteIsAccepted() throws Exception {
		group();
		open();
		call("group", "delMember", "userid", a, "groupid", gid, "memberid", b);
		invite();
		// Recreating the timeline after b was removed and invited again shows the pending invite
		// instead of posts.
		DecoratingListActivity tl = ctl.recreate().get();
		idle();
		assertEquals(View.VISIBLE, tl.findViewById(R.id.ll_invite).getVisibility());
		assertEquals("13900000001邀请您加入老王的装修组", text(tl, R.id.tv_invite_message));
		click(tl, R.id.tv_accept);
		// Accepting saves the group id on the user, sets the title and, since the group has no
		// posts, shows the empty view.
		assertEquals(gid, savedUser().getGroupid());
		assertEquals("老王的装修组", tl.mTitle.getCenterText().getText().toString());
		assertEquals(View.VISIBLE, tl.findViewById(R.id.ll_no_content).getVisibility());
	}

	@Test
	public void onlyTheLeaderApprovesOrRates() throws Exception {
		group();
		post(a, "2", "321", "打压完成");
		post(a, "1", "221", "开槽完成");
		DecoratingListActivity tl = open();
		// For member b, the check post's approve button is hidden and the task post's rating bar
		// is read-only.
		assertEquals(View.GONE, row(tl, 1).findViewById(R.id.btn_ok).getVisibility());
		assertTrue(((RatingBar) row(tl, 0).findViewById(R.id.rb_point)).isIndicator());
	}

	@Test
	public void withoutPhotoRightNoCheckCameraAndARefusedPostIsDropped() throws Exception {
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		group();
		post(a, "4", "", "开工了");
		DecoratingListActivity tl = open();
		click(tl, R.id.btn_check);
		SelectCheckActivity ch = start(SelectCheckActivity.class, shadowOf(tl).getNextStartedActivityForResult().intent);
		// Without the photo right, the check node's grid has a single cell.
		assertEquals(1, ((GridView) child(ch.findViewById(R.id.lv_list), 1).findViewById(R.id.gv_photo)).getCount());
		click(tl, R.id.btn_shooting);
		shoot(tl);
		ReleaseActivity rel = (ReleaseActivity) next(tl);
		type(rel, R.id.et_content, "偷拍");
		rel.mTitle.getRightText().performClick();
		// The resumed timeline shows the shot at once; once the server refuses it, the post is
		// dropped from the list and the cache, and nothing is stored.
		ctl.pause().resume();
		assertEquals("偷拍", text(row(tl, 0), R.id.tv_title));
		idle();
		assertEquals("组长尚未允许您拍照", ShadowToast.getTextOfLatestToast());
		assertEquals("开工了", text(row(tl, 0), R.id.tv_title));
		assertEquals(1, ((List<?>) SPUtil.getObjectFromShare("key_decoration_info")).size());
		assertTrue(server.getStore().find("topics", "descr", "偷拍").isEmpty());
	}

	@Test
	public void emptyGroupOffersShootingAndFurtherPagesLoad() throws Exception {
		group();
		DecoratingListActivity tl = open();
		click(tl, R.id.ll_no_content);
		// An empty group's placeholder opens shooting for the group, passing gid as data.
		Intent i = shadowOf(tl).getNextStartedActivityForResult().intent;
		assertEquals(ShootingActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(gid, i.getSerializableExtra("data"));
		for (int n = 0; n < 11; n++) post(a, "4", "", "第" + n + "条");
		PullToRefreshView pull = tl.findViewById(R.id.pull_refresh_view);
		tl.onHeaderRefresh(pull);
		idle();
		ExpandableListView lv = tl.findViewById(R.id.lv_decoration);
		// A header refresh loads 10 of the 11 posts, and a footer refresh fetches the 11th.
		assertEquals(10, lv.getExpandableListAdapter().getGroupCount());
		offline(() -> tl.onFooterRefresh(pull));
		tl.onFooterRefresh(pull);
		idle();
		assertEquals(11, lv.getExpandableListAdapter().getGroupCount());
		// Newest first, so the first post, 第0条, is last at flat 10, with no comments in between; a
		// further page reports that there is no more data.
		assertEquals("第0条", text(row(tl, 10), R.id.tv_title));
		tl.onFooterRefresh(pull);
		idle();
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedInviteLeavesStartDecorating() throws Exception {
		group();
		open();
		call("group", "delMember", "userid", a, "groupid", gid, "memberid", b);
		invite();
		DecoratingListActivity tl = ctl.recreate().get();
		idle();
		looks(tl.findViewById(R.id.tv_refuse), 0xff3a3a3a, 0xffffffff, 0xffd0d0d0);
		// Refusing closes the pending invite and shows the start-decorating view.
		click(tl, R.id.tv_refuse);
		assertTrue(server.getStore().find("invites", "status", "0").isEmpty());
		assertEquals(View.VISIBLE, tl.findViewById(R.id.ll_no_add).getVisibility());
		click(tl, R.id.im_start_decorate);
		Intent i = shadowOf(tl).getNextStartedActivityForResult().intent;
		assertEquals(AddMemberActivity.class.getName(), i.getComponent().getClassName());
		// Starting from it opens AddMemberActivity for a new group, with an empty groupid.
		assertEquals("", ((Map<?, ?>) i.getSerializableExtra("data")).get("groupid"));
	}

	@Test
	public void casesAreNotTakenFromTheStylesShownBefore() throws Exception {
		group();
		HomeActivity home = start(HomeActivity.class);
		home.findViewById(R.id.ll_head_menu3).performClick();
		// The style list is opened and closed before the cases are shown.
		start(DecorationStyleActivity.class, shadowOf(home).getNextStartedActivity()).finish();
		((ListView) home.findViewById(R.id.lv_list)).performItemClick(null, 2, 2);
		idle();
		DecorationCaseActivity cases = (DecorationCaseActivity) next(home);
		ListView lv = cases.findViewById(R.id.lv_list);
		// The first case row still shows 老王's group, not a style.
		assertEquals("老王的装修组", text(child(lv, lv.getHeaderViewsCount()), R.id.tv_style_name));
	}
}
