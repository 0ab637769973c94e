/*
 * Covers the wallet through the Me tab: recharging by card, withdrawing, listing transactions, and
 * the balance line the Me tab shows afterwards. Each screen is opened from a Me tab menu item; its
 * start intent is kept so the result can be handed back to HomeActivity once the screen finishes.
 * The Me tab then refreshes, and the test reads the balance from it. The stub's PayTask flag
 * decides whether a card recharge succeeds, and server rows are checked or changed directly.
 */
package com.bratelor.process.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.bratelor.process.R;
import com.bratelor.process.activity.home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet: recharge, withdraw, transaction records, and the balance the Me tab shows. */
public class WalletJobsTest extends PayCase {
	private HomeActivity home;
	private Intent opened;

	/** Clicks the Me tab's menu item and starts the screen it opens. */
	private Activity open(int id) throws Exception {
		me(home, id).performClick();
		idle();
		// Peeks rather than takes the intent, because next consumes the started activity while
		// back still needs the intent to return the result.
		opened = shadowOf(home).peekNextStartedActivity();
		return next(home);
	}

	/** Hands the finished screen's result back to the Me tab; returns the balance it then shows. */
	private String back(Activity a) {
		assertTrue(a.isFinishing());
		// Returns the finished screen's own result code with no data, and the Me tab's balance
		// line is read only after idling.
		shadowOf(home).receiveResult(opened, shadowOf(a).getResultCode(), null);
		idle();
		return text(me(home, R.id.tv_money), R.id.tv_money);
	}

	private static void recharge(Activity a, String money) throws InterruptedException {
		type(a, R.id.et_monery, money);
		int n = ShadowToast.shownToastCount();
		click(a, R.id.btn_upload);
		awaitProvider(n);
	}

	@Test
	public void rechargeAndWithdrawalShowOnMeAndInRecords() throws Exception {
		user("13900000031");
		home = meTab();
		Activity recharge = open(R.id.ll_head_menu3);
		PayTask.setPaidForTest(true);
		recharge(recharge, "200");
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("钱包：￥200", back(recharge));
		Activity extract = open(R.id.ll_head_menu2);
		assertEquals("可提余额￥200", text(extract, R.id.tv_mention_amount));
		type(extract, R.id.et_account, "pay@example.com");
		type(extract, R.id.et_monery, "500");
		// A request for 500 against a balance of 200 is cut down to the available amount, shown as
		// "200.0".
		assertEquals("200.0", text(extract, R.id.et_monery));
		click(extract, R.id.btn_mention);
		assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
		assertEquals("钱包：￥0", back(extract));
		Activity records = open(R.id.ll_head_menu4);
		assertEquals(2, ((ListView) records.findViewById(R.id.lv_list)).getAdapter().getCount());
		assertEquals("提现", text(row(records, 0), R.id.tv_type));
		// The list shows the newest entry first: the withdrawal at row 0 as -200, and the recharge
		// at row 1 as +200.
		assertEquals("-200", text(row(records, 0), R.id.tv_money));
		assertEquals("+200", text(row(records, 1), R.id.tv_money));
	}

	@Test
	public void unpaidRechargeAndBadWithdrawalsChangeNothing() throws Exception {
		Map<String, Object> u = user("13900000032");
		home = meTab();
		Activity recharge = open(R.id.ll_head_menu3);
		recharge(recharge, "200");
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertEquals("钱包：￥0", back(recharge));
		recharge = open(R.id.ll_head_menu3);
		PayTask.setPaidForTest(true);
		// Both "0.0" and "." count as no amount and are refused before any payment starts, even
		// with the paid flag set.
		recharge(recharge, "0.0");
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		recharge(recharge, ".");
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		assertFalse(recharge.isFinishing());
		// Sets the balance directly on the server row. The 90 withdrawal is then refused for being
		// under the minimum of 100, leaving the money at 150 and writing no transaction.
		u.put("money", "150");
		Activity extract = open(R.id.ll_head_menu2);
		type(extract, R.id.et_account, "pay@example.com");
		type(extract, R.id.et_monery, "90");
		click(extract, R.id.btn_mention);
		assertEquals("提现金额最少100", ShadowToast.getTextOfLatestToast());
		assertEquals("150", u.get("money"));
		assertTrue(server.getStore().find("transactions", "userid", u.get("userid")).isEmpty());
	}
}
