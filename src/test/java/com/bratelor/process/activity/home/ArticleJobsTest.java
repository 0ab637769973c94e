/*
 * Robolectric tests drive the article screens against the stub server's store: the school list,
 * praising and collecting, reading a post with paged comments, replying and deleting, collected
 * posts, search with history, sharing, video playback and full-screen pictures. Most tests
 * register and log in through home(), reach the list through school(), act on real views, and then
 * check both the widgets and the store. The helpers pullUp, tap, open and row work on any activity
 * that has an lv_list. The acting helpers end in idle(), so queued UI work and server replies have
 * landed before the asserts run. Rows added to the store before a screen opens are what its first
 * page shows.
 */
package com.bratelor.process.activity.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratelor.process.AppCase;
import com.bratelor.process.ApplicationEx;
import com.bratelor.process.R;
import com.bratelor.process.activity.person.PostActivity;
import com.bratelor.process.album.ViewBigPicActivity;
import com.bratelor.process.db.dao.HistoryDao;
import com.bratelor.process.widgets.SurfaceVideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import stubserver.ContentBean;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article jobs: list, praise/collect, reading, comments, collected posts, search, share, video, pictures. */
public class ArticleJobsTest extends AppCase {

	/**
	 * Registers a fixed mobile number and logs in with it, then returns the activity started after
	 * login. This relies on the number not yet being registered in the test's store.
	 */
	private Activity home() throws Exception {
		register("13900000001", "pw");
		Activity login = login("13900000001", "pw");
		return next(login);
	}

	private MainActivity school() throws Exception {
		return school(home());
	}

	/**
	 * Clicks the second head-menu item through the decor view. The cast fails with
	 * ClassCastException if that item starts anything but MainActivity.
	 */
	private static MainActivity school(Activity home) throws Exception {
		home.getWindow().getDecorView().findViewById(R.id.ll_head_menu2).performClick();
		idle();
		return (MainActivity) next(home);
	}

