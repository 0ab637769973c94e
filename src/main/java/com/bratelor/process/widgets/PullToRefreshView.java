/*
 * A vertical container that turns an overscroll of its scrollable child into pull-to-refresh at
 * the top or pull-to-load at the bottom. Every offset lives in the header's topMargin: -H hides
 * the header, 0 shows it fully, and -2H pushes everything up one footer height so the footer
 * shows. onInterceptTouchEvent decides when a drag becomes a pull, and onTouchEvent then moves the
 * margin. On release it either calls a listener or springs back.
 */
package com.bratelor.process.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器：在XML中包含一个可滚动的子控件（ListView、ScrollView等）。
 * 头部放在上方负边距处，尾部在内容之下；拖动时改变头部的topMargin，整体上下移动。
 * ScroolDown 指下拉刷新（头部），ScroolUp 指上拉加载（尾部）。
 */
public class PullToRefreshView extends LinearLayout {
	private static final int PULL_NONE = 0, PULL_DOWN = 1, PULL_UP = 2;
	private final TextView mHeaderView;
	private TextView mFooterView;
	private View mContentView;
	// 头部与尾部同高
	private final int mStateHeight;
	private final int mTouchSlop;
	private float mDownX, mDownY, mLastY;
	private int mPullState = PULL_NONE;
	/**
	 * Set on a release that calls a listener and cleared by the matching complete method; while it
	 * is set, no new pull starts.
	 */
	private boolean mRefreshing;
	private boolean mHeaderEnable = true, mFooterEnable = true;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 50dp in pixels, for example 100px at density 2. It is both the hidden offset and the
		// trigger distance.
		mStateHeight = (int) (50 * getResources().getDisplayMetrics().density);
		mHeaderView = createStateView("下拉刷新");
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mStateHeight);
		lp.topMargin = -mStateHeight;
		addView(mHeaderView, lp);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The header is added in the constructor, before the inflated children, so it is child 0
		// and the first XML child sits at index 1. The footer is appended after it and ends up
		// last.
		mContentView = getChildAt(1);
		mFooterView = createStateView("上拉加载更多");
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mStateHeight));
	}

	private TextView createStateView(String text) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(0xff999999);
		tv.setTextSize(14);
		tv.setText(text);
		return tv;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = e.getX();
			mDownY = e.getY();
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = e.getX() - mDownX, dy = e.getY() - mDownY;
			// There is no pull while refreshing, without a content child, within the touch slop,
			// or when the drag is more sideways than vertical; those moves stay with the child.
			if (mRefreshing || mContentView == null || Math.abs(dy) < mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
				break;
			}
			// A pull starts only on an enabled side that has a listener, and only when the child
			// can no longer scroll that way: at its top for a downward drag, at its bottom for an
			// upward one.
			if (dy > 0 && mHeaderEnable && mOnHeaderRefreshListener != null && !mContentView.canScrollVertically(-1)) {
				mPullState = PULL_DOWN;
			} else if (dy < 0 && mFooterEnable && mOnFooterRefreshListener != null && !mContentView.canScrollVertically(1)) {
				mPullState = PULL_UP;
			} else {
				break;
			}
			// Deltas in onTouchEvent start here, so the slop already travelled does not move the
			// header.
			mLastY = e.getY();
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (mPullState == PULL_NONE) {
			return super.onTouchEvent(e);
		}
		int margin = getHeaderMargin();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// 阻尼：手指移动距离的一半
			margin += (int) ((e.getY() - mLastY) / 2);
			mLastY = e.getY();
			if (mPullState == PULL_DOWN) {
				// A downward pull never hides more than the header. With H=100px, a 240px drag
				// gives -100 + 120 = 20, which is at least 0, so the header says to release.
				margin = Math.max(margin, -mStateHeight);
				mHeaderView.setText(margin >= 0 ? "松开刷新" : "下拉刷新");
			} else {
				// An upward pull never goes above -H. A 240px upward drag gives -100 - 120 = -220,
				// past -2H = -200, so the footer asks for release.
				margin = Math.min(margin, -mStateHeight);
				mFooterView.setText(margin <= -2 * mStateHeight ? "松开加载" : "上拉加载更多");
			}
			setHeaderMargin(margin);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int state = mPullState;
			mPullState = PULL_NONE;
			if (state == PULL_DOWN && margin >= 0) {
				mRefreshing = true;
				setHeaderMargin(0);
				mHeaderView.setText("正在刷新...");
				// The listener is non-null here, because the pull could only begin with one set.
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (state == PULL_UP && margin <= -2 * mStateHeight) {
				mRefreshing = true;
				setHeaderMargin(-2 * mStateHeight);
				mFooterView.setText("正在加载...");
				mOnFooterRefreshListener.onFooterRefresh(this);
			} else {
				// Short of the threshold, either pull returns to the resting offset -H.
				setHeaderMargin(-mStateHeight);
			}
			break;
		}
		return true;
	}

	private int getHeaderMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderMargin(int margin) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		lp.topMargin = margin;
		mHeaderView.setLayoutParams(lp);
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		setHeaderMargin(-mStateHeight);
		mHeaderView.setText("下拉刷新");
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
		setHeaderMargin(-mStateHeight);
		mFooterView.setText("上拉加载更多");
	}

	/** 禁止上拉加载更多 */
	public void disableScroolUp() {
		mFooterEnable = false;
	}

	/** 允许上拉加载更多 */
	public void enableScroolUp() {
		mFooterEnable = true;
	}

	/** 禁止下拉刷新 */
	public void disableScroolDown() {
		mHeaderEnable = false;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
