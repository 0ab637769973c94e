/*
 * Runs a Runnable on the view's next animation frame via the API-16 View method.
 */
package com.bratelor.process.photozoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
