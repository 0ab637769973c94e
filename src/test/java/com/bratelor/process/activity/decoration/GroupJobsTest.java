package com.bratelor.process.activity.decoration;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.home.HomeActivity;
import com.bratelor.process.activity.person.RenameActivity;
import com.bratelor.process.model.GroupModel;
import com.bratelor.process.share.ShareMsgActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group jobs: start a project, invite, my groups, group settings, remove members. */
public class GroupJobsTest extends GroupCase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** GroupActivity as the timeline's title icon opens it. */
	private static GroupActivity settings(String groupid) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class).putExtra("data", groupid);
		return start(GroupActivity.class, i);
	}

	private Map<String, Object> member(String groupid, String userid) {
		return server.getStore().first("members", "groupid", groupid, "userid", userid);
	}

	@Test
	public void startProjectMakesTheCurrentGroupAndOpensItsTimeline() throws Exception {
		HomeActivity home = home("13900000001");
		Activity add = createProject(home, "90", 3, 2, 1);
		assertEquals("三室两厅一卫", text(add, R.id.tv_rooms));
		assertTrue(add.isFinishing());
		assertEquals(DecoratingListActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		Map<String, Object> u = user("13900000001"), g = server.getStore().get("groups", (String) u.get("groupid"));
		assertEquals(g.get("groupid"), ((AddDecorationActivity) add).getNowUser().getGroupid());
		assertEquals("张三的装修组", g.get("groupname"));
		assertEquals("90", g.get("area"));
		assertEquals("3,2,1", g.get("rooms"));
		assertEquals("2", g.get("type"));
		assertEquals("1", members(g.get("groupid")).get(0).get("isleader"));
	}

	@Test
	public void missingProjectFieldIsRefused() throws Exception {
		home("13900000002");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AddDecorationActivity.class);
		AddDecorationActivity add = start(AddDecorationActivity.class, i);
		click(add, R.id.tv_right);
		assertEquals("请输入房本面积，单位（㎡）", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_room_area, "90");
		click(add, R.id.tv_right);
		assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_address, "路");
		click(add, R.id.tv_right);
		assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
		assertTrue(server.getStore().table("groups").isEmpty());
	}

	@Test
	public void inviteRecentAndTypedMobiles() throws Exception {
		home("13900000003");
		String me = (String) user("13900000003").get("userid"), gid = group(me, "甲");
		server.getStore().add("contacts", "id", "userid", me, "mobile", "13900000033");
		GroupActivity set = settings(gid);
		click(set, R.id.im_add);
		Activity add = next(set);
		ListView recent = add.findViewById(R.id.lv_recently);
		assertEquals("13900000033", ((TextView) row(recent, 0).findViewById(R.id.tv_name)).getText().toString());
		clickRow(recent, 0);
		type(add, R.id.et_mobile, "13900000034");
		click(add, R.id.tv_add);
		click(add, R.id.tv_right);
		assertTrue(add.isFinishing());
		for (String m : new String[] {"13900000033", "13900000034"})
			assertEquals("0", server.getStore().first("invites", "mobile", m, "groupid", gid).get("status"));
	}

	@Test
	public void inviteWithoutGroupMakesTheInvitersGroup() throws Exception {
		home("13900000004");
		DecoratingActivity mine = start(DecoratingActivity.class);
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
		post(G, "inviteMember", "userid", other("13900000055"), "groupid", "", "mobiles", "13900000005");
		DecoratingActivity mine = start(DecoratingActivity.class);
		ListView lv = mine.findViewById(R.id.lv_list);
		assertEquals(2, lv.getAdapter().getCount() - 1);
		assertEquals("1条新邀请", ((TextView) row(lv, -1).findViewById(R.id.tv_news)).getText().toString());
		row(lv, -1).performClick();
		assertEquals(InviteListActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		assertEquals(b, user("13900000005").get("groupid"));
		clickRow(lv, a.equals(((GroupModel) lv.getAdapter().getItem(1)).getGroupid()) ? 0 : 1);
		assertEquals(a, user("13900000005").get("groupid"));
		assertEquals(a, savedUser().getGroupid());
		assertTrue(mine.isFinishing());
	}
}
