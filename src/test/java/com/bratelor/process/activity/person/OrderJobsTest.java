/*
 * Tests the My orders screen: its status tabs, paying an unpaid order through the pay dialog, and
 * confirming receipt of a sent order. Orders are placed by posting straight to the stub server,
 * and the returned rows are live store maps. That lets tests set a status or a balance, and later
 * read how the app's actions changed them. The screen is reached through the Me tab's first menu
 * item, and tabs are clicked by the label text they show.
 */
package com.bratelor.process.activity.person;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bratelor.process.R;
import com.bratelor.process.activity.home.HomeActivity;
import com.bratelor.process.activity.pay.PayCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders: status tabs, paying an order, confirming receipt. */
public class OrderJobsTest extends PayCase {

	/** An unpaid order of count x material, placed as DownOrderActivity sends it; returns its row. */
	private Map<String, Object> order(String material, String count) throws Exception {
		post("beanName", "zhuangxiushophttpservice", "methodName", "submitShopList", "userid", savedUser().getUserid(),
				"prodouctparam", material + "," + count, "address", "北京市朝阳区 幸福路1号", "mobile", "13900000099", "name", "张三", "groupid", "");
		// The order is found by the material id as its acskey, so each test uses distinct
		// materials.
		return server.getStore().first("orders", "userid", savedUser().getUserid(), "acskey", material);
	}

	private static Activity orders() throws Exception {
		HomeActivity home = meTab();
		me(home, R.id.ll_head_menu1).performClick();
		idle();
		return next(home);
	}

	private static void tab(Activity a, String name) {
		// The label found by text may not take clicks itself, so the loop climbs to the first
		// ancestor with a click listener.
		View v = find(a.findViewById(R.id.st_tabs), name);
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
		idle();
	}

	private static int count(Activity a) {
		return ((ListView) a.findViewById(R.id.lv_list)).getAdapter().getCount();
	}

	@Test
	public void ordersArePaidAndReceivedByTab() throws Exception {
		user("13900000021");
		Map<String, Object> unpaid = order("501", "2"), sent = order("503", "1");
		// Status "2" makes this order the one listed under the receipt tab.
		sent.put("status", "2");
		Activity list = orders();
		orders(); // a second order screen over it, as a double tap opens
		// The count is read from the first screen, which must still list both orders after a
		// second screen opens over it.
		assertEquals(2, count(list));
		tab(list, "待付款");
		// The chosen tab's label must take the selected colour.
		assertEquals(0xffff711f, ((TextView) find(list.findViewById(R.id.st_tabs), "待付款")).getCurrentTextColor());
		assertEquals(1, count(list));
		assertEquals("待付款", text(row(list, 0), R.id.tv_status));
		PayTask.setPaidForTest(true);
		row(list, 0).findViewById(R.id.btn_pay).performClick();
		// Two units of material 501 give a total of 536.0 in the dialog title.
		assertEquals("支付金额￥536.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		pay(1);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", unpaid.get("status"));
		tab(list, "待验收");
		assertEquals(1, count(list));
		row(list, 0).findViewById(R.id.btn_check).performClick();
		idle();
		// Confirming receipt moves the sent order from "2" to "3", closes the progress dialog, and
		// redraws the row as awaiting review.
		assertEquals("3", sent.get("status"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("待评价", text(row(list, 0), R.id.tv_status));
	}

	@Test
	public void paidOrUnsentOrdersAreRefused() throws Exception {
		Map<String, Object> u = user("13900000022");
		Map<String, Object> o = order("501", "2");
		u.put("money", "600");
		Activity list = orders();
		row(list, 0).findViewById(R.id.btn_pay).performClick();
		pay(0);
		// Paying by balance: 600 minus the order's 536 leaves 64.
		assertEquals("64", u.get("money"));
		row(list, 0).findViewById(R.id.btn_pay).performClick();
		pay(0);
		// A second balance payment of the same order is refused, and neither the money nor the
		// status changes again.
		assertEquals("订单不存在或已支付", ShadowToast.getTextOfLatestToast());
		assertEquals("64", u.get("money"));
		assertEquals("1", o.get("status"));
	}
}
