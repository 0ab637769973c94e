/*
 * A horizontal strip of tabs that shows a shade image on each side while tabs are still hidden on
 * that side. setParam must run first, because until it sets an activity and the tab view,
 * scrolling leaves the shades untouched. Each scroll compares the scroll offset with zero and with
 * the tab width.
 */
package com.bratelor.process.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 栏目横向滚动条：左右还有未显示的栏目时显示对应一侧的阴影。
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private Activity mActivity;
	private int mScreenWidth;
	private View mTabs;
	private ImageView mShadeLeft, mShadeRight;

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * screenWidth 为可见宽度，传0时用本控件的宽度；column 是包含本控件和阴影的栏目布局。
	 */
	public void setParam(Activity activity, int screenWidth, View tabs, ImageView shadeLeft,
			ImageView shadeRight, RelativeLayout column) {
		mActivity = activity;
		mScreenWidth = screenWidth;
		mTabs = tabs;
		mShadeLeft = shadeLeft;
		mShadeRight = shadeRight;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mActivity == null || mActivity.isFinishing() || mTabs == null) {
			return;
		}
		// Example: scrollX 100, a visible width of 360 and tabs 500 wide give 460 < 500, so the
		// right shade shows; at scrollX 140 it hides.
		int visible = mScreenWidth > 0 ? mScreenWidth : getWidth();
		mShadeLeft.setVisibility(l > 0 ? View.VISIBLE : View.GONE);
		mShadeRight.setVisibility(l + visible < mTabs.getWidth() ? View.VISIBLE : View.GONE);
	}
}
