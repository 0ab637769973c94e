/*
 * Runs the home screen, where a two-item bottom menu swaps a DecorationMainFrament and a MeFrament
 * inside fl_content. getIntentData reads the starting tab into type, and initFragment then adds
 * that tab. Each tap goes through switchFragment, which records the visible fragment in fromF and
 * asks for home messages. fromF then decides which tab gets network results and activity results,
 * and whether the title bar shows its right button. A location fix is requested when the intent is
 * read, and the location client is stopped in onDestroy.
 */
package com.bratelor.process.activity.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratelor.process.ApplicationEx;
import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.activity.decoration.DecorationFrament;
import com.bratelor.process.activity.decoration.DecorationMainFrament;
import com.bratelor.process.activity.person.MeFrament;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.widgets.CommonTitleBar;

/**
 * HomeActivity
 */
public class HomeActivity extends BaseProtocolActivity implements
		View.OnClickListener {
	private FrameLayout fl_content;
	public RelativeLayout rl_menu_item1;
	private RelativeLayout rl_menu_item2;
	private TextView tv_menu1, tv_menu2;
	public TextView tv_bg;
	private ImageView im_menu1_icon, im_menu2_icon;

	private HomeFrament home;
	private DecorationFrament decoration;
	private DecorationMainFrament decoration_main;
	private MeFrament me;
	/**
	 * The fragment now on screen. The result handlers and showTitle branch on it, so it must be
	 * set before any of them run.
	 */
	private Fragment fromF;
	public int menu3_news = 0;
	private TextView tv_menu3_news,tv_menu2_news, tv_menu3;
	public boolean frist_deco = true;
	private RelativeLayout rl;

	public HomeActivity() {
		super(R.layout.act_home);
	}

	/**
	 * Besides reading the extra, this asks the application's location client for a fix. A "data"
	 * value of "2" opens the Me tab; any other value, or no extras, opens the decoration main tab.
	 */
	public void getIntentData() {
		((ApplicationEx) getApplication()).mLocationClient.requestLocation();
		if (getIntent() != null && getIntent().getExtras() != null) {
			type = (String) getIntent().getExtras().getSerializable("data");
		}
	}

	public String type;
	public LinearLayout ll_edit;

	public EditText et_reply;
	public TextView tv_send;

	public void findIds() {
		mNeedFinishApp = true;
		fl_content = (FrameLayout) findViewById(R.id.fl_content);
		rl_menu_item1 = (RelativeLayout) findViewById(R.id.rl_menu1);
		rl_menu_item2 = (RelativeLayout) findViewById(R.id.rl_menu2);
		im_menu1_icon = (ImageView) findViewById(R.id.im_menu1_icon);
		im_menu2_icon = (ImageView) findViewById(R.id.im_menu2_icon);
		tv_menu1 = (TextView) findViewById(R.id.tv_menu1);
		tv_menu2 = (TextView) findViewById(R.id.tv_menu2);
		tv_bg = (TextView) findViewById(R.id.tv_bg);
		ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
		et_reply = (EditText) findViewById(R.id.et_reply);
		tv_send = (TextView) findViewById(R.id.tv_send);
		// The touch is consumed only while the decoration tab is current and the keyboard is up,
		// and then it hides that tab's input. In every other case it returns false, so the touch
		// goes on to the views below.
		tv_bg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (fromF == decoration) {
					if (isShowKeyboard) {
						decoration.hide();
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}

			}
		});
		rl=(RelativeLayout)findViewById(R.id.rl);
		setRl(rl);
	}

	@Override
	public void onShowKeyboard() {
		ll_edit.setVisibility(View.VISIBLE);
		if (fromF == decoration) {
			decoration.select();
		}
	}

	@Override
	public void onHideKeyboard() {
		ll_edit.setVisibility(View.GONE);
	}

	public void initViews() {
		// initFragment runs first because it calls showMenu, which needs the menu views found in
		// findIds.
		initFragment();
		rl_menu_item1.setOnClickListener(this);
		rl_menu_item2.setOnClickListener(this);
		ll_edit.setOnClickListener(this);
		tv_send.setOnClickListener(this);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if (fromF.equals(me)) {
			me.onSuccess(result);
		} else if (fromF.equals(decoration_main)) {
			decoration_main.onSuccess(result);
		}
	}

	@Override
	public void onTaskFail(BaseModel result) {
		// The tabs that load more pages hear of a failure as well.
		if (fromF == home) {
			home.onFail(result);
		} else if (fromF == decoration) {
			decoration.onFail(result);
		}
		super.onTaskFail(result);
	}

	/**
	 * 显示标题
	 * 
	 * @Title: showTitle
	 */
	public void showTitle(int type) {
		// A new title bar is built on every call. The right button is kept only on the decoration
		// main tab. Type 1 shows the ui_home title, type 2 hides the title, and other values leave
		// the title as it was built.
		mTitle = new CommonTitleBar(this);
		mTitle.hideLeft();
		if (fromF != decoration_main) {
			mTitle.hideRight();
		} else {
			mTitle.getRight();
		}
		switch (type) {
		case 1:
			mTitle.showTitle();
			mTitle.setTitle(R.string.ui_home);
			break;
		case 2:
			mTitle.hideTitle();
			break;
		}
	}

	/**
	 * 显示底部
	 * 
	 * @Title: showMenu
	 */
	public void showMenu(int type) {
		// Both items are reset to grey, unselected and clickable before the chosen one is marked.
		// The chosen item is made unclickable, so tapping the current tab does nothing. Example:
		// showMenu(2) selects icon 2, colours its text t3a3a3a, locks item 2, and then hides the
		// title.
		im_menu1_icon.setSelected(false);
		im_menu2_icon.setSelected(false);
		rl_menu_item1.setClickable(true);
		rl_menu_item2.setClickable(true);
		tv_menu1.setTextColor(getResources().getColor(R.color.td0d0d0));
		tv_menu2.setTextColor(getResources().getColor(R.color.td0d0d0));
		switch (type) {
		case 1:// 首页
			im_menu1_icon.setSelected(true);
			rl_menu_item1.setClickable(false);
			tv_menu1.setTextColor(getResources().getColor(R.color.t3a3a3a));
			break;
		case 2:
			im_menu2_icon.setSelected(true);
			rl_menu_item2.setClickable(false);
			tv_menu2.setTextColor(getResources().getColor(R.color.t3a3a3a));
			break;
		}
		showTitle(type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send:
			if (fromF == decoration) {
				decoration.send();
			}
			break;
		case R.id.rl_menu1:
			// Each tab is created once, on first use, and reused afterwards, so it keeps its state
			// across switches.
			if (decoration_main == null) {
				decoration_main = new DecorationMainFrament();
			}
			// switchFragment has to come before showMenu, because showTitle reads the fromF it
			// sets.
			switchFragment(decoration_main);
			showMenu(1);
			break;
		case R.id.rl_menu2:
			if (me == null) {
				me = new MeFrament();
			}
			switchFragment(me);
			showMenu(2);
			break;
		}
	}

	/**
	 * 初始化Fragment
	 * 
	 * @Title: initFragment
	 */
	private void initFragment() {
		// Only the starting tab is added here; the other one is created the first time its menu
		// item is tapped.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if ("2".equals(type)) {
			if (me == null) {
				me = new MeFrament();
			}
			transaction.add(fl_content.getId(), me);
			fromF = me;
			showMenu(2);
		} else {
			if (decoration_main == null) {
				decoration_main = new DecorationMainFrament();
			}
			transaction.add(fl_content.getId(), decoration_main);
			fromF = decoration_main;
			showMenu(1);
		}
		transaction.commit();
	}

	/**
	 * 切换Fragment
	 * 
	 * @Title: switchFragment
	 */
	private void switchFragment(Fragment f) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		// Other tabs are hidden rather than removed, so their views and loaded data survive.
		if (decoration_main != null && f != decoration_main) {
			transaction.hide(decoration_main);
		}
		if (me != null && f != me) {
			transaction.hide(me);
		}
		// The first switch to a tab adds it to the container; later switches only show it.
		if (!f.isAdded()) {
			transaction.add(fl_content.getId(), f);
		} else {
			transaction.show(f);
		}
		// commitAllowingStateLoss lets the switch go ahead even after the state has been saved,
		// but such a change can be lost if the activity is restored.
		transaction.commitAllowingStateLoss();
		fromF = f;
		// Every tab switch reloads the current user's home messages, the same request that
		// onResume makes.
		ProtocolBill.getInstance().getHomeMessage(HomeActivity.this, this,
				getNowUser().getUserid());
	}

	@Override
	protected void onResume() {
		super.onResume();
		ProtocolBill.getInstance().getHomeMessage(HomeActivity.this, this,
				getNowUser().getUserid());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are passed on, and only to the current tab.
		if (resultCode == RESULT_OK) {

			if (fromF.equals(me)) {
				me.onActivityResult(requestCode, resultCode, data);
			} else if (fromF.equals(decoration_main)) {
				decoration_main.onActivityResult(requestCode, resultCode, data);
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Stops the location client that getIntentData asked for a fix.
		super.onDestroy();
		((ApplicationEx) getApplication()).mLocationClient.stop();
	}

}
