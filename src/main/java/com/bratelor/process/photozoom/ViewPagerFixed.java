/*
 * Wraps ViewPager so that an IllegalArgumentException thrown by its own touch handling is caught,
 * and the event is reported as not handled instead of crashing the app.
 */
package com.bratelor.process.photozoom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 子页面缩放图片时多点触控会让ViewPager抛出 IllegalArgumentException（pointerIndex out of range），这里吞掉它。
 */
public class ViewPagerFixed extends ViewPager {

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false tells the caller this touch event was not consumed.
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false here means the pager does not take this event away from its child
			// views.
			return false;
		}
	}
}
