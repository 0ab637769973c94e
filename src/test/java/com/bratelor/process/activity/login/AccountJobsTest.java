/*
 * Drives the account screens end to end in Robolectric against the stub server, through the shared
 * helpers inherited from AppCase. Each test starts a screen, types into its fields, clicks, and
 * then checks three things: the toast or dialog shown, the next activity started, and the user row
 * that savedUser reads back. Several tests first call register and then logout, so the mobile
 * exists on the server but no user is saved before the login under test. The splash tests advance
 * the main looper by three seconds so that the splash's delayed hand-off has run before its next
 * activity is read.
 */
package com.bratelor.process.activity.login;

import android.app.Activity;
import android.content.Intent;

import com.bratelor.process.AppCase;
import com.bratelor.process.R;
import com.bratelor.process.activity.LoadingActivity;
import com.bratelor.process.activity.home.HomeActivity;
import com.bratelor.process.model.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs: start, log in, register, forgotten password, agreement. */
public class AccountJobsTest extends AppCase {

	/**
	 * Starts the splash and advances the main looper three seconds, so the delayed hand-off has
	 * fired, then returns the activity it opened.
	 */
	private Activity splashNext() throws Exception {
		LoadingActivity splash = start(LoadingActivity.class);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return next(splash);
	}

	@Test
	public void startOpensLoginWithoutUserAndHomeWithOne() throws Exception {
		assertTrue(splashNext() instanceof LoginActivity);
		// Pauses the splash before its delay ends. Three seconds of looper time while paused must
		// start nothing, and the hand-off must happen only after resume.
		ActivityController<LoadingActivity> left = Robolectric.buildActivity(LoadingActivity.class).setup().pause();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(shadowOf(left.get()).getNextStartedActivity());
		left.resume();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(next(left.get()) instanceof LoginActivity);
		// Registering leaves a saved user, so the same three-second splash now goes to
		// HomeActivity instead of LoginActivity.
		register("13800000001", "pw1");
		Activity next = splashNext();
		assertTrue(next instanceof HomeActivity);
	}

	@Test
	public void loginReachesHomeAndSavesUser() throws Exception {
		register("13800000002", "pw2");
		logout();
		Activity login = login("13800000002", "pw2");
		// A successful login finishes the login screen, which is why isFinishing serves as the
		// success signal here and in forgottenPasswordReplacesTheOldOne.
		assertTrue(login.isFinishing());
		assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		UserModel saved = savedUser();
		assertEquals("13800000002", saved.getMobile());
		// The push alias is set to the saved user's id, so the check ties the push registration to
		// the account that logged in.
		assertEquals(saved.getUserid(), JPushInterface.getAlias());
	}

	@Test
	public void wrongPasswordOffersPasswordReset() throws Exception {
		register("13800000003", "pw3");
		logout();
		Activity login = login("13800000003", "bad");
		// A wrong password keeps the screen open and offers reset through an alert dialog rather
		// than a toast, and no user is saved.
		assertTrue(!login.isFinishing());
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("密码错误，找回或重置密码", dialog.getMessage().toString());
		assertNull(savedUser());
	}

	@Test
	public void emptyFieldsAreRefused() throws Exception {
		// Each empty field is refused with its own toast before any request, so no next activity
		// is started even on the second attempt.
		Activity login = login("", "pw");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		login = login("13800000004", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerLogsInAndRefusesKnownMobile() throws Exception {
		RegisterActivity reg = start(RegisterActivity.class);
		type(reg, R.id.et_mobile, "13800000005");
		type(reg, R.id.et_password, "pw5");
		click(reg, R.id.cd_btn);
		// The code button must report the code as sent before tv_right submits. The submission
		// then logs in and opens HomeActivity.
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		click(reg, R.id.tv_right);
		assertTrue(reg.isFinishing());
		assertEquals(HomeActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(savedUser());

		// The same mobile is registered a second time without requesting a code, and it is refused
		// with the already-registered toast while the screen stays open.
		RegisterActivity again = start(RegisterActivity.class);
		type(again, R.id.et_mobile, "13800000005");
		type(again, R.id.et_password, "other");
		click(again, R.id.tv_right);
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertTrue(!again.isFinishing());
	}

	@Test
	public void forgottenPasswordReplacesTheOldOne() throws Exception {
		register("13800000006", "old");
		ForgetActivity forget = start(ForgetActivity.class);
		type(forget, R.id.et_mobile, "13800000006");
		type(forget, R.id.et_password, "new");
		click(forget, R.id.cd_btn);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		click(forget, R.id.tv_right);
		assertTrue(forget.isFinishing());
		logout();
		// After the reset, the old password no longer finishes the login screen and the new one
		// does.
		assertTrue(!login("13800000006", "old").isFinishing());
		assertTrue(login("13800000006", "new").isFinishing());
	}

	@Test
	public void registerShowsTheAgreement() throws Exception {
		RegisterActivity reg = start(RegisterActivity.class);
		click(reg, R.id.tv_agreement);
		// The agreement screen is started from the exact intent the register screen sent, so any
		// extras it carries reach AgreementActivity.
		Intent i = shadowOf(reg).getNextStartedActivity();
		assertEquals(AgreementActivity.class.getName(), i.getComponent().getClassName());
		Activity agreement = start(AgreementActivity.class, i);
		assertNotNull(agreement.findViewById(R.id.rl_title));
	}

	@Test
	public void failedConnectionReachesTheFailurePath() throws Exception {
		// The server URL property is pointed at an unreachable loopback port. The login must then
		// take the connection-failure toast path, stay open, and save nothing.
		System.setProperty("process.server.url", "http://127.0.0.1:1/server/servlet/ACSClientHttp");
		Activity login = login("13800000007", "pw");
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
		assertTrue(!login.isFinishing());
		assertNull(savedUser());
	}
}
