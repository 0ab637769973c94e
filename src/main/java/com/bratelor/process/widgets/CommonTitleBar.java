/*
 * Wraps the title bar views of an Activity whose layout is already set, looking each one up by id
 * once in the constructor and then offering setters, show and hide toggles and getters for them.
 * The Activity's content view must already contain these ids, since initViews calls
 * tv_left.setTextColor straight away and a missing view would throw there. After lookup, the left
 * area is wired to finish the Activity; callers can replace that back action with setLeftListener.
 * setTop pushes the bar below the status bar, using a height read reflectively from platform
 * resources.
 */
package com.bratelor.process.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.utils.MyLogUtil;

import java.lang.reflect.Field;

public class CommonTitleBar {

	private ImageView im_left;
	private LinearLayout ll_left;
	private TextView tv_left;
	private ImageView im_right;
	private TextView tv_title;
	private TextView tv_right;
	private ImageView im_logo;
	private RelativeLayout rl_title;
	private RelativeLayout rl_right;
	private Activity mActivity;
	private ImageView im_show;
	private TextView tv_news;
	private RadioGroup rg_title_select;
	private RadioButton rbtn_title_select_left;
	private RadioButton rbtn_title_select_right;

	/**
	 * Order matters: initEvents sets a listener on ll_left, so initViews must have found it first.
	 */
	public CommonTitleBar(Activity activity) {
		mActivity = activity;
		initViews();
		initSize();
		initEvents();
	}

	private void initViews() {
		im_left = (ImageView) mActivity.findViewById(R.id.im_left);
		ll_left = (LinearLayout) mActivity.findViewById(R.id.ll_left);
		tv_left = (TextView) mActivity.findViewById(R.id.tv_left);
		// The left text is forced to white at lookup, before any initTitleColor call.
		tv_left.setTextColor(Color.WHITE);
		im_right = (ImageView) mActivity.findViewById(R.id.im_right);
		tv_title = (TextView) mActivity.findViewById(R.id.tv_title);
		im_logo = (ImageView) mActivity.findViewById(R.id.im_logo);
		rl_title = (RelativeLayout) mActivity.findViewById(R.id.rl_title);
		tv_right = (TextView) mActivity.findViewById(R.id.tv_right);
		rl_right = (RelativeLayout) mActivity.findViewById(R.id.rl_right);
		im_show = (ImageView) mActivity.findViewById(R.id.im_show);
		tv_news = (TextView) mActivity.findViewById(R.id.tv_news);
		rg_title_select = (RadioGroup) mActivity.findViewById(R.id.rg_title_select);
		rbtn_title_select_left = (RadioButton) mActivity.findViewById(R.id.rbtn_title_select_left);
		rbtn_title_select_right = (RadioButton) mActivity.findViewById(R.id.rbtn_title_select_right);
	}

	/**
	 * Adds a top margin equal to the status bar height; rl_title's layout params must be
	 * MarginLayoutParams or the cast throws ClassCastException.
	 */
	public void setTop() {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rl_title.getLayoutParams();
		lp.setMargins(0, getStatusBarHeight(), 0, 0);
		rl_title.setLayoutParams(lp);

	}

