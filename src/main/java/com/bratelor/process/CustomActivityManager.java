/*
 * Tracks the screens that are currently alive so all of them can be closed together; BaseActivity
 * adds each one in onCreate and removes it in onDestroy.
 */
package com.bratelor.process;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities so they can all be closed at once (logout).
 */
public class CustomActivityManager {
	private final List<Activity> activities = new ArrayList<Activity>();

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAll() {
		// A copy, because each finished activity removes itself in onDestroy.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Emptied now because finish only schedules onDestroy, so the removals that come later
		// find nothing left.
		activities.clear();
	}
}
