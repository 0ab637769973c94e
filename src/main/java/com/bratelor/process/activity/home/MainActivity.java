/*
 * Shows the same paged post list as a screen of its own, titled by the "title" extra and filtered
 * by the "type" extra. The activity is itself the request callback, so onTaskSuccess and
 * onTaskFail handle the responses directly. Paging follows the same rules as HomeFrament: page 1
 * refreshes and is cached per type, and later pages append.
 */
package com.bratelor.process.activity.home;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.adapter.PostAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.PostModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.SPUtil;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.FramentRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * MainActivity
 * 
 */
public class MainActivity extends BaseProtocolActivity implements
		FramentRefreshListView.PullEvent {
	private FramentRefreshListView listView;

	private List<PostModel> list;
	private PostAdapter adapter;
	private LinearLayout ll_search;
	private TextView tv_news;
	private int page = 1;
	public MainActivity() {
		super(R.layout.act_decorating);
	}

	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle(getIntent().getStringExtra("title"));
	}

	@SuppressWarnings("unchecked")
	public void initViews() {

		list = new ArrayList<PostModel>();
		// Starts with the page 1 saved last for this topic type; HomeFrament's "key_homeinfo" is
		// not shared.
		if (SPUtil.getObjectFromShare(this, "key_homeinfo" + getIntent().getStringExtra("type")) != null) {
			list.addAll((ArrayList<PostModel>) SPUtil.getObjectFromShare(this, "key_homeinfo" + getIntent().getStringExtra("type")));
		}
		adapter = new PostAdapter(this, list);

		// No header view is passed, so the list has no search bar.
		listView = new FramentRefreshListView(this,
				adapter.getItemClickListener(), list, adapter, this, null);
		listView.getListview().setDividerHeight(0);
		refreshEvent();
	}
	
	
	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_get_homeTopiclist".equals(result.getRequestcode())) {
			ArrayList<PostModel> list = (ArrayList<PostModel>) result
					.getResult();

			// Page 1 overwrites this type's cache and resets the list. Later pages append.
			if (page == 1) {
				SPUtil.saveObjectToShare("key_homeinfo" + getIntent().getStringExtra("type"), list);
				listView.initListView(list);
			} else {
				listView.loadMoreList(list);
			}
			// The dialog is dismissed only for topic list responses.
			dissDialog();
		} else {
			adapter.onsuccess(result);
		}
	}

	@Override
	public void onTaskFail(BaseModel result) {
		// A later page that failed is asked for again by the next load.
		if ("rq_get_homeTopiclist".equals(result.getRequestcode()) && page > 1) {
			page--;
		}
		super.onTaskFail(result);
	}

	@Override
	public void refreshEvent() {
		// A refresh always restarts at page 1 and passes the intent's type.
		page = 1;
		showDialog();
		isControl.add(false);
		ProtocolBill.getInstance().getHomeTopicList(this, this,
				getNowUser().getUserid(), "", page, getIntent().getStringExtra("type"));
	}

	@Override
	public void loadMoreEvent() {
		// An empty list falls back to a refresh instead of asking for page 2.
		if (list.size() != 0) {
			page++;
			showDialog();
			isControl.add(false);
			ProtocolBill.getInstance().getHomeTopicList(this, this,
					getNowUser().getUserid(), "", page, getIntent().getStringExtra("type"));
		} else {
			refreshEvent();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the adapter, whatever its resultCode.
		adapter.onActivityResult(requestCode, resultCode, data);
	}
}
