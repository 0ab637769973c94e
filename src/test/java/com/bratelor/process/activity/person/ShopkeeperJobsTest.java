/*
 * Drives the shopkeeper screens under Robolectric and checks what the server stored: certifying a
 * user with an ID photo and two prices, changing those prices, paying a nearby shopkeeper's
 * measuring fee to invite them, and inviting another user from their page. Tests step between
 * activities by clicking views and pass activity results on themselves, then read toasts, view
 * texts and server rows. Location comes from at(), and the payment outcome comes from the PayTask
 * flag and pay().
 */
package com.bratelor.process.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.bratelor.process.ApplicationEx;
import com.bratelor.process.R;
import com.bratelor.process.activity.decoration.ChooseShopkeeperActivity;
import com.bratelor.process.activity.home.HomeActivity;
import com.bratelor.process.activity.pay.PayCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shopkeepers: certification and prices, the nearby list, a shopkeeper's and another user's page. */
public class ShopkeeperJobsTest extends PayCase {

	/**
	 * Writes the location straight into the ApplicationEx fields the app reads; only the
	 * coordinates vary, so it must run before whatever reads them.
	 */
	private static void at(String lat, String lng) {
		ApplicationEx app = (ApplicationEx) RuntimeEnvironment.getApplication();
		app.address = "北京市朝阳区";
		app.latitude = lat;
		app.longitude = lng;
	}

	/** From the Me tab: AuthActivity with the ID photo picked in IdentityAuthActivity, saved; returns the Me tab. */
	private static HomeActivity certify(String price1, String price2) throws Exception {
		Uri idcard = photo("idcard.jpg");
		HomeActivity home = meTab();
		me(home, R.id.ll_auth).performClick();
		idle();
		// Peeking leaves the intent queued; it is kept to answer this same request on home after
		// AuthActivity finishes.
		Intent opened = shadowOf(home).peekNextStartedActivity();
		Activity auth = next(home);
		assertEquals("认证掌柜", text(auth, R.id.tv_title));
		type(auth, R.id.et_name, "李四");
		type(auth, R.id.et_idcard, "110101199001011234");
		type(auth, R.id.et_monery1, price1);
		type(auth, R.id.et_monery2, price2);
		click(auth, R.id.ll_auth);
		Intent idOpened = shadowOf(auth).peekNextStartedActivity();
		Activity identity = next(auth);
		click(identity, R.id.btn_upload);
		// The album choice starts a picker for result, which the next lines answer with the
		// idcard.jpg photo as if the user had picked it.
		ShadowDialog.getLatestDialog().findViewById(R.id.select_album).performClick();
		ShadowActivity id = shadowOf(identity);
		id.receiveResult(id.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(idcard));
		assertEquals(40, ((ImageView) identity.findViewById(R.id.im_pic)).getDrawable().getIntrinsicWidth());
		// Robolectric delivers no result when an activity finishes, so IdentityAuthActivity's
		// result intent is handed to auth as the answer to idOpened.
		shadowOf(auth).receiveResult(idOpened, Activity.RESULT_OK, id.getResultIntent());
		click(auth, R.id.tv_right);
		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
		assertTrue(auth.isFinishing());
		shadowOf(home).receiveResult(opened, Activity.RESULT_OK, null);
		idle();
		return home;
	}

	@Test
	public void certifiedUserIsShopkeeperAndSetsPrices() throws Exception {
		// The map is read again after the screens save, so the test relies on it following the
		// server's row for this user.
		Map<String, Object> u = user("13900000041");
		HomeActivity home = certify("300", "500");
		assertEquals("1", u.get("isshopkeeper"));
		assertEquals("300", u.get("price1"));
		assertTrue(((String) u.get("idcardimg")).startsWith("/upload/"));
		assertEquals("掌柜管理", text(me(home, R.id.tv_auth), R.id.tv_auth));
		// Once the user is certified, the same entry opens the price screen titled 掌柜管理 instead of
		// certification.
		me(home, R.id.ll_auth).performClick();
		idle();
		Activity prices = next(home);
		assertEquals("掌柜管理", text(prices, R.id.tv_title));
		type(prices, R.id.et_monery1, "350");
		type(prices, R.id.et_monery2, "600");
		click(prices, R.id.tv_right);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("350", u.get("price1"));
		assertEquals("600", u.get("price2"));
	}

