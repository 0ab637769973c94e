/*
 * A pager that asks its parent chain to stop intercepting once a drag turns mainly horizontal, so
 * horizontal swipes reach the pager instead of the list or refresh container around it.
 */
package com.bratelor.process.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.bratelor.process.photozoom.ViewPagerFixed;

/**
 * 列表头部里的banner：横向拖动时不让父控件（列表、下拉刷新）拦截事件。
 */
public class MyViewPager extends ViewPagerFixed {
	private final int mTouchSlop;
	private float mDownX, mDownY;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			// A drag counts when it travels more than the touch slop sideways and more sideways
			// than down; 20px across with 5px down claims the gesture.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
