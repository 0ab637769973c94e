/*
 * End-to-end group tests. Each registers its own mobile, drives the group screens, then checks
 * both the views and the stub server's tables. Server-side setup goes through GroupCase's post
 * helpers, so a group can already have members or pending invitations before any screen opens.
 * Dialogs are answered through the latest one shown, and toasts are read as the latest text.
 */
package com.bratelor.process.activity.decoration;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.home.HomeActivity;
import com.bratelor.process.activity.person.RenameActivity;
import com.bratelor.process.model.MemberModel;
import com.bratelor.process.model.GroupModel;
import com.bratelor.process.share.ShareMsgActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group jobs: start a project, invite, my groups, group settings, remove members. */
public class GroupJobsTest extends GroupCase {

	private static void ok() {
		// Presses the positive button of the newest alert dialog and idles so the request it sends
		// is answered.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** A finger's tap, which reaches the click listener only while the view is clickable. */
	private static void tap(View v) {
		// Both events land at 1,1 in the view's own coordinates. Unlike performClick, a view that
		// is not clickable ignores them, which lets a test show that a disabled button does
		// nothing.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	/** GroupActivity as the timeline's title icon opens it. */
	private static GroupActivity settings(String groupid) {
		// The group id travels as the data extra.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class).putExtra("data", groupid);
		return start(GroupActivity.class, i);
	}

	private Map<String, Object> member(String groupid, String userid) {
		// The member row pairing the group with the user, or null once that member is gone.
		return server.getStore().first("members", "groupid", groupid, "userid", userid);
	}

	@Test
	public void startProjectMakesTheCurrentGroupAndOpensItsTimeline() throws Exception {
		HomeActivity home = home("13900000001");
		Activity add = createProject(home, "90", 3, 2, 1);
		assertEquals("三室两厅一卫", text(add, R.id.tv_rooms));
		assertTrue(add.isFinishing());
		assertEquals(DecoratingListActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		// The server records the new group as the user's current one, and the screen's user model
		// must agree with it.
		Map<String, Object> u = user("13900000001"), g = server.getStore().get("groups", (String) u.get("groupid"));
		assertEquals(g.get("groupid"), ((AddDecorationActivity) add).getNowUser().getGroupid());
		// The group is named after the contact typed into the form, not after the logged-in user.
		assertEquals("张三的装修组", g.get("groupname"));
		assertEquals("90", g.get("area"));
		assertEquals("3,2,1", g.get("rooms"));
		assertEquals("2", g.get("type"));
		// The creator is the only member and its leader.
		assertEquals("1", members(g.get("groupid")).get(0).get("isleader"));
	}

	@Test
	public void missingProjectFieldIsRefused() throws Exception {
		home("13900000002");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AddDecorationActivity.class);
		AddDecorationActivity add = start(AddDecorationActivity.class, i);
		// Each submit reports only the first empty field, in the order area, address, contact.
		click(add, R.id.tv_right);
		assertEquals("请输入房本面积，单位（㎡）", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_room_area, "90");
		click(add, R.id.tv_right);
		assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_address, "路");
		click(add, R.id.tv_right);
		assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
		// No group is created while a field is missing.
		assertTrue(server.getStore().table("groups").isEmpty());
	}

	@Test
	public void inviteRecentAndTypedMobiles() throws Exception {
		home("13900000003");
		String me = (String) user("13900000003").get("userid"), gid = group(me, "甲");
		// A contacts row for me puts that mobile into the recent list.
		server.getStore().add("contacts", "id", "userid", me, "mobile", "13900000033");
		GroupActivity set = settings(gid);
		click(set, R.id.im_add);
		Activity add = next(set);
		ListView added = add.findViewById(R.id.lv_added), recent = add.findViewById(R.id.lv_recently);
		// With the mobile box empty, the add button is grey text on white with a grey border, and
		// a real tap adds nothing.
		looks(add.findViewById(R.id.tv_add), 0xffd0d0d0, 0xffffffff, 0xffd0d0d0);
		tap(add.findViewById(R.id.tv_add));
		assertEquals(0, added.getAdapter().getCount());
		assertEquals("13900000033", ((TextView) row(recent, 0).findViewById(R.id.tv_name)).getText().toString());
		// Clicking a recent contact adds it to the pending list.
		clickRow(recent, 0);
		type(add, R.id.et_mobile, "13900000034");
		// A typed mobile turns the button green with white text, and the tap now adds the second
		// entry.
		looks(add.findViewById(R.id.tv_add), 0xffffffff, 0xff1dcc1d, 0xff1dcc1d);
		tap(add.findViewById(R.id.tv_add));
		assertEquals(2, added.getAdapter().getCount());
		click(add, R.id.tv_right);
		assertTrue(add.isFinishing());
		for (String m : new String[] {"13900000033", "13900000034"})
			assertEquals("0", server.getStore().first("invites", "mobile", m, "groupid", gid).get("status"));
	}

	@Test
	public void inviteWithoutGroupMakesTheInvitersGroup() throws Exception {
		home("13900000004");
		DecoratingActivity mine = start(DecoratingActivity.class);
		// Inviting while the user has no group first creates one with the user as leader, and the
		// invitation goes to it.
		click(mine, R.id.im_right);
		Activity add = next(mine);
		type(add, R.id.et_mobile, "13900000044");
		click(add, R.id.tv_add);
		click(add, R.id.tv_right);
		String gid = savedUser().getGroupid();
		assertEquals(user("13900000004").get("groupid"), gid);
		assertEquals(user("13900000004").get("userid"), server.getStore().get("groups", gid).get("leader"));
		assertEquals(gid, server.getStore().first("invites", "mobile", "13900000044").get("groupid"));
	}

	@Test
	public void myGroupsListsBannerAndSwitches() throws Exception {
		home("13900000005");
		String me = (String) user("13900000005").get("userid"), a = group(me, "甲"), b = group(me, "乙");
		// Another user invites me with an empty group id, which gives the single pending
		// invitation that the header reports.
		post(G, "inviteMember", "userid", other("13900000055"), "groupid", "", "mobiles", "13900000005");
		DecoratingActivity mine = start(DecoratingActivity.class);
		ListView lv = mine.findViewById(R.id.lv_list);
		// One adapter item is the header, so two groups are listed.
		assertEquals(2, lv.getAdapter().getCount() - 1);
		assertEquals("1条新邀请", ((TextView) row(lv, -1).findViewById(R.id.tv_news)).getText().toString());
		row(lv, -1).performClick();
		assertEquals(InviteListActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		// Creating b last left it as my current group.
		assertEquals(b, user("13900000005").get("groupid"));
		// Clicks whichever data row holds a; item 1 is the first row after the header.
		clickRow(lv, a.equals(((GroupModel) lv.getAdapter().getItem(1)).getGroupid()) ? 0 : 1);
		// Choosing a row switches the current group on the server and on the device, then closes
		// the list.
		assertEquals(a, user("13900000005").get("groupid"));
		assertEquals(a, savedUser().getGroupid());
		assertTrue(mine.isFinishing());
	}

	@Test
	public void leaderGrantsPhotoRightAndSetsHomer() throws Exception {
		home("13900000006");
		String me = (String) user("13900000006").get("userid"), gid = group(me, "甲"), b = other("13900000066");
		join(me, gid, b);
		GroupActivity set = settings(gid);
		ListView lv = set.findViewById(R.id.lv_group);
		assertEquals(2, lv.getAdapter().getCount() - 1);
		// Row 1 is b. Each click on the camera toggles its photo right, which the icon shows as
		// its selected state.
		row(lv, 1).findViewById(R.id.im_camera).performClick();
		idle();
		assertEquals("1", member(gid, b).get("ispic"));
		assertTrue(row(lv, 1).findViewById(R.id.im_camera).isSelected());
		row(lv, 1).findViewById(R.id.im_camera).performClick();
		idle();
		assertEquals("0", member(gid, b).get("ispic"));
		// Making b the homer asks for confirmation first.
		row(lv, 1).findViewById(R.id.im_user).performClick();
		ok();
		assertEquals("1", member(gid, b).get("ishomer"));
		assertTrue(row(lv, 1).findViewById(R.id.im_user).isSelected());
	}

	@Test
	public void pinUnpinAndRenameTheGroup() throws Exception {
		home("13900000007");
		String me = (String) user("13900000007").get("userid"), gid = group(me, "甲");
		GroupActivity set = settings(gid);
		Switch top = set.findViewById(R.id.sw_group_top);
		// Each switch change sends istop at once, and the off change reports by toast.
		top.setChecked(true);
		idle();
		assertEquals("1", member(gid, me).get("istop"));
		top.setChecked(false);
		idle();
		assertEquals("已取消置顶", ShadowToast.getTextOfLatestToast());
		assertEquals("0", member(gid, me).get("istop"));
		offline(() -> top.setChecked(true));
		// A failed request sets the switch back to unchecked.
		assertFalse(top.isChecked());
		top.setChecked(true);
		idle();
		assertEquals("已置顶", ShadowToast.getTextOfLatestToast());
		assertEquals("1", member(gid, me).get("istop"));

		click(set, R.id.ll_group_name);
		Intent i = shadowOf(set).getNextStartedActivity();
		RenameActivity rename = start(RenameActivity.class, i);
		assertEquals("甲的装修组", text(rename, R.id.et_name));
		type(rename, R.id.et_name, "新家");
		click(rename, R.id.tv_right);
		// Robolectric passes no result between activities built apart, so the rename result is
		// handed to the settings screen by hand.
		shadowOf(set).receiveResult(i, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
		assertEquals("新家", text(set.findViewById(R.id.ll_group_name), R.id.tv_name));
		assertEquals("新家", server.getStore().get("groups", gid).get("groupname"));
	}

	@Test
	public void houseInfoPlanAndInvitationLink() throws Exception {
		home("13900000008");
		String me = (String) user("13900000008").get("userid"), gid = group(me, "甲");
		// The plan screen shows createtime as year, month and day in Chinese.
		server.getStore().get("groups", gid).put("createtime", "2020-03-05 10:00:00");
		DecoratingListActivity timeline = start(DecoratingListActivity.class);
		click(timeline, R.id.im_right);
		Activity set = next(timeline);
		click(set, R.id.ll_group_info);
		Activity info = next(set);
		assertEquals("80㎡", text(info, R.id.et_room_area));
		assertEquals("两室一厅一卫", text(info, R.id.tv_rooms));
		click(set, R.id.ll_plan);
		assertEquals("施工时间：2020年3月5日", text(next(set), R.id.tv_plan_time));
		click(set, R.id.ll_invite);
		// Inviting opens a share sheet; its SMS item starts ShareMsgActivity and shares a link
		// that carries the group id.
		ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		ArrayList<View> sms = new ArrayList<>();
		sheet.findViewsWithText(sms, "短信", View.FIND_VIEWS_WITH_TEXT);
		sms.get(0).performClick();
		idle();
		assertTrue(next(set) instanceof ShareMsgActivity);
		assertTrue(ShareSDK.getLastShare().getValue().text.contains("/share/group/" + gid));
	}

	@Test
	public void memberLeavesTheGroup() throws Exception {
		home("13900000009");
		String me = (String) user("13900000009").get("userid"), a = other("13900000099"), gid = group(a, "甲");
		join(a, gid, me);
		GroupActivity set = settings(gid);
		// A member who is not the leader sees no delete row; the remaining button leaves the group
		// after confirmation.
		assertEquals(View.GONE, set.findViewById(R.id.ll_delete).getVisibility());
		click(set, R.id.tv_delete_logout);
		ok();
		assertTrue(set.isFinishing());
		assertNull(member(gid, me));
		// Leaving empties the group id of the saved user.
		assertEquals("", savedUser().getGroupid());
	}

	@Test
	public void removeMembersKeepsTheLeader() throws Exception {
		home("13900000010");
		String me = (String) user("13900000010").get("userid"), gid = group(me, "甲"), b = other("13900000101"), c = other("13900000102");
		join(me, gid, b);
		join(me, gid, c);
		GroupActivity set = settings(gid);
		click(set, R.id.im_delete);
		Intent i = shadowOf(set).getNextStartedActivity();
		DeleteMemberActivity del = start(DeleteMemberActivity.class, i);
		ListView lv = del.findViewById(R.id.lv_group);
		// Row 0 is the leader and row 1 is b; only b ends up deleted, so the leader stays.
		row(lv, 0).performClick();
		row(lv, 1).performClick();
		click(del, R.id.tv_right);
		assertEquals(2, lv.getAdapter().getCount());
		// The remaining rows are the leader and c, whose username here is its mobile.
		assertEquals("13900000102", ((MemberModel) lv.getAdapter().getItem(1)).getUsername());
		assertEquals(2, members(gid).size());
		assertNull(member(gid, b));
		// Passing the result makes the settings screen reload its members.
		shadowOf(set).receiveResult(i, shadowOf(del).getResultCode(), null);
		idle();
		assertEquals(2, ((ListView) set.findViewById(R.id.lv_group)).getAdapter().getCount() - 1);
	}

	@Test
	public void onlyTheLeaderChangesMembersAndSettings() throws Exception {
		home("13900000011");
		String me = (String) user("13900000011").get("userid"), a = other("13900000111"), gid = group(a, "甲");
		join(a, gid, me);
		GroupActivity set = settings(gid);
		// Cleared so that any toast from the tap below would be counted.
		ShadowToast.reset();
		// Row 0 is the leader. For a plain member the camera tap sends nothing and shows nothing,
		// so the leader keeps the photo right.
		row(set.findViewById(R.id.lv_group), 0).findViewById(R.id.im_camera).performClick();
		idle();
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals("1", member(gid, a).get("ispic"));
	}
}
