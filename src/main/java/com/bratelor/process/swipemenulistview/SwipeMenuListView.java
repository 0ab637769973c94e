/*
 * Extends ListView so that rows can be swiped left to reveal a menu. setAdapter wraps the adapter
 * so every row is a SwipeMenuLayout. On ACTION_DOWN the touch code finds the row under the finger,
 * decides during moves whether the gesture is a horizontal swipe, drags the row while it is, and
 * settles the row on release. mTouchState carries that decision across the events of one gesture,
 * and mOpenView tracks the single open row.
 */
package com.bratelor.process.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 行可左滑露出菜单的ListView。菜单由SwipeMenuCreator创建；适配器是BaseSwipListAdapter时按位置决定能否侧滑。
 * 同一时间只打开一行，点别处先关闭它。
 */
public class SwipeMenuListView extends ListView {
	/**
	 * NONE: no swipe decided yet; SWIPE: the row follows the finger; SWALLOW: the gesture only
	 * closed an open row, and the rest of it is consumed.
	 */
	private static final int TOUCH_NONE = 0, TOUCH_SWIPE = 1, TOUCH_SWALLOW = 2;
	/**
	 * Distance in pixels a finger must move before it counts as a drag.
	 */
	private final int mTouchSlop;
	private float mDownX, mDownY, mLastX;
	private int mTouchState;
	/**
	 * mTouchView is the swipeable row under the finger for this gesture, or null if there is none
	 * or the swipe was abandoned; mOpenView is the row left open.
	 */
	private SwipeMenuLayout mTouchView, mOpenView;
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnMenuItemMoveListener mOnMenuItemMoveListener;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Wrapped every time so getView can build the rows; null is passed through unchanged.
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTouchState = TOUCH_NONE;
			// pointToPosition gives an adapter position, and subtracting the first visible
			// position turns it into a child index; INVALID_POSITION makes the index negative, and
			// getChildAt then returns null.
			View v = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			mTouchView = v instanceof SwipeMenuLayout && ((SwipeMenuLayout) v).isSwipeEnable() ? (SwipeMenuLayout) v : null;
			// 有打开的行：点在它的菜单上照常处理，点别处则关闭它并吃掉这次触摸
			if (mOpenView != null && mOpenView.isOpen() && !(mOpenView == v && mOpenView.isInMenu(mDownX))) {
				mOpenView.smoothClose();
				mOpenView = null;
				mTouchState = TOUCH_SWALLOW;
				// Intercepting sends the rest of the gesture to onTouchEvent, where TOUCH_SWALLOW
				// consumes it, so the touched row never receives a click.
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Once a horizontal swipe starts, intercepting takes the gesture away from the row's
			// child views.
			if (startSwipe(ev)) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			// 列表自己处理着这次触摸：取消它的按下状态，避免触发点击
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (mTouchState == TOUCH_SWALLOW) {
			return true;
		}
		if (mTouchState == TOUCH_SWIPE) {
			if (action == MotionEvent.ACTION_MOVE) {
				// mLastX - x is positive when the finger moves left, which opens the row further.
				mTouchView.dragBy(mLastX - ev.getX());
				mLastX = ev.getX();
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mTouchState = TOUCH_NONE;
				// settle returns true only when the row snaps open; the move listener may then
				// veto it.
				if (mTouchView.settle()) {
					if (mOnMenuItemMoveListener == null || mOnMenuItemMoveListener.onMenuItemMove(mTouchView.getPosition())) {
						mOpenView = mTouchView;
					} else {
						mTouchView.smoothClose();
					}
				}
			}
			// Every event of a swipe is consumed, so the list neither scrolls nor clicks during
			// it.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** 横向移动超过阈值且比纵向大时开始侧滑；先纵向超过阈值则本次不再侧滑 */
	private boolean startSwipe(MotionEvent ev) {
		if (mTouchState != TOUCH_NONE || mTouchView == null) {
			return false;
		}
		float dx = Math.abs(ev.getX() - mDownX), dy = Math.abs(ev.getY() - mDownY);
		// A tie (dy == dx) also abandons the swipe; setting mTouchView to null blocks swiping for
		// the rest of this gesture, because the check above runs first.
		if (dy > mTouchSlop && dy >= dx) {
			mTouchView = null;
			return false;
		}
		if (dx <= mTouchSlop) {
			return false;
		}
		mTouchState = TOUCH_SWIPE;
		mLastX = ev.getX();
		// Stops ancestor views from intercepting the rest of this gesture.
		getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}

	/** 菜单项被点击；监听返回false时关闭该行 */
	void onMenuItemClick(SwipeMenuLayout row, int index) {
		// A missing listener counts as returning false, so the row closes.
		if (mOnMenuItemClickListener == null
				|| !mOnMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index)) {
			row.smoothClose();
			mOpenView = null;
		}
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnMenuItemMoveListener(OnMenuItemMoveListener listener) {
		mOnMenuItemMoveListener = listener;
	}

	public interface OnMenuItemClickListener {
		/** position 为适配器中的位置；返回false关闭菜单 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnMenuItemMoveListener {
		/** 某行被滑开时调用；返回false则收回 */
		boolean onMenuItemMove(int position);
	}

	/** 把每行包进SwipeMenuLayout，其余全部转给原适配器 */
	private class SwipeMenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		SwipeMenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cast holds because every view this adapter returns is a SwipeMenuLayout, and
			// convertView comes from that output.
			SwipeMenuLayout row = (SwipeMenuLayout) convertView;
			// The wrapped adapter recycles the inner content view, not the row around it.
			View content = mAdapter.getView(position, row == null ? null : row.getContentView(), parent);
			if (row == null) {
				SwipeMenu menu = new SwipeMenu();
				if (mMenuCreator != null) {
					// The creator runs once per new row, not on every bind, so a recycled row
					// keeps the menu it was built with at any position.
					mMenuCreator.create(menu);
				}
				row = new SwipeMenuLayout(content, menu, SwipeMenuListView.this);
			} else {
				row.setContentView(content);
				// A recycled row may have been open at its old position, so it is reset here
				// without animation.
				row.closeNow();
			}
			row.setPosition(position);
			// Adapters that are not a BaseSwipListAdapter allow swiping on every row.
			row.setSwipeEnable(!(mAdapter instanceof BaseSwipListAdapter)
					|| ((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(position));
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