	@Test
	public void nearbyShopkeeperIsPaidForMeasuringAndInvited() throws Exception {
		at("39.90", "116.40");
		Map<String, Object> keeper = user("13900000042");
		certify("300", "500");
		logout();
		Map<String, Object> me = user("13900000043");
		String groupid = group();
		at("39.91", "116.40");
		ChooseShopkeeperActivity nearby = start(ChooseShopkeeperActivity.class);
		assertEquals(1, ((ListView) nearby.findViewById(R.id.lv_list)).getAdapter().getCount());
		// The keeper was saved at latitude 39.90 and this user is at 39.91 on the same longitude,
		// so they are 0.01 degree apart: about 111 km × 0.01 = 1.11 km, shown as 1.1千米.
		assertEquals("1.1千米", text(row(nearby, 0), R.id.tv_distance));
		clickRow(nearby, 0);
		Activity page = next(nearby);
		assertEquals("掌柜详情", text(page, R.id.tv_title));
		assertEquals("13900000042", text(page, R.id.tv_mobile));
		// Makes the PayTask stub succeed and call the order's notify_url; the flag is static, so
		// it outlasts this test.
		PayTask.setPaidForTest(true);
		click(page, R.id.tv_right);
		pay(1);
		assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
		// The invite is filed under the keeper's mobile with this user's group, and the fee equals
		// the keeper's price1 of 300.
		assertEquals(groupid, server.getStore().first("invites", "mobile", keeper.get("mobile")).get("groupid"));
		assertEquals("量房费", server.getStore().first("transactions", "userid", me.get("userid")).get("descr"));
		assertEquals("300", server.getStore().first("transactions", "userid", me.get("userid")).get("money"));
		// Ten more shopkeepers; after the refresh and both load-more attempts, the list must hold
		// all 11, the certified one included.
		for (int i = 0; i < 10; i++) server.getStore().add("users", "userid", "isshopkeeper", "1");
		nearby.refreshEvent();
		idle();
		// Ending with exactly 11 after the online retry shows that the offline attempt neither
		// added rows nor broke later loading.
		offline(nearby::loadMoreEvent);
		nearby.loadMoreEvent();
		idle();
		assertEquals(11, ((ListView) nearby.findViewById(R.id.lv_list)).getAdapter().getCount());
	}

	@Test
	public void otherUsersPageShowsTheirPostsAndInvitesThem() throws Exception {
		Map<String, Object> other = user("13900000044");
		group();
		// Gives the other user one topic through the server's releaseTopic, which is behind the 文章
		// 1 count checked below.
		post("beanName", "zhuangxiutopichttpservice", "methodName", "releaseTopic", "userid", (String) other.get("userid"), "type", "4",
				"descr", "今天开工");
		logout();
		user("13900000045");
		String groupid = group();
		Activity page = start(PersonCenterActivity.class, data(PersonCenterActivity.class, (String) other.get("userid")));
		assertEquals("文章 1", text(page, R.id.tv_article));
		assertEquals("浏览 1", text(page, R.id.tv_view));
		assertEquals("暂无评分", text(page, R.id.tv_point));
		assertEquals(1, ((ExpandableListView) page.findViewById(R.id.lv_decoration)).getExpandableListAdapter().getGroupCount());
		click(page, R.id.tv_right);
		// The failed payment comes first because a sent invite finishes the page; it must leave
		// the invites table empty before pay(0) succeeds.
		pay(1);
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertTrue(server.getStore().table("invites").isEmpty());
		click(page, R.id.tv_right);
		pay(0);
		assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
		assertEquals(groupid, server.getStore().first("invites", "mobile", "13900000044").get("groupid"));
	}
}
