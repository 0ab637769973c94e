/*
 * Holds the ordered menu items for one row; SwipeMenuLayout builds one button per item in list
 * order, and getMenuItems returns the live list, not a copy.
 */
package com.bratelor.process.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行侧滑菜单的菜单项集合，由SwipeMenuCreator填充。
 */
public class SwipeMenu {
	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
