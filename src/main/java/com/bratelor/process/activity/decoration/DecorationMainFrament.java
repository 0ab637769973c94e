/*
 * Runs the home tab inside HomeActivity: a looping banner pager and four shortcut menus sit in a
 * header above a swipe-menu list of groups. onAttach keeps the host activity, and onCreateView
 * then calls findIds and initViews, which wire the views and request banners and the group list
 * through ProtocolBill, passing the host as the callback. onSuccess, given a reply, branches on
 * its request code to refill the list, drop a deleted row, chain a group change into a user-info
 * load and a new screen, or rebuild the banner pages. A Handler moves the banner every 2 seconds
 * while isRun is set; isRun is raised in onResume and cleared in onPause, and currentItem is
 * shared by that handler, the page listener and the banner rebuild.
 */
package com.bratelor.process.activity.decoration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratelor.process.R;
import com.bratelor.process.activity.home.HomeActivity;
import com.bratelor.process.activity.home.MainActivity;
import com.bratelor.process.activity.home.WebActivity;
import com.bratelor.process.activity.person.MessageActivity;
import com.bratelor.process.adapter.DecoratingAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.model.BannerModel;
import com.bratelor.process.model.Group1stModel;
import com.bratelor.process.model.GroupModel;
import com.bratelor.process.model.UserModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.swipemenulistview.SwipeMenu;
import com.bratelor.process.swipemenulistview.SwipeMenuCreator;
import com.bratelor.process.swipemenulistview.SwipeMenuItem;
import com.bratelor.process.swipemenulistview.SwipeMenuListView;
import com.bratelor.process.utils.MyLogUtil;
import com.bratelor.process.utils.SPUtil;
import com.bratelor.process.widgets.MyViewPager;
import com.bratelor.process.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class DecorationMainFrament extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {

	private RecyclerView rv_home_head;
	private SwipeMenuListView listView;
	private DecoratingAdapter adapter;
	/**
	 * Backs the adapter, so a change here only shows after notifyDataSetChanged. Indexes in it are
	 * one lower than ListView positions, because the banner header takes ListView position 0.
	 */
	private List<GroupModel> list;
	private HomeActivity mActivity;
	private int page = 1;
	/**
	 * Index in list of the row last tapped or swiped, kept so the rq_del_mymessage reply in
	 * onSuccess knows which row to remove.
	 */
	private int p = 0;
	private LinearLayout ll_search;

	private MyViewPager vp_home;
	private LinearLayout ll_banner_point;
	private View ll_head_menu1;
	private View ll_head_menu2;
	private View ll_head_menu3;
	private View ll_head_menu4;

	/**
	 * Banner pages with a wrap copy at each end: n banners give n + 2 views, and indexes 1..n are
	 * the real ones.
	 */
	private List<ImageView> imageViewsList = new ArrayList<>();
	private PullToRefreshView pull;

	private PagerAdapter bannerAdapter;
	private ArrayList<BannerModel> bannerList = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mActivity is set in onAttach, which runs before this method.
		View v = LayoutInflater.from(mActivity).inflate(R.layout.comm_refreshlist_swipe, null);
		// findIds must run first, because initViews uses pull and listView, which it looks up.
		findIds(v);
		initViews(v);
		return v;
	}

	@Override
	public void onResume() {
		// Another screen can store a group id under key_delete_group. The matching row is dropped
		// here, and the key is reset to empty so the removal happens only once.
		if (!SPUtil.getString("key_delete_group").isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				if (SPUtil.getString("key_delete_group").equals(list.get(i).getGroupid())) {
					list.remove(i);
					adapter.notifyDataSetChanged();
					SPUtil.saveString("key_delete_group", "");
				}
			}
		}

		isRun = true;
		// Clearing pending messages before sending one keeps a single timer chain, so repeated
		// resumes do not speed the banner up.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 2000);
		super.onResume();
	}

	@Override
	public void onPause() {
		// With isRun false, the next queued message does nothing and sends no follow-up, which
		// ends the chain until onResume.
		isRun = false;
		super.onPause();
	}

	public void findIds(View view) {
		// Opens SelectTemplateActivity with request code 1. A RESULT_OK reply reloads the home
		// list in onActivityResult.
		mActivity.mTitle.setRightIcon(R.drawable.ic_decoration_title_right, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("groupid", "");
				map.put("num", "0");
				mActivity.startActivityForResult(SelectTemplateActivity.class, map, 1);
			}
		});
		pull = (PullToRefreshView) view.findViewById(R.id.pull_refresh_view);
		listView = (SwipeMenuListView) view.findViewById(R.id.lv_list);
		pull.setVisibility(View.VISIBLE);
	}

	public void initViews(View view) {
		//网络刷新
		pull.setOnHeaderRefreshListener(this);
		//解决一个View有多个手势操作的处理方案
		pull.disableScroolUp();

		//头部
		View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_view_home_browse, null);
		vp_home = (MyViewPager) headerView.findViewById(R.id.vp_home);
		ll_banner_point = (LinearLayout) headerView.findViewById(R.id.ll_banner_point);
		ll_head_menu1 = headerView.findViewById(R.id.ll_head_menu1);
		ll_head_menu2 = headerView.findViewById(R.id.ll_head_menu2);
		ll_head_menu3 = headerView.findViewById(R.id.ll_head_menu3);
		ll_head_menu4 = headerView.findViewById(R.id.ll_head_menu4);
		ll_head_menu1.setOnClickListener(this);
		ll_head_menu2.setOnClickListener(this);
		ll_head_menu3.setOnClickListener(this);
		ll_head_menu4.setOnClickListener(this);
		//banner
		bannerAdapter = new PagerAdapter() {
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// Reloaded banners are new views, so every page is made again.
				return POSITION_NONE;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The prepared ImageView is added as it is, so each page view exists once and must
				// be removed in destroyItem before it can be added again.
				container.addView(imageViewsList.get(position));
				return imageViewsList.get(position);
			}

			@Override
			public int getCount() {
				return imageViewsList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		};
		vp_home.setAdapter(bannerAdapter);
		vp_home.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			boolean isAutoPlay = false;

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
					case ViewPager.SCROLL_STATE_IDLE:
						// 滚动停止后跳到修正后的位置（首尾循环）
						vp_home.setCurrentItem(currentItem, false);
						break;
					default:
						break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				MyLogUtil.e("onPageSelected", position + "");
				// Maps the wrap pages onto the real ones. With 3 banners there are 5 pages (0..4):
				// selecting 0 gives 3, selecting 4 gives 1. The dots use position - 1, and the
				// idle handler above then jumps silently to currentItem.
				if (imageViewsList.size() > 1) {
					if (position < 1) {
						position = imageViewsList.size() - 2;
					} else if (position > imageViewsList.size() - 2) {
						position = 1;
					}
					// currentItem is always a real page (1..n), so currentItem - 1 is a valid dot
					// index.
					ll_banner_point.getChildAt(currentItem - 1).setBackgroundResource(R.drawable.ic_banner_point_nor);
					ll_banner_point.getChildAt(position - 1).setBackgroundResource(R.drawable.ic_banner_point_sel);
					currentItem = position;
				}
			}
		});
		// Page 0 is the wrap copy of the last banner, so showing starts on page 1, the first real
		// banner.
		vp_home.setCurrentItem(1, false);

		// The header shifts every row down one position, which the item click handler undoes by
		// subtracting 1.
		listView.addHeaderView(headerView);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on the header gives -1 and is ignored.
				p = position - 1;
				if (p > -1) {
					// Type "1" clears the unread count locally and asks to change group. The
					// rq_change_group reply then requests user info, and that reply opens
					// DecoratingListActivity.
					if (list.get(p).getType().equals("1")) {
						list.get(p).setMessage("0");
						adapter.notifyDataSetChanged();
						mActivity.showDialog("修改中...");
						mActivity.isControl.add(false);
						mActivity.isControl.add(false);
						ProtocolBill.getInstance().changeGroup(mActivity, mActivity, mActivity.getNowUser().getUserid(), list.get(p).getGroupid());
					} else if (list.get(p).getType().equals("2")) {
						mActivity.startActivity(DecorationCaseActivity.class);
					} else {
						// Any type other than "1" or "2" opens the message screen.
						Intent i = new Intent(mActivity, MessageActivity.class);
						i.putExtra("data", "-1");
						i.putExtra("is_message", true);
						mActivity.startActivity(i, true);
					}
				}
			}
		});

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "unread" item
				SwipeMenuItem unreadItem = new SwipeMenuItem(
						mActivity.getApplicationContext());
				// The creator adds exactly one item, so the click listener below only ever sees
				// index 0.
				unreadItem.setBackground(new ColorDrawable(getResources().getColor(R.color.td0d0d0)));
				// set item width
				unreadItem.setWidth(mActivity.dp2px(90));
				// set item title
				unreadItem.setTitle(R.string.ui_unread);
				// set item title color and fontsize
				unreadItem.setTitleColor(getResources().getColor(R.color.tffffff));
				unreadItem.setTitleSize(15);
				// add to menu
				menu.addMenuItem(unreadItem);
			}
		};
		// set creator
		listView.setMenuCreator(creator);
		// step 2. listener item click event
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						// 删除请求
						p = position;
						mActivity.showDialog();
						mActivity.isControl.add(false);
						ProtocolBill.getInstance().delMessage(mActivity, mActivity, mActivity.getNowUser().getUserid(), list.get(position).getAcskey());
						break;
				}
				return false;
			}
		});

		// 侧滑打开监听
		listView.setOnMenuItemMoveListener(new SwipeMenuListView.OnMenuItemMoveListener() {
			@Override
			public boolean onMenuItemMove(int position) {
				return true;
			}
		});

		// The listeners set above read list only when the user acts, which happens after it is
		// assigned here.
		list = new ArrayList<>();
		adapter = new DecoratingAdapter(mActivity, list);
		LinearLayout ll = new LinearLayout(mActivity);
		ll.setOrientation(LinearLayout.VERTICAL);
		listView.setAdapter(adapter);
		mActivity.showDialog();
		mActivity.isControl.add(false);
		// Banners and the group list are requested together. Each reply is handled separately by
		// request code in onSuccess.
		ProtocolBill.getInstance().getBanner(mActivity, mActivity, mActivity.getNowUser().getUserid());
		ProtocolBill.getInstance().getHomeList(mActivity, mActivity, mActivity.getNowUser().getUserid());

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the fragment to be hosted by HomeActivity; any other activity throws
		// ClassCastException.
		mActivity = (HomeActivity) activity;
	}

	public void onSuccess(BaseModel result) {
		if ("rq_get_home_list".equals(result.getRequestcode())) {
			Group1stModel g = (Group1stModel) result.getResult();
			List<GroupModel> l = g.getResultList();
			if (l != null) {
				list.clear();
				// 置顶的群组移到列表前面
				int z = 0;
				for (int i = 0; i < l.size(); i++) {
					if (l.get(i).getIstop().equals("1")) {
						l.add(z, l.remove(i));
						z++;
					}
				}
				list.addAll(l);
				adapter.notifyDataSetChanged();
			}
			// The loading dialog is dismissed only on the home-list reply.
			mActivity.dissDialog();
		} else if ("rq_del_mymessage".equals(result.getRequestcode())) {
			list.remove(p);
			adapter.notifyDataSetChanged();
		} else if ("rq_change_group".equals(result.getRequestcode())) {
			ProtocolBill.getInstance().getUserInfo(mActivity, mActivity, mActivity.getNowUser().getUserid());
		} else if ("rq_get_userinfo".equals(result.getRequestcode())) {
			// A reply without a user keeps the stored one.
			UserModel u = result.getResult() != null ? (UserModel) result.getResult() : mActivity.getNowUser();
			mActivity.setNowUser(u);
			Intent intent = new Intent(mActivity, DecoratingListActivity.class);
			startActivity(intent);
		}
		else if ("rq_banner".equals(result.getRequestcode())) {
			// Rebuilds the pages from scratch, so a refresh replaces the old banners rather than
			// adding to them.
			bannerList.clear();
			bannerList.addAll((ArrayList<BannerModel>) result.getResult());
			imageViewsList.clear();
			// The pager starts again at the first banner, whose dot exists however few come back.
			currentItem = 1;

			ll_banner_point.removeAllViews();
			if (bannerList.size() > 0) {
				// 首尾各多加一张，用于循环滚动
				ImageView imv = new ImageView(mActivity);
				imv.setScaleType(ImageView.ScaleType.FIT_XY);
				imv.setBackgroundResource(R.drawable.ic_default_720x407);
				ImageUtil.loadImage(mActivity, ImageUtil.hasImageFile("http://www.homeapp.example/app" + bannerList.get(bannerList.size() - 1).getSpicurl()), imv);
				imageViewsList.add(imv);
				for (BannerModel b : bannerList) {
					ImageView imv1 = new ImageView(mActivity);
					imv1.setScaleType(ImageView.ScaleType.FIT_XY);
					imv1.setBackgroundResource(R.drawable.ic_default_720x407);
					ImageUtil.loadImage(mActivity, ImageUtil.hasImageFile("http://www.homeapp.example/app" + b.getSpicurl()), imv1);
					imageViewsList.add(imv1);

					View v = new View(mActivity);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dim15), (int) getResources().getDimension(R.dimen.dim15));
					lp.setMargins((int) getResources().getDimension(R.dimen.dim15), 0, (int) getResources().getDimension(R.dimen.dim15), 0);
					v.setLayoutParams(lp);
					v.setBackgroundResource(R.drawable.ic_banner_point_nor);
					ll_banner_point.addView(v);
				}
				ImageView imv1 = new ImageView(mActivity);
				imv1.setScaleType(ImageView.ScaleType.FIT_XY);
				imv1.setBackgroundResource(R.drawable.ic_default_720x407);
				ImageUtil.loadImage(mActivity, ImageUtil.hasImageFile("http://www.homeapp.example/app" + bannerList.get(0).getSpicurl()), imv1);
				imageViewsList.add(imv1);

				// Because getItemPosition returns POSITION_NONE, the pager drops every old page
				// and builds the new views.
				bannerAdapter.notifyDataSetChanged();
			}

			// Only when banners came back: the pager is set to the first real page and its dot is
			// marked. An empty reply leaves the pager and dots empty.
			if (ll_banner_point.getChildCount() > 0) {
				vp_home.setCurrentItem(1, false);
				ll_banner_point.getChildAt(0).setBackgroundResource(R.drawable.ic_banner_point_sel);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == mActivity.RESULT_OK) {
			switch (requestCode) {
				// Request 1 comes from the title icon in findIds and reloads the home list.
				case 1:
					mActivity.showDialog();
					mActivity.isControl.add(false);
					ProtocolBill.getInstance().getHomeList(mActivity, mActivity, mActivity.getNowUser().getUserid());
					break;
				case 12:
				case 11:
					//刷新群组列表
					mActivity.showDialog();
					mActivity.isControl.add(false);
					ProtocolBill.getInstance().getGroup(mActivity, mActivity, mActivity.getNowUser().getUserid());
					break;
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The pull indicator closes at once, without waiting for the replies.
		view.onHeaderRefreshComplete();
		ProtocolBill.getInstance().getBanner(mActivity, mActivity, mActivity.getNowUser().getUserid());
		ProtocolBill.getInstance().getHomeList(mActivity, mActivity, mActivity.getNowUser().getUserid());
	}

	@Override
	public void onClick(View v) {
		// Each header menu opens its own screen. Menus 1 and 4 pass a title and a page address to
		// WebActivity, and menu 3 opens the style list in browse mode with isSelect false.
		switch (v.getId()) {
			case R.id.ll_head_menu1:
				Intent intent = new Intent(mActivity, WebActivity.class);
				intent.putExtra("title", "十大品牌");
				intent.putExtra("url", "http://www.homeapp.example/app/index/sdpp.html");
				mActivity.startActivity(intent);
				break;
			case R.id.ll_head_menu2:
				intent = new Intent(mActivity, MainActivity.class);
				intent.putExtra("title", "装修学堂");
				intent.putExtra("type", "2");
				mActivity.startActivity(intent);
				break;
			case R.id.ll_head_menu3:
				intent = new Intent(mActivity, DecorationStyleActivity.class);
				intent.putExtra("isSelect", false);
				mActivity.startActivity(intent);
				break;
			case R.id.ll_head_menu4:
				intent = new Intent(mActivity, WebActivity.class);
				intent.putExtra("title", "标准工艺");
				intent.putExtra("url", "http://www.homeapp.example/app/index/bzgyfb.html");
				mActivity.startActivity(intent);
				break;
		}
	}

	//广告条轮播与静止
	private int currentItem = 1;
	private boolean isRun = true;
	/**
	 * Each message moves the pager one page forward and queues the next one 2 seconds later. A
	 * move onto a wrap page is folded back to a real page by onPageSelected.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isRun) {
				vp_home.setCurrentItem(currentItem + 1);
				handler.sendEmptyMessageDelayed(0, 2000);
			}
		}
	};
	private ScheduledExecutorService scheduledExecutorService;
	private static final int TIME_INTERVAL = 5; // 自动轮播时间间隔
	private static final boolean isAutoPlay = true; // 控制变量:是否自动轮播
}
