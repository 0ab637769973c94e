/*
 * Robolectric tests cover the home tab: the banner pager and its dots, the list of groups with its
 * case and message rows, pull-to-refresh, the banner's timed paging, opening a group,
 * swipe-to-delete, and each menu's target screen. home() registers, stores uid, creates groups
 * through the stub server's HTTP endpoint, runs a test's setup, then logs out and back in so the
 * home screen loads with that data. call posts form-encoded bean and method parameters to the
 * server and returns the JSON result member. Row helpers assume the list is at its top with the
 * banner header at position 0.
 */
package com.bratelor.process.activity.home;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratelor.process.AppCase;
import com.bratelor.process.R;
import com.bratelor.process.activity.decoration.DecorationCaseActivity;
import com.bratelor.process.activity.decoration.DecorationStyleActivity;
import com.bratelor.process.activity.decoration.DecoratingListActivity;
import com.bratelor.process.activity.decoration.SelectTemplateActivity;
import com.bratelor.process.activity.person.MessageActivity;
import com.bratelor.process.model.GroupModel;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: banner, home list, refresh, unread poll, opening a group, swipe delete, ways out. */
public class HomeJobsTest extends AppCase {
	/**
	 * Set by home() right after register; group() and the setup lambdas read it, so they must run
	 * after that point.
	 */
	private String uid;

	interface Setup {
		void run() throws Exception;
	}

	/** Registers, creates the groups, runs the setup, logs in again and lands on HomeActivity. */
	private HomeActivity home(String mobile, Setup setup, String... groups) throws Exception {
		register(mobile, "pw1234");
		uid = savedUser().getUserid();
		for (String g : groups) group(g);
		setup.run();
		logout();
		// Logging out and in again makes HomeActivity load the groups and setup data fresh.
		return (HomeActivity) next(login(mobile, "pw1234"));
	}

	/** Creates a group led by the user through the server's createGroup; returns its id. */
	private String group(String name) throws Exception {
		// The group is created with name as its username. The lookups in the tests show the server
		// naming it name + 的装修组.
		return call("zhuangxiugrouphttpservice", "createGroup", "userid", uid, "username", name, "mobile", "1", "area", "90",
				"rooms", "3,2,1", "address", "路1号", "type", "1", "houseid", "").getAsString();
	}

	private String gid(String name) {
		// Throws NullPointerException if no group has that name.
		return (String) server.getStore().first("groups", "groupname", name).get("groupid");
	}

