/*
 * Drives the material list and the paid order flow through Robolectric against the stub server.
 * materials() opens style 101's detail, goes on to its material list and sets a quantity of two on
 * the first material. order() takes that list on to the order screen, and address() fills in the
 * address screen and hands its result back by hand. The tests then check the totals, the rows the
 * order screen lists, and what the server stores for the logged-in user when payment succeeds, is
 * not completed or falls short.
 */
package com.bratelor.process.activity.decoration;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bratelor.process.R;
import com.bratelor.process.activity.pay.PayCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Materials of a style and of the group, and placing a paid order. */
public class MaterialOrderJobsTest extends PayCase {

	/** Style 101's material list (opened from its detail) with two of its first material ticked. */
	private static Activity materials() throws Exception {
		// The detail screen's data map; tv_right on that screen leads to the material list.
		Map<String, String> m = map("isSelect", "false", "id", "101", "type", "1", "reply", "1", "title", "现代简约·三室两厅");
		Activity detail = start(StartDecorationActivity.class, data(StartDecorationActivity.class, (Serializable) m));
		click(detail, R.id.tv_right);
		Activity list = next(detail);
		ExpandableListView lv = list.findViewById(R.id.lv_material);
		// getChildView with a null convertView builds the row for group 0, child 0 outside any
		// layout pass; clicking it ticks that material and et_num then sets its quantity.
		View child = lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv);
		child.performClick();
		((EditText) child.findViewById(R.id.et_num)).setText("2");
		return list;
	}

	/** The order screen of materials(), its address picked. */
	private static Activity order() throws Exception {
		Activity list = materials();
		click(list, R.id.btn_send);
		return address(next(list));
	}

	/** Picks the order screen's address as SelectAddressActivity returns it. */
	private static Activity address(Activity down) throws Exception {
		((View) down.findViewById(R.id.tv_select_address).getParent()).performClick();
		// Peeked before next() so the address result can later be delivered against the very
		// intent that was started for it.
		Intent open = shadowOf(down).peekNextStartedActivity();
		Activity address = next(down);
		type(address, R.id.et_name, "张三");
		type(address, R.id.et_mobile, "13900000099");
		type(address, R.id.et_area, "北京市朝阳区");
		type(address, R.id.et_address, "幸福路1号");
		click(address, R.id.tv_right);
		// Robolectric does not carry results between activities, so the address screen's result
		// intent is handed to the order screen by hand; the order screen then shows area and
		// street joined by a space.
		shadowOf(down).receiveResult(open, Activity.RESULT_OK, shadowOf(address).getResultIntent());
		return down;
	}

	/** A view of the bar that holds btn_send (the list's rows reuse its ids). */
	private static View bar(Activity a, int id) {
		return ((View) a.findViewById(R.id.btn_send).getParent()).findViewById(id);
	}

	/**
	 * Reads the bar's money text, e.g. 合计：￥536.0 on the material list and ￥536.0 on the order
	 * screen.
	 */
	private static String total(Activity a) {
		return ((TextView) bar(a, R.id.tv_money)).getText().toString();
	}

	private List<Map<String, Object>> orders() {
		// The orders the stub server holds for the logged-in user; empty when none were placed.
		return server.getStore().find("orders", "userid", savedUser().getUserid());
	}

	@Test
	public void styleMaterialListLeadsToAnOrderOfTheTicked() throws Exception {
		user("13900000011");
		Activity list = materials();
		ExpandableListView lv = list.findViewById(R.id.lv_material);
		assertEquals(3, lv.getExpandableListAdapter().getGroupCount());
		assertEquals("合计：￥536.0", total(list));
		// 地面 folded, 墙面's first row (立邦) takes a recycled row and is ticked
		lv.performItemClick(TimelineJobsTest.child(lv, 0), 0, 0);
		// With 地面 folded, flat position 0 is its header, 1 is 墙面's header and 2 is 墙面's first row.
		TimelineJobsTest.child(lv, 2).performClick();
		click(list, R.id.btn_send);
		Activity down = next(list);
		assertTrue(down instanceof DownOrderActivity);
		// The order keeps the list's ￥536.0 and holds only the ticked rows, 圣象 and 立邦.
		assertEquals("￥536.0", total(down));
		assertEquals("圣象", text(row(down, 0), R.id.tv_name));
		assertEquals("立邦", text(row(down, 1), R.id.tv_name));
	}

	@Test
	public void groupMaterialsAreOrderedInGroupMode() throws Exception {
		user("13900000012");
		Activity groups = start(MaterialGroupActivity.class, data(MaterialGroupActivity.class, group()));
		View r = row(groups, 0);
		assertEquals("电线", text(r, R.id.tv_title));
		// Ticks the first two material rows through each row's cb_select radio button.
		for (int i = 0; i < 2; i++) ((RadioButton) row(groups, i).findViewById(R.id.inclode_1).findViewById(R.id.cb_select)).setChecked(true);
		click(groups, R.id.btn_send);
		Activity down = next(groups);
		// In group mode the order bar shows the iv_select control, and the total starts at ￥0.0
		// because no quantity is set yet.
		assertEquals(View.VISIBLE, ((View) bar(down, R.id.iv_select).getParent()).getVisibility());
		assertEquals("￥0.0", total(down));
		((EditText) row(down, 0).findViewById(R.id.et_num)).setText("3");
		// Three of the first row gives ￥717.0, i.e. ￥239 each; twenty of the second then adds ￥240
		// (￥12 each) for ￥957.0.
		assertEquals("￥717.0", total(down));
		View pipe = row(down, 1);
		((EditText) pipe.findViewById(R.id.et_num)).setText("20");
		assertEquals("￥957.0", total(down));
		// iv_select clears every tick (￥0.0) and a second press ticks them all again (￥957.0);
		// clicking the pipe row then drops its ￥240.
		bar(down, R.id.iv_select).performClick();
		assertEquals("￥0.0", total(down));
		bar(down, R.id.iv_select).performClick();
		assertEquals("￥957.0", total(down));
		pipe.performClick();
		assertEquals("￥717.0", total(down));
		address(down);
		PayTask.setPaidForTest(true);
		click(down, R.id.btn_send);
		pay(1);
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		// One order for the first material, which is still ticked, with the count of three typed
		// above.
		assertEquals(1, orders().size());
		assertEquals("521", orders().get(0).get("acskey"));
		assertEquals("3", orders().get(0).get("count"));
	}

	@Test
	public void orderWithAddressIsPlacedOncePaid() throws Exception {
		user("13900000013");
		Activity down = order();
		assertEquals("收货地址：北京市朝阳区 幸福路1号", text(down, R.id.tv_address));
		PayTask.setPaidForTest(true);
		click(down, R.id.btn_send);
		// The pay dialog's title carries the order total.
		assertEquals("支付金额￥536.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		pay(1);
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		assertTrue(down.isFinishing());
		Map<String, Object> o = orders().get(0);
		// Count 2 comes from the quantity set in materials(), and the transaction records the 536
		// that was paid.
		assertEquals("1", o.get("status"));
		assertEquals("2", o.get("count"));
		assertEquals("北京市朝阳区 幸福路1号", o.get("address"));
		assertEquals("536", server.getStore().first("transactions", "userid", savedUser().getUserid()).get("money"));
	}

	@Test
	public void unpaidOrShortPaymentPlacesNoOrder() throws Exception {
		Map<String, Object> u = user("13900000014");
		Activity list = materials();
		click(list, R.id.btn_send);
		Activity down = next(list);
		click(down, R.id.btn_send);
		// Without an address the order screen refuses to send.
		assertEquals("请先选择地址", ShadowToast.getTextOfLatestToast());
		down = order();
		click(down, R.id.btn_send);
		// Without PayTask.setPaidForTest(true), pay(1) reports 支付未完成, and pay(0) with the new
		// user's balance reports 余额不足; neither places an order or closes the screen.
		pay(1);
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		click(down, R.id.btn_send);
		pay(0);
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertFalse(down.isFinishing());
		assertTrue(orders().isEmpty());
		// u is the user's stored record, so raising its money lets the next pay(0) go through; the
		// balance then drops to 464 = 1000 − 536.
		u.put("money", "1000");
		click(down, R.id.btn_send);
		pay(0);
		assertTrue(down.isFinishing());
		assertEquals("1", orders().get(0).get("status"));
		assertEquals(1, orders().size());
		assertEquals("464", u.get("money"));
	}
}
