/*
 * Tests the Me tab's profile features against the stub server: the profile it shows, changing the
 * avatar from camera or album, renaming, the signature, changing the password, the about screen,
 * and logging out. meTab seeds money and a signature on the user's server row, then logs in again
 * so the tab loads them. It keeps the tab's fragment view and the live user row, and both are
 * checked later. Screens opened from the tab are started with next; when the test expects them to
 * finish, finished hands their result back to HomeActivity, and then the tab's texts are read
 * again. Camera and album results are delivered with receiveResult, using the intents the app
 * started.
 */
package com.bratelor.process.activity.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.bratelor.process.AppCase;
import com.bratelor.process.MediaStoreStandIn;
import com.bratelor.process.R;
import com.bratelor.process.activity.LoadingActivity;
import com.bratelor.process.activity.home.HomeActivity;
import com.bratelor.process.activity.login.LoginActivity;
import com.bratelor.process.finals.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import stubserver.Reply;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab: profile, avatar, name, signature, password, about, log out. */
public class ProfileJobsTest extends AppCase {
	private HomeActivity home;
	private View me;
	private Map<String, Object> user;

	/** Registers, logs in again, lands on HomeActivity and opens the Me tab. */
	private void meTab(String mobile) throws Exception {
		register(mobile, "pw1234");
		user = server.getStore().get("users", savedUser().getUserid());
		// These values are set before the second login, so the Me tab can only show them if it
		// reads them from the server.
		user.put("money", "12.5");
		user.put("signature", "慢慢装");
		logout();
		home = (HomeActivity) next(login(mobile, "pw1234"));
		click(home, R.id.rl_menu2);
		// The view is taken once after the tab is opened, so text and tap always read this
		// fragment's views.
		me = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MeFrament).findFirst().get().getView();
	}

	private String text(int id) {
		return ((TextView) me.findViewById(id)).getText().toString();
	}

	private void tap(int id) {
		me.findViewById(id).performClick();
		idle();
	}

	/** Starts the screen the Me tab opened, then hands its result back as Android does. */
	private Activity open(int id) throws Exception {
		// Only starts the screen; its result reaches HomeActivity when finished is called.
		tap(id);
		return next(home);
	}

	private void finished(Activity a) {
		assertTrue(a.isFinishing());
		// Passes the screen's own result code and data, so HomeActivity reacts exactly as it would
		// to the real result.
		shadowOf(home).receiveResult(new Intent(home, a.getClass()), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		idle();
	}

	@Test
	public void meTabShowsTheServersProfile() throws Exception {
		meTab("13700000001");
		assertEquals("13700000001", text(R.id.tv_name));
		assertEquals("13700000001", text(R.id.tv_name1));
		assertEquals("慢慢装", text(R.id.tv_signature));
		assertEquals("钱包：￥12.5", text(R.id.tv_money));
		assertEquals("认证", text(R.id.tv_auth));
		assertEquals("12.5", savedUser().getMoney());
		// With getUserInfo answering no data, reopening HomeActivity on tab "2" must leave the
		// saved user unchanged.
		server.on("appuserinfohttpservice", "getUserInfo", q -> Reply.ok(null, "操作成功"));
		start(HomeActivity.class, new Intent(home, HomeActivity.class).putExtra("data", "2"));
		assertEquals("13700000001", savedUser().getMobile());
	}

	@Test
	public void avatarFromCameraAndFromAlbumIsUploaded() throws Exception {
		meTab("13700000002");
		// Registers MediaStoreStandIn for the media store authority so the app's media queries
		// resolve in the test.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		tap(R.id.im_head);
		ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
		// A cancelled camera result uploads nothing, and headimg stays empty.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals("", user.get("headimg"));
		tap(R.id.im_head);
		Dialog pick = ShadowDialog.getLatestDialog();
		pick.findViewById(R.id.take_photo).performClick();
		Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is told to write into AppConfig.DIR_IMG as temp.jpg, so the test writes the
		// photo bytes there itself.
		assertEquals(new File(AppConfig.DIR_IMG, "temp.jpg").getPath(), out.getPath());
		// Files.write needs the parent folder to exist.
		new File(AppConfig.DIR_IMG).mkdirs();
		Files.write(new File(out.getPath()).toPath(), new byte[] {1, 2, 3});
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
		// A successful upload closes the picker dialog and stores a path under /upload/, both on
		// the server and in the saved user.
		assertFalse(pick.isShowing());
		assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
		String head = (String) user.get("headimg");
		assertTrue(head.startsWith("/upload/"));
		assertEquals(head, savedUser().getHeadimg());

		tap(R.id.ll_head);
		ShadowDialog.getLatestDialog().findViewById(R.id.select_album).performClick();
		Intent album = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		File picked = File.createTempFile("pick", ".jpg");
		Files.write(picked.toPath(), new byte[] {4, 5});
		// The picked file is returned as a file Uri in the result data, and its upload must
		// replace the previous headimg.
		shadowOf(home).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		idle();
		assertTrue(!head.equals(user.get("headimg")));
		assertEquals(user.get("headimg"), savedUser().getHeadimg());
	}

	@Test
	public void renameAndSignatureShowOnMeTabAndOnServer() throws Exception {
		meTab("13700000003");
		Activity rename = open(R.id.ll_name);
		assertEquals("13700000003", ((TextView) rename.findViewById(R.id.et_name)).getText().toString());
		// Twenty-one characters are refused with the 20-character limit, and the screen stays
		// open.
		type(rename, R.id.et_name, "一二三四五六七八九十一二三四五六七八九十一");
		click(rename, R.id.tv_right);
		assertEquals("用户名最多20位", ShadowToast.getTextOfLatestToast());
		assertFalse(rename.isFinishing());
		type(rename, R.id.et_name, "老王");
		click(rename, R.id.tv_right);
		finished(rename);
		assertEquals("老王", user.get("username"));
		assertEquals("老王", text(R.id.tv_name));

		Activity sign = open(R.id.ll_signature);
		assertEquals("慢慢装", ((TextView) sign.findViewById(R.id.et_signature)).getText().toString());
		// Thirty-three characters are typed, but the field keeps thirty and the remaining counter
		// shows 0.
		type(sign, R.id.et_signature, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三");
		assertEquals(30, ((TextView) sign.findViewById(R.id.et_signature)).length());
		assertEquals("0", ((TextView) sign.findViewById(R.id.tv_rest)).getText().toString());
		type(sign, R.id.et_signature, "一切顺利");
		click(sign, R.id.tv_right);
		finished(sign);
		assertEquals("一切顺利", user.get("signature"));
		assertEquals("一切顺利", text(R.id.tv_signature));
	}

	@Test
	public void passwordChangeNeedsTheOldOneAndReplacesIt() throws Exception {
		meTab("13700000004");
		Activity reset = open(R.id.ll_password);
		type(reset, R.id.et_old, "wrong1");
		type(reset, R.id.et_new, "newpw99");
		type(reset, R.id.et_confirm, "newpw99");
		click(reset, R.id.tv_right);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(reset.isFinishing());
		type(reset, R.id.et_old, "pw1234");
		click(reset, R.id.tv_right);
		assertTrue(reset.isFinishing());
		logout();
		assertFalse(login("13700000004", "pw1234").isFinishing());
		assertTrue(login("13700000004", "newpw99").isFinishing());
	}

	@Test
	public void passwordFieldsAreCheckedBeforeSending() throws Exception {
		meTab("13700000005");
		Activity reset = open(R.id.ll_password);
		// Each case lists old, new and confirm values with the toast expected. A single space as
		// the new password counts as empty, and three characters fail the six-to-sixteen rule.
		String[][] cases = {{"", "newpw99", "newpw99", "请输入旧密码"}, {"pw1234", " ", "newpw99", "请输入新密码"},
				{"pw1234", "newpw99", "", "请再次输入新密码"}, {"pw1234", "new", "new", "密码由6-16位字符组成"},
				{"pw1234", "newpw99", "newpw98", "两次密码不一致"}};
		for (String[] c : cases) {
			type(reset, R.id.et_old, c[0]);
			type(reset, R.id.et_new, c[1]);
			type(reset, R.id.et_confirm, c[2]);
			click(reset, R.id.tv_right);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(reset.isFinishing());
		// None of the refused attempts reaches the server, so the password stays the original one.
		assertEquals("pw1234", user.get("pswd"));
	}

	@Test
	public void aboutOffersTheNewerVersionOnly() throws Exception {
		meTab("13700000006");
		Activity about = open(R.id.ll_about);
		assertEquals("最新版本1.1", ((TextView) about.findViewById(R.id.tv_new_version)).getText().toString());
		click(about, R.id.ll_update);
		Intent i = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://www.server.example/download/zhuangxiu.apk", i.getDataString());

		// The about screen reads the seed each time it opens. With the server version at 1.0 it
		// reports being up to date and the update row is not clickable.
		server.getStore().seedList("about").get(0).put("versionname", "1.0");
		about = open(R.id.ll_about);
		assertEquals("已是最新版本", ((TextView) about.findViewById(R.id.tv_new_version)).getText().toString());
		assertFalse(about.findViewById(R.id.ll_update).isClickable());
		// A server entry of type "ios" also leaves the update row unclickable.
		server.getStore().seedList("about").get(0).put("apktype", "ios");
		assertFalse(open(R.id.ll_about).findViewById(R.id.ll_update).isClickable());
	}

	@Test
	public void logoutClosesEverythingAndNextStartAsksToLogIn() throws Exception {
		meTab("13700000007");
		Activity about = open(R.id.ll_about);
		tap(R.id.tv_logout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出登录？", shadowOf(confirm).getMessage().toString());
		// Confirming finishes every open screen, including the about screen, clears the saved user
		// and the push alias, and opens LoginActivity.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(home.isFinishing());
		assertTrue(about.isFinishing());
		assertNull(savedUser());
		assertEquals("", JPushInterface.getAlias());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// After logout, the splash's delayed hand-off goes to login again.
		LoadingActivity splash = start(LoadingActivity.class);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(next(splash) instanceof LoginActivity);
	}
}
