/*
 * Holds the look of one menu button; SwipeMenuLayout reads these values once, when it builds the
 * row's buttons.
 */
package com.bratelor.process.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项：背景、宽度（px）、文字、文字颜色和大小（sp）。
 */
public class SwipeMenuItem {
	/**
	 * Used only to resolve the title string resource in setTitle.
	 */
	private final Context mContext;
	private Drawable background;
	/**
	 * Button width in pixels; it is also summed into the row's total menu width, so a width of 0
	 * gives a button that takes no room.
	 */
	private int width;
	private String title;
	/**
	 * A color int, not a resource id; it is passed straight to TextView.setTextColor.
	 */
	private int titleColor;
	private int titleSize;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The string is resolved at once, so the title is fixed at the language the context has when
	 * this is called.
	 */
	public void setTitle(int resId) {
		title = mContext.getString(resId);
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getTitleSize() {
		return titleSize;
	}

	/**
	 * Passed to TextView.setTextSize, which reads the number as sp.
	 */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}
}