	/**
	 * Reads the internal dimen id for status_bar_height by reflection and resolves it to pixels;
	 * on any failure, such as a missing class or field, it logs and returns the fallback value 75.
	 */
	private int getStatusBarHeight() {
		int statusBarHeight = 75;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			// An instance is only needed to pass to field.get.
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			// The field holds a resource id, which is parsed from its string form and then
			// resolved to a pixel size.
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = mActivity.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			MyLogUtil.d("CommonTitleBar", "get status bar height fail");
			e1.printStackTrace();
		}
		return statusBarHeight;

	}

	public RelativeLayout getRl_title() {
		return rl_title;
	}

	/**
	 * Swaps only the reference; later calls such as setTop, setBackground and hideTitle act on the
	 * new layout, while views already found stay as they were.
	 */
	public void setRl_title(RelativeLayout rl_title) {
		this.rl_title = rl_title;
	}

	public TextView getTv_news() {
		return tv_news;
	}

	public ImageView getIm_show() {
		return im_show;
	}

	public RelativeLayout getRl_right() {
		return rl_right;
	}

	/**
	 * 初始化尺寸
	 */
	public void initSize() {

	}

	/**
	 * Checks one button and swaps the text colors so the checked one gets tffffff and the other
	 * t4a4a4a; for example, isFirst false checks the right button, which gets tffffff, and the
	 * left gets t4a4a4a.
	 */
	public void firstSelect(boolean isFirst) {
		rg_title_select.check(isFirst ? R.id.rbtn_title_select_left : R.id.rbtn_title_select_right);
		rbtn_title_select_left.setTextColor(mActivity.getResources().getColor(isFirst ? R.color.tffffff : R.color.t4a4a4a));
		rbtn_title_select_right.setTextColor(mActivity.getResources().getColor(isFirst ? R.color.t4a4a4a : R.color.tffffff));
	}

	/**
	 * Both buttons share one listener, so it must tell them apart by view id.
	 */
	public void setSelect(OnClickListener listener) {
		rg_title_select.setVisibility(View.VISIBLE);
		rbtn_title_select_left.setOnClickListener(listener);
		rbtn_title_select_right.setOnClickListener(listener);
	}

	/**
	 * A null listener leaves any earlier listener on im_left in place, unlike setRightIcon, which
	 * always replaces it.
	 */
	public void setLeftIcon(int resid, OnClickListener listener) {
		im_left.setVisibility(View.VISIBLE);
		im_left.setImageResource(resid);
		if (listener != null) {
			im_left.setOnClickListener(listener);
		}
	}

	public void setRightIcon(int resid, OnClickListener listener) {
		im_right.setVisibility(View.VISIBLE);
		im_right.setImageResource(resid);
		im_right.setOnClickListener(listener);
	}

	public void setBackground(int resid) {
		rl_title.setBackgroundResource(resid);
	}

	/**
	 * 初始化监听
	 */
	private void initEvents() {
		// Default back action; setLeftListener replaces it.
		ll_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
	}

	public void setTitle(int resId) {
		tv_title.setText(resId);
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public TextView getCenterText() {
		return tv_title;
	}

	public void showLeft() {
		ll_left.setVisibility(View.VISIBLE);
	}

	public void showLeftIcon() {
		im_left.setVisibility(View.VISIBLE);
	}

	public void hideLeftIcon() {
		im_left.setVisibility(View.GONE);
	}

	/**
	 * INVISIBLE keeps the left area's space in the layout, whereas hideLeftIcon uses GONE and
	 * frees it.
	 */
	public void hideLeft() {
		ll_left.setVisibility(View.INVISIBLE);
	}

	public void hideLeftText() {
		tv_left.setVisibility(View.INVISIBLE);
	}

	public void hideSelect() {
		rg_title_select.setVisibility(View.GONE);
	}

	public void setLeftListener(OnClickListener listener) {
		ll_left.setOnClickListener(listener);
	}

	/**
	 * Also makes the icon visible as a side effect, even after hideRight.
	 */
	public ImageView getRight() {
		im_right.setVisibility(View.VISIBLE);
		return im_right;
	}

	public void hideRight() {
		im_right.setVisibility(View.INVISIBLE);
	}

	/**
	 * Expects one of the View visibility constants and applies it to the whole bar.
	 */
	public void setVisibility(int visibity) {
		rl_title.setVisibility(visibity);
	}

	/**
	 * These ids let a shared listener tell the title bar views apart.
	 */
	public int getLeftId() {
		return im_left.getId();
	}

	public int getRightId() {
		return im_right.getId();
	}

	public int getRightTextId() {
		return tv_right.getId();
	}

	public TextView getRightText() {
		return tv_right;
	}

	public void setLeftText(int resId) {
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setText(resId);
	}

	public void setLeftText(String text) {
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setText(text);
	}

	public void setRightText(int resId) {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(resId);
	}

	public void setRightText(String text) {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(text);
	}

	public void hideTitle() {
		rl_title.setVisibility(View.GONE);
	}

	public void showTitle() {
		rl_title.setVisibility(View.VISIBLE);
	}

	/**
	 * Applies fixed text colors to all three texts and one fixed background; rl_title's parent
	 * must be a View, or the cast below fails.
	 */
	public void initTitleColor() {
		int bg_color = R.color.tff711f;
		int tv_color = R.color.tffffff;
		tv_left.setTextColor(mActivity.getResources().getColor(tv_color));
		tv_title.setTextColor(mActivity.getResources().getColor(tv_color));
		tv_right.setTextColor(mActivity.getResources().getColor(tv_color));
		// Painting the parent as well colors any margin around rl_title, such as the gap setTop
		// adds.
		rl_title.setBackgroundResource(bg_color);
		((View) rl_title.getParent()).setBackgroundResource(bg_color);
	}

	public RadioButton getRbtn_title_select_left() {
		return rbtn_title_select_left;
	}

	public RadioButton getRbtn_title_select_right() {
		return rbtn_title_select_right;
	}

}
