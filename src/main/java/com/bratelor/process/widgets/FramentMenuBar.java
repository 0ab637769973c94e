/*
 * Drives a three-item menu bar found in the hosting Activity's layout: it marks one item's icon as
 * selected, shows or hides count badges for items two and three, and toggles the whole bar. The
 * Activity must be a BaseActivity, since the constructor casts to it, and must already hold the
 * bar's views. The two-argument constructor chains to the one-argument one, so views are found
 * before showMenu selects an item.
 */
package com.bratelor.process.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;

public class FramentMenuBar {
	/**
	 * Values accepted by showMenu(int); any other value leaves all three icons unselected.
	 */
	public static final int MENU_HOME = 1;
	public static final int MENU_NEWS = 2;
	public static final int MENU_STORES = 3;
	private RelativeLayout rl_menu_item1,
			rl_menu_item2,
			rl_menu_item3;
	private LinearLayout ll_menu_bar;
	private ImageView im_menu3_icon, im_menu2_icon,
			im_menu1_icon;
	private TextView tv_menu2_news,
			tv_menu3_news;

	private BaseActivity activity;

	public FramentMenuBar(Activity activity) {
		this.activity = (BaseActivity) activity;
		initViews();
		initEvents();
	}

	public FramentMenuBar(Activity mActivity, int type) {
		this(mActivity);
		showMenu(type);
	}

	private void initViews() {
		ll_menu_bar = (LinearLayout) activity.findViewById(R.id.ll_menu_bar);
		rl_menu_item1 = (RelativeLayout) activity.findViewById(R.id.rl_menu1);
		rl_menu_item2 = (RelativeLayout) activity.findViewById(R.id.rl_menu2);
		rl_menu_item3 = (RelativeLayout) activity.findViewById(R.id.rl_menu3);
		im_menu1_icon = (ImageView) activity.findViewById(R.id.im_menu1_icon);
		im_menu2_icon = (ImageView) activity.findViewById(R.id.im_menu2_icon);
		im_menu3_icon = (ImageView) activity.findViewById(R.id.im_menu3_icon);
		tv_menu2_news = (TextView) activity.findViewById(R.id.tv_menu2_news);
		tv_menu3_news = (TextView) activity.findViewById(R.id.tv_menu3_news);
	}

	private void initEvents() {
	}

	/**
	 * Zero hides the badge with INVISIBLE, keeping its space; any other count, negatives included,
	 * is shown as text, so 5 becomes "5".
	 */
	public void setMenu2News(int count) {
		if (count == 0) {
			tv_menu2_news.setVisibility(View.INVISIBLE);
		} else {
			tv_menu2_news.setVisibility(View.VISIBLE);
			tv_menu2_news.setText(count + "");
		}
	}

	public void setMenu3News(int count) {
		if (count == 0) {
			tv_menu3_news.setVisibility(View.INVISIBLE);
		} else {
			tv_menu3_news.setVisibility(View.VISIBLE);
			tv_menu3_news.setText(count + "");
		}
	}

	/**
	 * Clears all three first, so one icon or none ends up selected.
	 */
	public void showMenu(int type) {
		im_menu1_icon.setSelected(false);
		im_menu2_icon.setSelected(false);
		im_menu3_icon.setSelected(false);
		switch (type) {
		case MENU_HOME:
			im_menu1_icon.setSelected(true);
			break;
		case MENU_NEWS:
			im_menu2_icon.setSelected(true);
			break;
		case MENU_STORES:
			im_menu3_icon.setSelected(true);
			break;
		default:
			break;
		}
	}

	public void hideMenu() {
		ll_menu_bar.setVisibility(View.GONE);
	}

	/**
	 * Unlike showMenu(int), this changes only the bar's visibility, not which item is selected.
	 */
	public void showMenu() {
		ll_menu_bar.setVisibility(View.VISIBLE);
	}
}
