/*
 * Base for the app's Robolectric tests. Each test gets a fresh stub server, the app's server
 * address points to it through a system property, and AsyncTasks run inline, so idle() on the main
 * looper delivers their results. The static helpers drive screens as a user would: start and next
 * build activities, type, click and tapBack act on views, and each helper that triggers work idles
 * the looper before returning. login, register, logout and savedUser go through the app's own
 * screens and its stored user record.
 */
package com.bratelor.process;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratelor.process.activity.login.LoginActivity;
import com.bratelor.process.activity.login.RegisterActivity;
import com.bratelor.process.model.UserModel;
import com.bratelor.process.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a stub server on 127.0.0.1 for each test, ProtocolBill pointed at it,
 * and the app's AsyncTasks run on the calling thread so that idling the main looper delivers
 * their results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, so no fixed port is needed.
		server = StubServer.start(0);
		// Set after the server is up, because its URL carries the chosen port.
		System.setProperty("process.server.url", server.getUrl());
		// Background work runs on the calling thread, while its result still waits in the main
		// looper until idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs step with the app pointed at a closed port, checks that it told of the failed connection, then points it back at the server. */
	protected void offline(Runnable step) throws IOException {
		// Binding and then closing a socket gives a local port with nothing listening on it, so
		// every request is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("process.server.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		step.run();
		idle();
		// step must send a request; the app is expected to show this toast when the connection
		// fails.
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
		// The URL is restored only after the assertion passes; the next test's setup sets it again
		// in any case.
		System.setProperty("process.server.url", server.getUrl());
	}

	/** Adds n copies of the server's home topic id, titled title + 0, 1, ... */
	protected void copies(String id, int n, String title) {
		for (int i = 0; i < n; i++) {
			// Each copy is a new map, so editing it leaves the source row unchanged. For example,
			// copies(id, 3, "T") adds rows keyed 90, 91 and 92, titled T0, T1 and T2.
			Map<String, Object> t = new LinkedHashMap<>(server.getStore().get("hometopics", id));
			t.put("topicid", "9" + i);
			t.put("title", title + i);
			server.getStore().table("hometopics").put("9" + i, t);
		}
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() takes the activity through creation to resumed and visible; idling afterwards
		// finishes the tasks it started.
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return a;
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Starts the activity that the given one asked for last, with its intent. */
	@SuppressWarnings("unchecked")
	protected static Activity next(Activity from) throws ClassNotFoundException {
		Intent i = shadowOf(from).getNextStartedActivity();
		// Builds the class named in the recorded intent, so the next screen gets exactly the
		// extras the app put in.
		return start((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// performClick calls the listener whether or not the view would receive a touch; tapBack
		// uses real touches instead.
		v.performClick();
		idle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The view showing text under root, or null. */
	protected static View find(View root, String text) {
		// Searches depth first and returns the first TextView, buttons included, whose whole text
		// equals text; hidden views are searched too.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		return null;
	}

	/** Asserts a button's word colour and its shape's fill and border; a shape without a stroke has its fill for a border. */
	protected static void looks(View button, int word, int fill, int border) {
		// The background must be a GradientDrawable and the view a TextView, or the casts throw.
		GradientDrawable shape = (GradientDrawable) button.getBackground();
		assertEquals(Integer.toHexString(word), Integer.toHexString(((TextView) button).getCurrentTextColor()));
		assertEquals(Integer.toHexString(fill), Integer.toHexString(shape.getColor().getDefaultColor()));
		Object state = shape.getConstantState();
		// The stroke width and colours sit in the drawable's constant state without public
		// getters, so they are read by reflection.
		int width = ReflectionHelpers.getField(state, "mStrokeWidth");
		ColorStateList stroke = ReflectionHelpers.getField(state, "mStrokeColors");
		// Colours are compared as hex strings, so a failure shows ff1dcc1d rather than a negative
		// int. A shape with no stroke passes when border equals fill.
		assertEquals(Integer.toHexString(border), Integer.toHexString(width > 0 ? stroke.getDefaultColor() : fill));
	}

	/** A finger's tap on the middle of the title bar's back icon, which shows its art. */
	protected static void tapBack(Activity a) {
		ImageView icon = a.findViewById(R.id.im_left);
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertNotNull(icon.getDrawable());
		assertTrue(icon.getWidth() > 0);
		int[] at = new int[2];
		icon.getLocationInWindow(at);
		// The icon's centre in window coordinates, which is where the decor view hit-tests the
		// touch.
		float x = at[0] + icon.getWidth() / 2f, y = at[1] + icon.getHeight() / 2f;
		View window = a.getWindow().getDecorView();
		// Dispatching from the decor view means the touch reaches the icon only if it is visible,
		// laid out and not covered, unlike performClick.
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** A 40x30 JPEG named name in DCIM/Camera, added to the device's media store; returns its content URI. */
	protected static Uri photo(String name) throws IOException {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		v.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
		// The JPEG is written to the file path that the store reports in the DATA column of the
		// new row.
		Uri u = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		try (Cursor c = cr.query(u, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			c.moveToNext();
			picture(new File(c.getString(0)));
		}
		return u;
	}

	/** Writes a 40x30 JPEG to f. */
	protected static void picture(File f) throws IOException {
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
	}

	/** Logs in through LoginActivity; returns the login screen. */
	protected static Activity login(String mobile, String pswd) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_account, mobile);
		type(login, R.id.et_password, pswd);
		click(login, R.id.tv_login);
		return login;
	}

	protected static void logout() {
		// Clears the record that savedUser reads, so the next login starts from a signed-out
		// device.
		SPUtil.saveObjectToShare(RuntimeEnvironment.getApplication(), "key_userinfo", null);
	}

	/** Registers through RegisterActivity, which then logs the new user in. */
	protected static void register(String mobile, String pswd) {
		RegisterActivity reg = start(RegisterActivity.class);
		type(reg, R.id.et_mobile, mobile);
		type(reg, R.id.et_password, pswd);
		click(reg, R.id.tv_right);
	}

	/** The user saved on this device, as the app reads it. */
	protected static UserModel savedUser() {
		return (UserModel) SPUtil.getObjectFromShare(RuntimeEnvironment.getApplication(), "key_userinfo");
	}
}
