/*
 * A WebView whose background drawable is never null right after construction.
 */
package com.bratelor.process.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 显示文章内容的WebView。调用方会 getBackground().setAlpha(0)，WebView默认没有背景，所以这里保证有一个。
 */
public class AdWebView extends WebView {

	public AdWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A background from the XML attributes is kept; only a missing one is replaced with a
		// transparent colour.
		if (getBackground() == null) {
			setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}
}