	/** Drags the list's PullToRefreshView up past its footer, as a finger does at the list's end. */
	static void pullUp(Activity a) {
		// Selecting the last position first puts the list at its end, so the refresh view takes
		// the upward drag as a load-more gesture rather than a scroll.
		ListView lv = a.findViewById(R.id.lv_list);
		lv.setSelection(lv.getCount() - 1);
		idle();
		View v = a.findViewById(R.id.pull_refresh_view);
		long t = SystemClock.uptimeMillis();
		// The DOWN lands 5 px above the view's bottom so it stays inside the view, and the moves
		// then climb 50, 150 and 250 px; for an 800 px view, y runs 795, 745, 645, 545.
		int h = v.getHeight() - 5;
		int[] ys = {h, h - 50, h - 150, h - 250};
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// All events share downTime t and are 10 ms apart at a fixed x of 10.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 10, ys[i], 0));
		}
		// The UP at the last move's height, 100 ms after the DOWN, releases the drag so the footer
		// load starts; the idle after it lets the reply fill the adapter.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, h - 250, 0));
		idle();
	}

	static TextView row(Activity a, int i, int id) {
		ListView lv = a.findViewById(R.id.lv_list);
		// Builds a fresh row from the adapter instead of reading the screen, so the row can be off
		// screen. Clicks on this copy never reach the real list, which is why taps go through
		// tap().
		return lv.getAdapter().getView(i, null, lv).findViewById(id);
	}

	/** Clicks a view of a list row as shown on screen. */
	static View tap(Activity a, int i, int id) {
		ListView lv = a.findViewById(R.id.lv_list);
		// Data index i sits at list position i plus the header count.
		int p = i + lv.getHeaderViewsCount();
		lv.setSelection(p);
		idle();
		// getChildAt takes an index among the laid-out children, so the first visible position is
		// subtracted after setSelection has brought the row into view.
		lv.getChildAt(p - lv.getFirstVisiblePosition()).findViewById(id).performClick();
		idle();
		// The row is looked up again after the click because the adapter may rebuild it. The
		// result is null when that position is no longer laid out.
		View row = lv.getChildAt(p - lv.getFirstVisiblePosition());
		return row == null ? null : row.findViewById(id);
	}

	/** Opens row i of the list as a tap on it does; returns the next screen. */
	static Activity open(Activity a, int i) throws Exception {
		ListView lv = a.findViewById(R.id.lv_list);
		int p = i + lv.getHeaderViewsCount();
		// Passes the visible child, the list position and its id, so the item-click listener gets
		// the same arguments as from a finger.
		lv.performItemClick(lv.getChildAt(p - lv.getFirstVisiblePosition()), p, lv.getItemIdAtPosition(p));
		idle();
		return next(a);
	}

	private void comments(String target, int n) {
		for (int i = 0; i < n; i++) {
			// Each comment is keyed by acskey, and commentid is copied from it so both names point
			// at the same row. The contents are numbered from 0, so with 12 comments the first
			// page starts at 评论11.
			Map<String, Object> c = server.getStore().add("comments", "acskey", "target", target, "targettype", "1", "userid", "1", "username", "张三",
					"headimg", "", "content", "评论" + i, "adddate", "2016-06-11 10:00:00", "commenteduserid", "", "commentedusername", "");
			c.put("commentid", c.get("acskey"));
		}
	}

	private static TextView commentRow(Activity r, int i, int id) {
		ListView lv = r.findViewById(R.id.lv_list);
		// Comment i sits at adapter position i + 1, because position 0 of the reply list is the
		// post's header row.
		return lv.getAdapter().getView(i + 1, null, lv).findViewById(id);
	}

	private static void search(Activity s, String text) {
		// A null text leaves the field as it is, so a search can run on what a history click put
		// there.
		if (text != null) type(s, R.id.et_search, text);
		((EditText) s.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
	}

	@Test
	public void articleListPages() throws Exception {
		// The nine copies of article 104 plus the seeded articles give more than one page, so the
		// first page holds 10 rows and the second adds 2.
		copies("104", 9, "文章");
		MainActivity a = school();
		ListView lv = a.findViewById(R.id.lv_list);
		assertEquals(10, lv.getAdapter().getCount());
		assertEquals("水电改造的五个要点", row(a, 0, R.id.tv_post_title).getText().toString());
		assertEquals("王师傅", row(a, 0, R.id.tv_name).getText().toString());
		// A pull made while offline must leave the page counter alone, so the next pull still
		// fetches page two.
		offline(() -> pullUp(a));
		pullUp(a);
		assertEquals(12, lv.getAdapter().getCount());
		assertEquals("文章8", row(a, 11, R.id.tv_post_title).getText().toString());
		// A third pull finds nothing new, keeps the count at 12 and shows the no-more-data toast.
		pullUp(a);
		assertEquals(12, lv.getAdapter().getCount());
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void praiseAndCollectFromAListRow() throws Exception {
		MainActivity a = school();
		String me = savedUser().getUserid();
		// tap returns the button looked up after the row is redrawn, so isSelected reflects the
		// new state.
		View zan = tap(a, 0, R.id.ll_zan);
		assertTrue(zan.isSelected());
		assertEquals("1", row(a, 0, R.id.tv_zan).getText().toString());
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		assertTrue(ContentBean.has(server.getStore(), "praises", me, "104"));
		View collect = tap(a, 0, R.id.ll_collect);
		assertTrue(collect.isSelected());
		assertEquals("1", row(a, 0, R.id.tv_collect).getText().toString());
		assertEquals("1", ContentBean.count(server.getStore(), "collects", "104"));
		// A second tap undoes each toggle, and both the row counts and the store's counts go back
		// to 0.
		assertFalse(tap(a, 0, R.id.ll_zan).isSelected());
		assertEquals("0", row(a, 0, R.id.tv_zan).getText().toString());
		assertFalse(tap(a, 0, R.id.ll_collect).isSelected());
		assertEquals("0", row(a, 0, R.id.tv_collect).getText().toString());
		assertEquals("0", ContentBean.count(server.getStore(), "praises", "104"));
		assertEquals("0", ContentBean.count(server.getStore(), "collects", "104"));
	}

	@Test
	public void readAPostWithItsCommentsPaged() throws Exception {
		// Twelve comments make one full page of 10 and a second page of 2. The one praise comes
		// from user 1, so the count starts at 1.
		comments("104", 12);
		server.getStore().add("praises", "id", "userid", "1", "target", "104");
		Activity r = open(school(), 0);
		assertTrue(r instanceof ReplyActivity);
		assertEquals("水电改造的五个要点", text(r, R.id.tv_article_name));
		assertEquals("王师傅", text(r, R.id.tv_name));
		assertEquals("2016-06-08 10:00:00", text(r, R.id.tv_article_time));
		assertEquals("1", text(r, R.id.tv_zan));
		assertEquals("12", text(r, R.id.tv_reply));
		LinearLayout add = r.findViewById(R.id.ll_add);
		assertEquals(1, add.getChildCount());
		assertEquals("强弱电分开", ((TextView) add.getChildAt(0).findViewById(R.id.tv_post_title)).getText().toString());
		assertEquals(View.GONE, add.getChildAt(0).findViewById(R.id.im_video_bg).getVisibility());
		assertTrue(shadowOf((WebView) r.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("打压0.8兆帕"));
		ListView lv = r.findViewById(R.id.lv_list);
		// One is subtracted for the post header row at position 0.
		assertEquals(10, lv.getAdapter().getCount() - 1);
		assertEquals("评论11", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_content)).getText().toString());
		offline(() -> pullUp(r));
		pullUp(r);
		assertEquals(12, lv.getAdapter().getCount() - 1);
		// After the second page the oldest comment, 评论0, is last at adapter position 12.
		assertEquals("评论0", ((TextView) lv.getAdapter().getView(12, null, lv).findViewById(R.id.tv_content)).getText().toString());
		pullUp(r);
		assertEquals(12, lv.getAdapter().getCount() - 1);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentReplyPraiseAndDeleteOnAPost() throws Exception {
		comments("104", 1);
		Activity r = open(school(), 0);
		String me = savedUser().getUserid();
		// The send button's colours are checked before and after typing, to cover its empty and
		// ready states.
		looks(r.findViewById(R.id.tv_send), 0xffd0d0d0, 0xffffffff, 0xffd0d0d0);
		click(r, R.id.tv_send);
		// An empty send is refused on the client, so the store still holds only the seeded
		// comment.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.getStore().find("comments", "target", "104").size());
		click(r, R.id.ll_reply);
		type(r, R.id.et_reply, "水管用什么牌子？");
		looks(r.findViewById(R.id.tv_send), 0xffffffff, 0xff1dcc1d, 0xff1dcc1d);
		click(r, R.id.tv_send);
		assertEquals("2", text(r, R.id.tv_reply));
		assertEquals("水管用什么牌子？", commentRow(r, 0, R.id.tv_content).getText().toString());
		assertEquals(me, server.getStore().first("comments", "content", "水管用什么牌子？").get("userid"));
		// The new comment now sits at row 0 and the seeded one at row 1. Tapping row 1 makes that
		// comment the reply target, which shows in the hint.
		tap(r, 1, R.id.ll);
		assertEquals("回复张三:", ((EditText) r.findViewById(R.id.et_reply)).getHint().toString());
		type(r, R.id.et_reply, "谢谢");
		click(r, R.id.tv_send);
		// A reply is shown prefixed with the replied-to name, and the store keeps that name in
		// commentedusername.
		assertEquals("回复张三:谢谢", commentRow(r, 0, R.id.tv_content).getText().toString());
		assertEquals("张三", server.getStore().first("comments", "content", "谢谢").get("commentedusername"));
		String his = (String) server.getStore().first("comments", "content", "评论0").get("acskey");
		// Two new comments are above it, so the seeded comment is now row 2.
		assertTrue(tap(r, 2, R.id.ll_zan).isSelected());
		assertEquals("1", commentRow(r, 2, R.id.tv_zan).getText().toString());
		assertTrue(ContentBean.has(server.getStore(), "praises", me, his));
		// Tapping one's own newest comment opens a confirm dialog, and its positive button deletes
		// the reply.
		tap(r, 0, R.id.ll);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2", text(r, R.id.tv_reply));
		assertEquals("水管用什么牌子？", commentRow(r, 0, R.id.tv_content).getText().toString());
		assertNull(server.getStore().first("comments", "content", "谢谢"));
	}

	@Test
	public void collectedPostsListAndUncollect() throws Exception {
		Activity home = home();
		// Collecting row 1 of the school list gives the collected list exactly one post.
		tap(school(home), 1, R.id.ll_collect);
		click(home, R.id.rl_menu2);
		click(home, R.id.ll_collection);
		Activity posts = next(home);
		assertTrue(posts instanceof PostActivity);
		ListView lv = posts.findViewById(R.id.lv_list);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("瓷砖铺贴验收指南", row(posts, 0, R.id.tv_post_title).getText().toString());
		assertEquals("1", row(posts, 0, R.id.tv_collect).getText().toString());
		// Uncollecting from the collected list removes the row and the store record at once.
		tap(posts, 0, R.id.ll_collect);
		assertEquals(0, lv.getAdapter().getCount());
		assertTrue(server.getStore().find("collects").isEmpty());
		// Eleven collects are one more than a page. refreshEvent reloads page one, and the online
		// pull then brings in the eleventh.
		for (int i = 0; i < 11; i++) server.getStore().add("collects", "id", "userid", savedUser().getUserid(), "target", "105", "targettype", "1");
		((PostActivity) posts).refreshEvent();
		idle();
		offline(() -> pullUp(posts));
		pullUp(posts);
		assertEquals(11, lv.getAdapter().getCount());
	}

	@Test
	public void searchShowsResultsAndKeepsHistory() throws Exception {
		home();
		SearchActivity s = start(SearchActivity.class);
		// A lone space counts as empty input.
		search(s, " ");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		search(s, "北欧");
		assertEquals(View.VISIBLE, s.findViewById(R.id.ll_post).getVisibility());
		assertEquals(1, ((ListView) s.findViewById(R.id.lv_list)).getAdapter().getCount());
		assertEquals("北欧风·两室一厅", row(s, 0, R.id.tv_post_title).getText().toString());
		// Restarting the screen makes it reload history from the database, which now holds the
		// earlier search.
		s = start(SearchActivity.class);
		ListView h = s.findViewById(R.id.lv_history);
		assertEquals(1, h.getAdapter().getCount());
		// Typing filters the history by the text: 简约 matches nothing, while 北 matches the saved
		// entry.
		type(s, R.id.et_search, "简约");
		assertEquals(0, h.getAdapter().getCount());
		type(s, R.id.et_search, "北");
		assertEquals(1, h.getAdapter().getCount());
		h.performItemClick(h.getChildAt(0), 0, 0);
		search(s, null);
		assertEquals("北欧风·两室一厅", row(s, 0, R.id.tv_post_title).getText().toString());
		// Clearing the field shows all history again. Deleting the only entry empties both the
		// list and the table.
		type(s, R.id.et_search, "");
		h.getChildAt(0).findViewById(R.id.tv_delete).performClick();
		assertEquals(0, h.getAdapter().getCount());
		assertTrue(HistoryDao.getInstance().getList(ApplicationEx.getInstance().getDatabase(), "").isEmpty());
		search(s, "没有的");
		assertEquals(View.VISIBLE, s.findViewById(R.id.tv_nodata).getVisibility());
		// Eleven matching copies fill one page and leave one row for the pull.
		copies("101", 11, "文章");
		search(s, "文章");
		SearchActivity found = s;
		offline(() -> pullUp(found));
		pullUp(s);
		assertEquals(11, ((ListView) s.findViewById(R.id.lv_list)).getAdapter().getCount());
	}

	@Test
	public void shareAPostToTheChosenPlatform() throws Exception {
		MainActivity a = school();
		tap(a, 0, R.id.im_share);
		// The share dialog's item is found by its label.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友").performClick();
		Activity share = next(a);
		// The share screen finishes itself once it has handed over the parameters.
		assertTrue(share.isFinishing());
		Map.Entry<String, Platform.ShareParams> last = ShareSDK.getLastShare();
		assertEquals(Wechat.NAME, last.getKey());
		assertEquals("水电改造的五个要点", last.getValue().title);
		assertEquals("开槽、布管、打压试验，一步都不能省。", last.getValue().text);
		assertEquals("http://www.server.example/share/hometopic/104.html", last.getValue().url);
		assertEquals("http://www.app.example/app/images/hometopic/104.jpg", last.getValue().imageUrl);
	}

	@Test
	public void watchAPostsVideoPauseAndResumeOnTap() throws Exception {
		home();
		SearchActivity s = start(SearchActivity.class);
		// The post found by this search has a video, so its cover shows on the reply screen.
		search(s, "北欧");
		Activity r = open(s, 0);
		View cover = ((LinearLayout) r.findViewById(R.id.ll_add)).getChildAt(0).findViewById(R.id.im_video_bg);
		assertEquals(View.VISIBLE, cover.getVisibility());
		String path = "http://www.media-host.example/media/video/hometopic/102.mp4";
		// Registers a 60 s duration so the shadow player can prepare this path, and the create
		// listener gives the player a 1280×720 size.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((p, sh) -> {
			ReflectionHelpers.setField(sh, "videoWidth", 1280);
			ReflectionHelpers.setField(sh, "videoHeight", 720);
		});
		cover.performClick();
		Activity v = next(r);
		assertTrue(v instanceof VideoPlayerActivity);
		SurfaceVideoView video = v.findViewById(R.id.mSurfaceView);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video).getFakeSurfaceHolder();
		// The fake holder never creates a surface by itself, so its callbacks are called by hand
		// to start playback.
		for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
		idle();
		assertTrue(video.isPlaying());
		// The height keeps the video's ratio at the screen width; for a 1080 px width, 1080 * 720
		// / 1280 = 607 with integer division.
		assertEquals(v.getResources().getDisplayMetrics().widthPixels * 720 / 1280, video.getLayoutParams().height);
		assertEquals(View.GONE, v.findViewById(R.id.im_play).getVisibility());
		// Tapping the surface pauses playback and shows the play icon, and a second tap resumes
		// it.
		click(v, R.id.mSurfaceView);
		assertFalse(video.isPlaying());
		assertEquals(View.VISIBLE, v.findViewById(R.id.im_play).getVisibility());
		click(v, R.id.mSurfaceView);
		assertTrue(video.isPlaying());
		// The listener is reset, so the second player reports no size; playback must start anyway.
		ShadowMediaPlayer.setCreateListener((p, sh) -> {});
		cover.performClick();
		video = next(r).findViewById(R.id.mSurfaceView);
		holder = shadowOf(video).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
		idle();
		assertTrue(video.isPlaying());
	}

	@Test
	public void viewAPostsPicturesFullScreen() throws Exception {
		Activity home = home();
		Store st = server.getStore();
		// Adds a second user with a topic of three pictures, and the current user collects it so
		// it shows in the collected list.
		Map<String, Object> b = st.add("users", "userid", "mobile", "13900000009", "username", "李师傅", "headimg", "");
		List<Map<String, Object>> pics = new ArrayList<>();
		for (int i = 0; i < 3; i++) pics.add(Map.of("spicurl", "/upload/p" + i + ".jpg"));
		Map<String, Object> t = st.add("topics", "topicid", "groupid", "", "userid", b.get("userid"), "username", "李师傅", "headimg", "", "descr", "吊顶完工",
				"adddate", "2016-06-12 10:00:00", "type", "4", "detailid", "", "detailname", "", "detaildescr", "", "ispass", "", "point", "0",
				"homername", "", "passtime", "", "topicpic", pics);
		st.add("collects", "id", "userid", savedUser().getUserid(), "target", t.get("topicid"), "targettype", "2");
		click(home, R.id.rl_menu2);
		click(home, R.id.ll_collection);
		Activity posts = next(home);
		tap(posts, 0, R.id.im_head);
		Activity person = next(posts);
		ExpandableListView elv = person.findViewById(R.id.lv_decoration);
		// The grid of photos is in the expandable list's second child.
		GridView grid = elv.getChildAt(1).findViewById(R.id.gv_decorate_photo);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		idle();
		Activity big = next(person);
		assertTrue(big instanceof ViewBigPicActivity);
		ViewPager vp = big.findViewById(R.id.vp_fixed);
		assertEquals(3, vp.getAdapter().getCount());
		// The viewer opens at the tapped picture, index 1 of 3.
		assertEquals(1, vp.getCurrentItem());
		vp.setCurrentItem(2);
		idle();
		assertEquals(2, vp.getCurrentItem());
	}

	@Test
	public void typeRoutesPraiseCommentDeleteAndCollect() throws Exception {
		Activity home = home();
		Store st = server.getStore();
		String me = savedUser().getUserid();
		Map<String, Object> t = st.add("topics", "topicid", "groupid", "", "userid", "1", "username", "李师傅", "headimg", "", "descr", "吊顶完工",
				"adddate", "2016-06-12 10:00:00", "type", "4", "detailid", "", "detailname", "", "topicpic", new ArrayList<>());
		String id = (String) t.get("topicid");
		// Each case is {target id, type, expected title}. The reply screen must load the title by
		// type and send that type as targettype with praise and comment.
		String[][] cases = {{id, "2", "自由发表"}, {"221", "3", "开槽布管"}, {"321", "4", "管路打压"}};
		for (String[] c : cases) {
			HashMap<String, String> m = new HashMap<>();
			m.put("id", c[0]);
			m.put("type", c[1]);
			Activity r = start(ReplyActivity.class, new Intent(home, ReplyActivity.class).putExtra("data", m));
			assertEquals(c[2], text(r, R.id.tv_article_name));
			click(r, R.id.ll_zan);
			assertEquals("1", text(r, R.id.tv_zan));
			assertTrue(ContentBean.has(st, "praises", me, c[0]));
			type(r, R.id.et_reply, "好");
			click(r, R.id.tv_send);
			assertEquals(c[1], st.first("comments", "target", c[0]).get("targettype"));
			tap(r, 0, R.id.ll);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertNull(st.first("comments", "target", c[0]));
		}
		// An id with no post behind it and no type makes the screen show the not-found toast when
		// im_right is clicked.
		HashMap<String, String> gone = new HashMap<>();
		gone.put("id", "999");
		click(start(ReplyActivity.class, new Intent(home, ReplyActivity.class).putExtra("data", gone)), R.id.im_right);
		assertEquals("帖子不存在", ShadowToast.getTextOfLatestToast());
		st.add("collects", "id", "userid", me, "target", id, "targettype", "2");
		click(home, R.id.rl_menu2);
		click(home, R.id.ll_collection);
		Activity posts = next(home);
		// The praise button on this collected row toggles nothing, either on screen or in the
		// store.
		assertFalse(tap(posts, 0, R.id.ll_zan).isSelected());
		assertFalse(ContentBean.has(st, "praises", me, id));
		tap(posts, 0, R.id.ll_collect);
		assertNull(st.first("collects", "target", id));
	}

	@Test
	public void shortFirstPageIsPaddedAndCountsGoBackToTheList() throws Exception {
		comments("104", 2);
		MainActivity a = school();
		tap(a, 0, R.id.ll_reply);
		// The start intent is kept so the reply screen's result can be delivered back by hand
		// later.
		Intent i = shadowOf(a).peekNextStartedActivity();
		Activity r = next(a);
		ListView lv = r.findViewById(R.id.lv_list);
		// Two comments are padded out to five rows, and the filler rows, such as adapter position
		// 3, are invisible.
		assertEquals(5, lv.getAdapter().getCount() - 1);
		assertEquals(View.INVISIBLE, lv.getAdapter().getView(3, null, lv).getVisibility());
		click(r, R.id.ll_reply);
		type(r, R.id.et_reply, "好");
		click(r, R.id.tv_send);
		assertEquals(5, lv.getAdapter().getCount() - 1);
		assertEquals("好", commentRow(r, 0, R.id.tv_content).getText().toString());
		// A pull drops the padding, leaving the three real comments.
		pullUp(r);
		assertEquals(3, lv.getAdapter().getCount() - 1);
		click(r, R.id.ll_zan);
		r.finish();
		// The finished screen's result code and intent are delivered to the list, which then shows
		// 3 comments and 1 praise on the row.
		shadowOf(a).receiveResult(i, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
		idle();
		assertEquals("3", row(a, 0, R.id.tv_reply).getText().toString());
		assertEquals("1", row(a, 0, R.id.tv_zan).getText().toString());
	}
}
