/*
 * Shows a paged, pull-to-refresh list of posts under a search header. The list first shows the
 * page 1 cached under "key_homeinfo", then refreshEvent asks for a fresh page 1. Requests pass the
 * host HomeActivity as callback, so results reach onSuccess and onFail only when that activity
 * forwards them. page holds the last page requested. The fragment must be attached to a
 * HomeActivity, because onAttach casts to it.
 */
package com.bratelor.process.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratelor.process.R;
import com.bratelor.process.adapter.PostAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.PostModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.SPUtil;
import com.bratelor.process.widgets.FramentRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * HomeFrament
 */
public class HomeFrament extends Fragment implements View.OnClickListener,
		FramentRefreshListView.PullEvent {
	private HomeActivity mActivity;
	private FramentRefreshListView listView;

	private List<PostModel> list;
	private PostAdapter adapter;
	private LinearLayout ll_search;
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mActivity is already set here, because onAttach runs before onCreateView.
		View v = LayoutInflater.from(mActivity).inflate(
				R.layout.comm_refreshlist, null);
		findIds();
		initViews(v);
		return v;
	}

	public void findIds() {

	}

	@SuppressWarnings("unchecked")
	public void initViews(View view) {

		list = new ArrayList<PostModel>();
		// With nothing cached, the list starts empty until the first response arrives.
		if (SPUtil.getObjectFromShare(mActivity, "key_homeinfo") != null) {
			list.addAll((ArrayList<PostModel>) SPUtil.getObjectFromShare(
					mActivity, "key_homeinfo"));
		}
		adapter = new PostAdapter(mActivity, list);
		View v = LayoutInflater.from(mActivity).inflate(
				R.layout.header_view_home, null);
		LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll);
		ll_search = (LinearLayout) v.findViewById(R.id.ll_search);
		// The header's inner layout is forced to the dim97 height.
		ViewGroup.LayoutParams lp = ll.getLayoutParams();
		lp.height = getResources().getDimensionPixelSize(R.dimen.dim97);
		ll.setLayoutParams(lp);
		// The same list instance is given to both the adapter and the refresh widget.
		listView = new FramentRefreshListView(view, mActivity,
				adapter.getItemClickListener(), list, adapter, this, v);
		listView.getListview().setDividerHeight(0);
		ll_search.setOnClickListener(this);
		refreshEvent();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (HomeActivity) activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_search:
			mActivity.startActivity(SearchActivity.class);
			break;
		}
	}

	public void onSuccess(BaseModel result) {
		// Only topic list responses are handled here; every other request code goes to the
		// adapter.
		if ("rq_get_homeTopiclist".equals(result.getRequestcode())) {
			ArrayList<PostModel> list = (ArrayList<PostModel>) result
					.getResult();

			// Page 1 overwrites the cache and resets the list, and later pages append. Example:
			// after two load-mores page is 3, and that response is appended.
			if (page == 1) {
				SPUtil.saveObjectToShare("key_homeinfo", list);
				listView.initListView(list);
			} else {
				listView.loadMoreList(list);
			}
			mActivity.dissDialog();
		} else {
			adapter.onsuccess(result);
		}

	}

	public void onFail(BaseModel result) {
		// A later page that failed is asked for again by the next load.
		if ("rq_get_homeTopiclist".equals(result.getRequestcode()) && page > 1) {
			page--;
		}
	}

	@Override
	public void refreshEvent() {
		page = 1;
		mActivity.showDialog();
		mActivity.isControl.add(false);
		ProtocolBill.getInstance().getHomeTopicList(mActivity, mActivity,
				mActivity.getNowUser().getUserid(), "", page, "1");
	}

	@Override
	public void loadMoreEvent() {
		// With an empty list, a load-more turns into a refresh, so page does not advance beyond 1
		// while no data is present.
		if (list.size() != 0) {
			page++;
			mActivity.showDialog();
			mActivity.isControl.add(false);
			ProtocolBill.getInstance().getHomeTopicList(mActivity, mActivity,
					mActivity.getNowUser().getUserid(), "", page, "1");
		} else {
			refreshEvent();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		adapter.onActivityResult(requestCode, resultCode, data);
	}
}
