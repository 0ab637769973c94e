/*
 * Lays out one list row: the content view at full width, and the menu strip just beyond its right
 * edge, outside the row's bounds. Swiping moves both children left by the same translation. That
 * offset runs from 0 to the total menu width, and it both reveals the menu and records how far the
 * row is open. SwipeMenuListView drives the row through dragBy, settle, smoothOpen, smoothClose
 * and closeNow. Each menu button calls back into that list with its own index.
 */
package com.bratelor.process.swipemenulistview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * SwipeMenuListView的一行：内容在左，菜单紧贴在内容右侧（超出部分被裁掉）；
 * 左滑时两者一起平移，露出菜单。
 */
class SwipeMenuLayout extends ViewGroup {
	/**
	 * Length of the open and close animations, in milliseconds.
	 */
	private static final long ANIM_DURATION = 200;
	private final SwipeMenu mMenu;
	private final LinearLayout mMenuView;
	/**
	 * Sum of the item widths in px, computed once; it is the upper bound for the offset.
	 */
	private final int mMenuWidth;
	private View mContentView;
	/**
	 * The adapter sets this on every bind, because rows are recycled across positions.
	 */
	private int mPosition;
	private boolean mSwipeEnable = true;
	/**
	 * Set when an open or close starts, not when its animation ends, so isInMenu and the list's
	 * checks see the target state.
	 */
	private boolean mOpen;

	SwipeMenuLayout(View contentView, SwipeMenu menu, final SwipeMenuListView listView) {
		super(listView.getContext());
		mMenu = menu;
		mMenuView = new LinearLayout(getContext());
		int width = 0;
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundDrawable(item.getBackground());
			tv.setText(item.getTitle());
			tv.setTextColor(item.getTitleColor());
			tv.setTextSize(item.getTitleSize());
			final int index = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// index is the item's position in the SwipeMenu list, captured separately for
					// each button.
					listView.onMenuItemClick(SwipeMenuLayout.this, index);
				}
			});
			mMenuView.addView(tv, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			width += item.getWidth();
		}
		mMenuWidth = width;
		addView(mMenuView);
		setContentView(contentView);
	}

	void setContentView(View contentView) {
		// Passing the row's current content back does nothing; any other view replaces the old
		// content.
		if (contentView != mContentView) {
			if (mContentView != null) {
				removeView(mContentView);
			}
			mContentView = contentView;
			// Index 0 keeps the content before the menu in drawing order.
			addView(contentView, 0);
		}
	}

	View getContentView() {
		return mContentView;
	}

	SwipeMenu getMenu() {
		return mMenu;
	}

	int getPosition() {
		return mPosition;
	}

	void setPosition(int position) {
		mPosition = position;
	}

	boolean isSwipeEnable() {
		return mSwipeEnable;
	}

	void setSwipeEnable(boolean swipeEnable) {
		mSwipeEnable = swipeEnable;
	}

	boolean isOpen() {
		return mOpen;
	}

	/** x 为列表中的横坐标，是否落在打开的菜单上 */
	boolean isInMenu(float x) {
		// The open menu fills the row's last mMenuWidth pixels; with right 1080 and a menu 300
		// wide, only x > 780 counts as a hit.
		return mOpen && x > getRight() - mMenuWidth;
	}

	/** 跟随手指拖动，dx>0 向左 */
	void dragBy(float dx) {
		// The new offset is the current opening plus dx, clamped to [0, mMenuWidth]; with a 300 px
		// menu open by 100 and dx 250, the offset is 300.
		setOffset(Math.max(0, Math.min(mMenuWidth, -mContentView.getTranslationX() + dx)));
	}

	/** 松手：拉出超过一半则打开，返回是否打开 */
	boolean settle() {
		// Half-way rule: with a 300 px menu, a pull of 151 opens the row and 150 closes it.
		if (-mContentView.getTranslationX() > mMenuWidth / 2f) {
			smoothOpen();
		} else {
			smoothClose();
		}
		return mOpen;
	}

	void smoothOpen() {
		mOpen = true;
		animateTo(mMenuWidth);
	}

	void smoothClose() {
		mOpen = false;
		animateTo(0);
	}

	void closeNow() {
		mOpen = false;
		setOffset(0);
	}

	private void setOffset(float offset) {
		// Running animations are cancelled first; otherwise they would keep overwriting the
		// dragged position.
		mContentView.animate().cancel();
		mMenuView.animate().cancel();
		mContentView.setTranslationX(-offset);
		mMenuView.setTranslationX(-offset);
	}

	private void animateTo(float offset) {
		mContentView.animate().translationX(-offset).setDuration(ANIM_DURATION);
		mMenuView.animate().translationX(-offset).setDuration(ANIM_DURATION);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 和ListView测量行一样：固定高度按EXACTLY，否则不限高度
		LayoutParams lp = mContentView.getLayoutParams();
		// Only a positive fixed height becomes an exact spec; MATCH_PARENT and WRAP_CONTENT are
		// negative constants, so they fall to the unspecified spec.
		int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mContentView.measure(widthMeasureSpec, heightSpec);
		int height = mContentView.getMeasuredHeight();
		// The menu gets exactly its summed width and the content's height, so its buttons fill the
		// row's height.
		mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		// The row reports only the content size; the menu lies outside it and stays clipped until
		// it is translated in.
		setMeasuredDimension(mContentView.getMeasuredWidth(), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = getMeasuredWidth(), h = getMeasuredHeight();
		mContentView.layout(0, 0, w, h);
		// The menu is placed from w to w + mMenuWidth, just past the right edge.
		mMenuView.layout(w, 0, w + mMenuWidth, h);
	}
}
