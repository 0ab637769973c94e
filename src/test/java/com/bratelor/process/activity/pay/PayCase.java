/*
 * Holds the helpers shared by the shop, wallet and order tests. They create and log in users, read
 * stub-server rows, build intents with a "data" extra, create a decoration group through its
 * screen, reach views inside the Me tab's fragment, click or draw list rows while allowing for
 * header views, and answer the pay dialog. Card payments complete on another thread, so pay and
 * awaitProvider count toasts before acting and then poll until a new toast appears. The PayTask
 * paid flag set by tests is reset after each one.
 */
package com.bratelor.process.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.bratelor.process.AppCase;
import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.activity.decoration.AddDecorationActivity;
import com.bratelor.process.activity.home.HomeActivity;
import com.bratelor.process.activity.person.MeFrament;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the shop, wallet and shopkeeper tests: users, groups, the Me tab, the pay dialog, rows, the stub's state. */
public abstract class PayCase extends AppCase {

	/**
	 * Tests that call setPaidForTest(true) would otherwise leave later tests' card payments
	 * succeeding.
	 */
	@After
	public void unpaid() {
		PayTask.setPaidForTest(false);
	}

	/** Registers (and so logs in) a user; returns its users row. */
	protected Map<String, Object> user(String mobile) {
		// Reads the row live from the stub store, so tests can change it, for example setting
		// money, and the app sees the change.
		register(mobile, "pw");
		return row("users", savedUser().getUserid());
	}

	protected Map<String, Object> row(String table, String id) {
		return server.getStore().get(table, id);
	}

	protected static Intent data(Class<?> cls, Serializable data) {
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("data", data);
	}

	protected static Map<String, String> map(String... kv) {
		Map<String, String> m = new HashMap<>();
		// Reads the arguments as key/value pairs, so an odd count fails on the missing value.
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	/** Creates a group as AddDecorationActivity does (opened by SelectTemplateActivity with a type); returns the groupid. */
	protected static String group() {
		// The type map is what SelectTemplateActivity would pass. After tv_right submits, the new
		// groupid is read from the logged-in user rather than from the server.
		Activity a = start(AddDecorationActivity.class, data(AddDecorationActivity.class, (Serializable) map("type", "1")));
		type(a, R.id.et_room_area, "90");
		type(a, R.id.et_address, "幸福路1号");
		type(a, R.id.et_name, "张三");
		click(a, R.id.tv_right);
		return ((BaseActivity) a).getNowUser().getGroupid();
	}

	/** HomeActivity switched to the Me tab. */
	protected static HomeActivity meTab() {
		HomeActivity home = start(HomeActivity.class);
		click(home, R.id.rl_menu2);
		return home;
	}

	/** A view of the Me tab's fragment. */
	protected static View me(HomeActivity home, int id) {
		// Returns null when no MeFrament is attached, so the Me tab must have been opened first,
		// for example through meTab.
		for (Object f : home.getSupportFragmentManager().getFragments())
			if (f instanceof MeFrament) return ((MeFrament) f).getView().findViewById(id);
		return null;
	}

	/** Clicks row pos of the screen's lv_list. */
	protected static void clickRow(Activity a, int pos) {
		ListView lv = a.findViewById(R.id.lv_list);
		// ListView positions count header views, so the row index is shifted. For example, with
		// one header, pos 0 becomes position 1 for getView, performItemClick and getItemId.
		int p = pos + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, lv.getAdapter().getItemId(p));
		idle();
	}

	/** Row pos of the screen's lv_list as its adapter draws it. */
	protected static View row(Activity a, int pos) {
		ListView lv = a.findViewById(R.id.lv_list);
		return lv.getAdapter().getView(pos + lv.getHeaderViewsCount(), null, lv);
	}

	/** Chooses 0 (余额支付) or 1 (支付宝) in the pay dialog; for 支付宝 waits for the provider's answer. */
	protected static void pay(int way) throws InterruptedException {
		// Takes the toast count before clicking, so the wait below can detect the provider's
		// answer as a newer toast.
		int n = ShadowToast.shownToastCount();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(way);
		idle();
		if (way == 1) awaitProvider(n);
	}

	/** Waits for the provider's answer (a toast after the n-th) on its own thread. */
	protected static void awaitProvider(int n) throws InterruptedException {
		// Polls at most 250 times at 20 ms each, about five seconds, idling the main looper each
		// time so the answer posted from the provider thread gets shown. It returns early once the
		// toast count changes.
		for (int i = 0; i < 250 && ShadowToast.shownToastCount() == n; i++) {
			Thread.sleep(20);
			idle();
		}
		idle();
	}

	/** Posts a form to the stub server as ProtocolBill does; returns the reply's text. */
	protected String post(String... kv) throws IOException {
		// Every request carries the first page of ten. Only the values are URL-encoded; keys are
		// appended as given.
		StringBuilder b = new StringBuilder("page=1&pagesize=10");
		for (int i = 0; i < kv.length; i += 2) b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl()).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(b.toString().getBytes(UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), UTF_8);
	}
}
