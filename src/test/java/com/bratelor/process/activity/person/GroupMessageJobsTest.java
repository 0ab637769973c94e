/*
 * Tests invitations and personal messages against the stub server, using helpers from GroupCase.
 * Groups, invitations, topics and comments are created by posting straight to the server, and then
 * MessageActivity or InviteListActivity is opened as the app would open it. Taps on rows and tabs
 * are followed by idle, and the results are checked both in the store's rows (invites, members,
 * messages, the saved user) and in what the adapters draw. List rows show the newest entry first,
 * which is why the first invitation created appears at the highest row index.
 */
package com.bratelor.process.activity.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.decoration.GroupCase;
import com.bratelor.process.activity.decoration.InviteListActivity;
import com.bratelor.process.activity.home.ReplyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import stubserver.Reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invitations and my messages in MessageActivity. */
public class GroupMessageJobsTest extends GroupCase {

	/** MessageActivity as the home list's message row opens it. */
	private static MessageActivity messages() {
		// The "data" of "-1" and is_message are the extras the home list's message row passes.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("data", "-1").putExtra("is_message", true);
		return start(MessageActivity.class, i);
	}

	/**
	 * Clicks the first child of the row's second child directly, which reaches the delete action
	 * without performing the swipe gesture.
	 */
	private static void swipeDelete(ListView lv, int i) {
		((ViewGroup) ((ViewGroup) row(lv, i)).getChildAt(1)).getChildAt(0).performClick();
		idle();
	}

	private Map<String, Object> invite(String groupid) {
		return server.getStore().first("invites", "groupid", groupid);
	}

