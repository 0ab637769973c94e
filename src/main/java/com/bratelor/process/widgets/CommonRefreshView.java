/*
 * SwipeRefreshLayout subclass with no added behavior; both constructors pass straight to the
 * parent, so it can be inflated from XML or built in code.
 */
package com.bratelor.process.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class CommonRefreshView extends SwipeRefreshLayout {

	public CommonRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonRefreshView(Context context) {
		super(context);
	}
}
