/*
 * Group-test helpers of two kinds. Static ones drive the app's screens as the logged-in user.
 * Instance ones act on the stub server directly, posting form requests as another client or
 * reading its store tables (users, groups, members, invites). Tests mix both to set up state that
 * the screens then show.
 */
package com.bratelor.process.activity.decoration;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.bratelor.process.AppCase;
import com.bratelor.process.R;
import com.bratelor.process.activity.home.HomeActivity;
import com.bratelor.process.widgets.MyWheelView;
import com.google.gson.Gson;

import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/** Helpers of the group tests: a logged-in home, a project made through the screens, other users' calls. */
public abstract class GroupCase extends AppCase {

	/** Registers mobile and logs in; returns the home screen the login opens. */
	protected static HomeActivity home(String mobile) throws Exception {
		// Registering leaves the new user logged in, so logout clears that record and the login
		// screen really signs in.
		register(mobile, "pw");
		logout();
		return (HomeActivity) next(login(mobile, "pw"));
	}

	/** Starts a project from the home tab's title icon; returns the screen opened after createGroup. */
	protected static Activity createProject(HomeActivity home, String area, int r1, int r2, int r3) throws Exception {
		home.findViewById(R.id.im_right).performClick();
		idle();
		Activity sel = next(home);
		((RadioGroup) sel.findViewById(R.id.radioGroup)).getChildAt(2).performClick();
		click(sel, R.id.tv_right);
		Activity add = next(sel);
		type(add, R.id.et_room_area, area);
		type(add, R.id.et_address, "幸福路1号");
		type(add, R.id.et_name, "张三");
		((View) add.findViewById(R.id.tv_rooms).getParent()).performClick();
		idle();
		Dialog d = ShadowDialog.getLatestDialog();
		int[] ids = {R.id.wv1, R.id.wv2, R.id.wv3}, items = {r1, r2, r3};
		// Wheel indices become the room counts: 3, 2, 1 shows 三室两厅一卫 and stores rooms "3,2,1".
		for (int i = 0; i < 3; i++) ((MyWheelView) d.findViewById(ids[i])).setCurrentItem(items[i]);
		d.findViewById(R.id.tv_ok).performClick();
		idle();
		click(add, R.id.tv_right);
		return add;
	}

	/** Calls the stub server as another device would; returns the reply envelope. */
	@SuppressWarnings("unchecked")
	protected Map<String, Object> post(String bean, String method, String... kv) throws Exception {
		// The paging values and the bean/method pair open every body; keys are sent raw and values
		// URL-encoded.
		StringBuilder b = new StringBuilder("page=1&pagesize=10&beanName=" + bean + "&methodName=" + method);
		// kv alternates keys and values; an odd length throws when kv[i + 1] is read.
		for (int i = 0; i < kv.length; i += 2) b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl()).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(b.toString().getBytes("UTF-8"));
		}
		// Gson reads the JSON into plain maps, lists, strings and doubles, and callers take the
		// result entry.
		return new Gson().fromJson(new String(c.getInputStream().readAllBytes(), "UTF-8"), Map.class);
	}

	/** Registers another user on the server; returns its userid. */
	protected String other(String mobile) throws Exception {
		// The result of userRegister is a map holding the new userid.
		return (String) ((Map<?, ?>) post("appuserinfohttpservice", "userRegister", "mobile", mobile, "userpswd", "pw").get("result")).get("userid");
	}

	/** A group made by leader on the server; returns its id. */
	protected String group(String leader, String name) throws Exception {
		// The server names the group after username plus 的装修组. Area 80 and rooms 2,1,1 appear as
		// 80㎡ and 两室一厅一卫 on the info screen.
		return (String) post(G, "createGroup", "userid", leader, "username", name, "area", "80", "rooms", "2,1,1", "address", "路", "mobile", "1", "type", "1").get("result");
	}

	/** userid joins groupid by an invitation from leader, answered on the server. */
	protected void join(String leader, String groupid, String userid) throws Exception {
		String mobile = (String) server.getStore().get("users", userid).get("mobile");
		post(G, "inviteMember", "userid", leader, "groupid", groupid, "mobiles", mobile);
		// The invitation is found by the invited mobile and the group, and its acskey answers it
		// on behalf of userid.
		post(G, "agreeInviteMessage", "userid", userid, "inviteid", (String) server.getStore().first("invites", "mobile", mobile, "groupid", groupid).get("acskey"));
	}

	protected static final String G = "zhuangxiugrouphttpservice";

	protected Map<String, Object> user(String mobile) {
		return server.getStore().first("users", "mobile", mobile);
	}

	protected List<Map<String, Object>> members(Object groupid) {
		return server.getStore().find("members", "groupid", groupid);
	}

	/** The view of row i (0 = first data row) of a list. */
	protected static View row(ListView lv, int i) {
		// Header views take the first adapter positions, so i = -1 with one header yields that
		// header.
		int pos = i + lv.getHeaderViewsCount();
		return lv.getAdapter().getView(pos, null, lv);
	}

	/** Clicks row i (0 = first data row) of a list, headers counted. */
	protected static void clickRow(ListView lv, int i) {
		int pos = i + lv.getHeaderViewsCount();
		// The adapter's view and id are passed so that the item-click listener sees a real row.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
		idle();
	}
}