	@Test
	public void agreeRefuseAndDeleteInvitations() throws Exception {
		home("13700000001");
		String me = (String) user("13700000001").get("userid"), a = other("13700000011"), g1 = group(a, "甲");
		String g2 = group(other("13700000012"), "乙"), g3 = group(other("13700000013"), "丙");
		for (String g : new String[] {g1, g2, g3})
			post(G, "inviteMember", "userid", (String) server.getStore().get("groups", g).get("leader"), "groupid", g, "mobiles", "13700000001");
		// All three invitations must exist before MessageActivity opens, and InviteListActivity
		// already lists the three of them.
		ListView lv = start(InviteListActivity.class).findViewById(R.id.lv_message_inivte);
		assertEquals(3, lv.getAdapter().getCount());

		MessageActivity m = messages();
		View tabs = m.findViewById(R.id.rg_title_select);
		// Switches tabs away and back so the invite tab is the one shown, then idles so its list
		// has loaded.
		find(tabs, "消息").performClick();
		find(tabs, "邀请").performClick();
		idle();
		lv = m.findViewById(R.id.lv_message_inivte);
		// Newest first: g1, created first, is row 2, g2 is row 1, and g3 is row 0.
		assertEquals("甲的装修组", ((TextView) row(lv, 2).findViewById(R.id.tv_name)).getText().toString());
		row(lv, 2).findViewById(R.id.im_agree).performClick();
		idle();
		// Agreeing marks the invite "1", adds the user as a second member who is not the leader,
		// makes g1 the saved user's group, and sends the leader a message of type "4".
		assertEquals("1", invite(g1).get("status"));
		assertEquals("0", members(g1).get(1).get("isleader"));
		assertEquals(me, members(g1).get(1).get("userid"));
		assertEquals(g1, savedUser().getGroupid());
		assertEquals("4", server.getStore().first("messages", "userid", a).get("type"));
		looks(row(lv, 1).findViewById(R.id.im_refuse), 0xff3a3a3a, 0xffffffff, 0xffd0d0d0);
		// Refusing marks the invite "2", and the row stays in the list with its status text
		// changed.
		row(lv, 1).findViewById(R.id.im_refuse).performClick();
		idle();
		assertEquals("2", invite(g2).get("status"));
		assertEquals("已拒绝", ((TextView) row(lv, 1).findViewById(R.id.tv_status)).getText().toString());
		// A deleted invitation is removed from the store, unlike a refused one, which leaves two
		// rows.
		swipeDelete(lv, 0);
		assertNull(invite(g3));
		assertEquals(2, lv.getAdapter().getCount());
		// Going back to the message tab must show its pull view and hide the invitation one.
		find(tabs, "消息").performClick();
		assertEquals(View.VISIBLE, m.findViewById(R.id.pull_refresh_view).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.pull_refresh_view_inivte).getVisibility());
	}

	@Test
	public void readDeleteAndClearMyMessages() throws Exception {
		home("13700000002");
		String me = (String) user("13700000002").get("userid"), a = other("13700000021"), gid = group(me, "甲");
		join(me, gid, a);
		post("zhuangxiutopichttpservice", "releaseTopic", "userid", me, "type", "4", "descr", "开工");
		String topic = (String) server.getStore().first("topics", "userid", me).get("topicid");
		for (String c : new String[] {"好", "很好"})
			post("zhuangxiutopichttpservice", "topicComment", "userid", a, "topicid", topic, "commentid", "", "content", c);
		MessageActivity m = messages();
		ListView lv = m.findViewById(R.id.lv_message);
		// Four rows are expected: two comments, the other user's join notice at row 2, and one
		// more. The newest comment is at row 0.
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("13700000021同意加入甲的装修组", ((TextView) row(lv, 2).findViewById(R.id.tv_content)).getText().toString());
		assertEquals("很好", ((TextView) row(lv, 0).findViewById(R.id.tv_content)).getText().toString());
		// Opening the screen must leave none of the user's messages unread on the server.
		assertEquals(0, server.getStore().find("messages", "userid", me, "read", "0").size());
		clickRow(lv, 0);
		Intent reply = shadowOf(m).getNextStartedActivity();
		assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
		// A comment message opens ReplyActivity with the topic id and type "2" in its data map.
		assertEquals(topic, ((Map<?, ?>) reply.getSerializableExtra("data")).get("id"));
		assertEquals("2", ((Map<?, ?>) reply.getSerializableExtra("data")).get("type"));
		swipeDelete(lv, 0);
		// The swipe deletes on the server as well, so only two of the user's messages remain
		// there.
		assertEquals(2, server.getStore().find("messages", "userid", me).size());
		row(lv, 2).performClick();
		idle();
		assertEquals("好", ((TextView) row(lv, 0).findViewById(R.id.tv_content)).getText().toString());
		// tv_right asks for confirmation, and only the positive button clears every message, in
		// the store and in the adapter.
		click(m, R.id.tv_right);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(server.getStore().find("messages", "userid", me).isEmpty());
		assertEquals(0, lv.getAdapter().getCount());
		String b = other("13700000022");
		post(G, "inviteMember", "userid", b, "groupid", group(b, "乙"), "mobiles", "13700000002");
		find(m.findViewById(R.id.rg_title_select), "邀请").performClick();
		idle();
		ListView inv = m.findViewById(R.id.lv_message_inivte);
		assertEquals(1, inv.getAdapter().getCount());
		// getUserInfo now answers with no data, and agreeing to an invitation must still leave the
		// saved user as it was.
		server.on("appuserinfohttpservice", "getUserInfo", q -> Reply.ok(null, "操作成功"));
		row(inv, 0).findViewById(R.id.im_agree).performClick();
		idle();
		assertEquals(me, savedUser().getUserid());
		tapBack(m);
		assertTrue(m.isFinishing());
	}

	@Test
	public void agreeFromTheInviteList() throws Exception {
		home("13700000003");
		String a = other("13700000031"), gid = group(a, "甲");
		post(G, "inviteMember", "userid", a, "groupid", gid, "mobiles", "13700000003");
		ListView lv = start(InviteListActivity.class).findViewById(R.id.lv_message_inivte);
		row(lv, 0).findViewById(R.id.im_agree).performClick();
		idle();
		assertEquals("1", invite(gid).get("status"));
		// Once agreed, the row hides its agree button, and the user's server row carries the new
		// groupid.
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.im_agree).getVisibility());
		assertEquals(gid, user("13700000003").get("groupid"));
	}

	@Test
	public void readMessagesArePaged() throws Exception {
		home("13700000004");
		String me = (String) user("13700000004").get("userid");
		for (int i = 0; i < 12; i++)
			server.getStore().add("messages", "acskey", "userid", me, "type", "1", "content", "m" + i, "adddate", "2020-01-01 10:00:00", "read", "1");
		MessageActivity m = messages();
		ListView lv = m.findViewById(R.id.lv_message);
		// Twelve read messages with a page size of ten show ten at first.
		assertEquals(10, lv.getAdapter().getCount());
		// A footer refresh while offline must not lose the page counter, since the following
		// online refresh brings the total to 12 with m0 last.
		offline(() -> m.onFooterRefresh(m.findViewById(R.id.pull_refresh_view)));
		m.onFooterRefresh(m.findViewById(R.id.pull_refresh_view));
		idle();
		assertEquals(12, lv.getAdapter().getCount());
		assertEquals("m0", ((TextView) row(lv, 11).findViewById(R.id.tv_content)).getText().toString());
	}
}
