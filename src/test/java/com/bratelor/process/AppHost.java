/*
 * A single test that prints instead of asserting. collect walks the visible view tree depth first
 * and appends each non-empty text on its own indented line.
 */
package com.bratelor.process;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host for the README's start command: starts the stub server, then the launcher
 * activity from the manifest (Robolectric creates ApplicationEx from it), lets the splash's three
 * seconds pass and prints the screen it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		StubServer server = StubServer.start(0);
		System.setProperty("process.server.url", server.getUrl());
		Application app = RuntimeEnvironment.getApplication();
		// The launcher is taken from the merged manifest, so the host follows whatever activity
		// the app declares.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
		// Moving the clock three seconds runs the splash's delayed work, which must have started
		// the next screen by then for next below to be set.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
		// Idles without moving the clock, delivering results of the tasks the screen started.
		ShadowLooper.idleMainLooper();
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("Screen: " + screen.getClass().getName() + "\nTexts:" + texts);
		server.stop();
	}

	private static void collect(View v, StringBuilder out) {
		// A hidden view is skipped with all its children, even visible ones, so only what the
		// screen shows is printed.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append("\n  ").append(((TextView) v).getText());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}
}