	private com.google.gson.JsonElement call(String bean, String method, String... kv) throws Exception {
		// page=1 and pagesize=10 are always sent. kv holds key, value pairs, so an odd length
		// throws ArrayIndexOutOfBoundsException; only the values are URL-encoded.
		StringBuilder b = new StringBuilder("beanName=" + bean + "&methodName=" + method + "&page=1&pagesize=10");
		for (int i = 0; i < kv.length; i += 2) b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl()).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(b.toString().getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			// Reads the whole body and returns its result member. A body that isn't a JSON object
			// makes getAsJsonObject throw.
			return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().get("result");
		}
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv_list);
	}

	/** The rows' names under the banner header. */
	private static List<String> names(Activity a) {
		List<String> out = new ArrayList<>();
		ListView lv = list(a);
		// Starts at 1 to skip the banner header.
		for (int i = 1; i < lv.getAdapter().getCount(); i++) out.add(((GroupModel) lv.getAdapter().getItem(i)).getGroupname());
		return out;
	}

	private static void drag(View v, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Four moves split the offset evenly; for dy = 300 they sit at 75, 150, 225 and 300.
		for (int i = 1; i <= 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		idle();
	}

	/** Taps row i (0 = first row under the header). */
	private static void tapRow(Activity a, int i) {
		ListView lv = list(a);
		// Uses child and position i + 1, which is valid only while the list is scrolled to the
		// top.
		lv.performItemClick(lv.getChildAt(i + 1), i + 1, 0);
		idle();
	}

	@Test
	public void homeShowsBannerPinnedGroupsCasesMessagesAndRefreshes() throws Exception {
		HomeActivity h = home("13900000001", () -> {
			// Pins 老房 to the top and leaves one unread message, which the message row must count.
			call("zhuangxiugrouphttpservice", "homeGroupTop", "userid", uid, "groupid", gid("老房的装修组"));
			server.getStore().add("messages", "acskey", "userid", uid, "type", "1", "content", "有人评论了你", "adddate", "2026-01-01 10:00:00", "read", "0");
		}, "老房", "新房");
		ViewGroup dots = (ViewGroup) h.findViewById(R.id.ll_banner_point);
		// Three banners give three dots, while the pager holds five pages.
		assertEquals(3, dots.getChildCount());
		ViewPager vp = (ViewPager) h.findViewById(R.id.vp_home);
		assertEquals(5, vp.getAdapter().getCount());
		assertEquals(List.of("老房的装修组", "新房的装修组", "装修案例", "消息"), names(h));
		assertEquals("1", ((GroupModel) list(h).getAdapter().getItem(4)).getMessage());

		group("三房");
		// Pulling down on the list's parent refreshes it: the pinned group stays first and the new
		// 三房 group appears.
		drag((View) list(h).getParent(), 100, 100, 0, 300);
		assertEquals("老房的装修组", names(h).get(0));
		assertEquals(List.of("装修案例", "消息"), names(h).subList(3, 5));
		assertTrue(names(h).containsAll(List.of("新房的装修组", "三房的装修组")));

		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// After 2 s the pager is on page 2 and dot 1 is lit, so the pages run one ahead of the
		// dots.
		assertEquals(2, vp.getCurrentItem());
		assertEquals(R.drawable.ic_banner_point_sel, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());

		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(3, vp.getCurrentItem());
		List<View> shown = new ArrayList<>();
		for (int i = 0; i < vp.getChildCount(); i++) shown.add(vp.getChildAt(i));
		// With two banners removed, a refresh leaves one dot and page 1, and it detaches the old
		// page views.
		server.getStore().seedList("banners").subList(1, 3).clear();
		drag((View) list(h).getParent(), 100, list(h).getChildAt(1).getBottom(), 0, 300);
		assertEquals(1, dots.getChildCount());
		assertEquals(1, vp.getCurrentItem());
		for (View v : shown) assertNull(v.getParent());
	}

	@Test
	public void tappingAGroupMakesItCurrentAndOpensItsTimeline() throws Exception {
		HomeActivity h = home("13900000002", () -> {}, "老房", "新房");
		String old = gid("老房的装修组");
		tapRow(h, names(h).indexOf("老房的装修组"));
		// Tapping a group makes it current both on the server and in the saved user.
		assertEquals(old, server.getStore().get("users", uid).get("groupid"));
		assertEquals(old, savedUser().getGroupid());
		assertEquals("老房的装修组", savedUser().getGroupname());
		Activity timeline = next(h);
		assertTrue(timeline instanceof DecoratingListActivity);
		assertEquals("老房的装修组", ((TextView) timeline.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void groupTheServerRefusesStaysClosed() throws Exception {
		HomeActivity h = home("13900000005", () -> {}, "新房");
		String g = gid("新房的装修组");
		// The user leaves the group on the server only. The loop drains the already-started
		// activities so the later null check sees only new ones.
		call("zhuangxiugrouphttpservice", "exitGroup", "userid", uid, "groupid", g);
		while (shadowOf(h).getNextStartedActivity() != null) ;
		tapRow(h, 0);
		assertEquals("您不是该装修组成员", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(h).getNextStartedActivity());
		assertEquals(g, savedUser().getGroupid());
	}

	@Test
	public void swipingARowDeletesThatRowOnly() throws Exception {
		HomeActivity h = home("13900000003", () -> {}, "老房", "新房");
		ListView lv = list(h);
		View row = lv.getChildAt(names(h).indexOf("老房的装修组") + 1);
		// A 250 px leftward drag across the row reveals its delete button, the first child of its
		// second child.
		drag(lv, 300, row.getTop() + 10, -250, 0);
		View delete = ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
		delete.performClick();
		idle();
		assertEquals(List.of("新房的装修组", "装修案例", "消息"), names(h));
		// A refresh shows the deletion held on the server too.
		drag((View) lv.getParent(), 100, 100, 0, 300);
		assertEquals(List.of("新房的装修组", "装修案例", "消息"), names(h));
	}

	@Test
	public void homeTabOpensEachWayOut() throws Exception {
		HomeActivity h = home("13900000004", () -> {});
		h.findViewById(R.id.im_right).performClick();
		assertEquals(1, shadowOf(h).peekNextStartedActivityForResult().requestCode);
		assertTrue(next(h) instanceof SelectTemplateActivity);
		// With no groups, row 0 is the case entry and row 1 is messages.
		tapRow(h, 0);
		assertTrue(next(h) instanceof DecorationCaseActivity);
		h.findViewById(R.id.ll_head_menu1).performClick();
		Activity web = next(h);
		assertEquals("十大品牌", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("http://www.homeapp.example/app/index/sdpp.html", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
		h.findViewById(R.id.ll_head_menu4).performClick();
		web = next(h);
		assertEquals("标准工艺", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("http://www.homeapp.example/app/index/bzgyfb.html", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
		h.findViewById(R.id.ll_head_menu2).performClick();
		Activity school = next(h);
		assertTrue(school instanceof MainActivity);
		assertEquals("装修学堂", ((TextView) school.findViewById(R.id.tv_title)).getText().toString());
		h.findViewById(R.id.ll_head_menu3).performClick();
		assertTrue(next(h) instanceof DecorationStyleActivity);
		tapRow(h, 1);
		assertTrue(next(h) instanceof MessageActivity);
	}
}
