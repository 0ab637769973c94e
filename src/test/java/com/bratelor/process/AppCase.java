package com.bratelor.process;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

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
		server = StubServer.start(0);
		System.setProperty("process.server.url", server.getUrl());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return a;
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls));
	}

	/** Starts the activity that the given one asked for last, with its intent. */
	@SuppressWarnings("unchecked")
	protected static Activity next(Activity from) throws ClassNotFoundException {
		Intent i = shadowOf(from).getNextStartedActivity();
		return start((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		idle();
	}
}
