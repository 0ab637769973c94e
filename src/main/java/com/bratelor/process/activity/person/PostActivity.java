/*
 * Lists the current user's collected topics in a pull-to-refresh list, one page per request.
 * refreshEvent and loadMoreEvent set page and request that page. onTaskSuccess replaces the rows
 * for page 1 or appends them for later pages, and hands any other response to the adapter.
 */
package com.bratelor.process.activity.person;

import android.content.Intent;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.adapter.PostAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.PostModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.FramentRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PostActivity extends BaseProtocolActivity implements FramentRefreshListView.PullEvent{
	private FramentRefreshListView listView;
	
	private List<PostModel>list;
	
	private PostAdapter adapter;
	
	private int page =1;

	public PostActivity() {
		super(R.layout.act_posts);
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
	}

	@Override
	public void initViews() {
		list = new ArrayList<PostModel>();
		
		adapter = new PostAdapter(this, list,"5");
		
		// The wrapper gets the same list and adapter, so the rows it fills are the ones the
		// adapter shows; refreshEvent then loads page 1.
		listView = new FramentRefreshListView(this, adapter.getItemClickListener(), list, adapter, this);
		listView.getListview().setDividerHeight(0);
		refreshEvent();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_get_my_collect".equals(result.getRequestcode())) {
			ArrayList<PostModel> l = (ArrayList<PostModel>) result.getResult();
			if (page == 1) {
				listView.initListView(l);
			} else {
				listView.loadMoreList(l);
			}
		} else {
			// Responses to requests sent by the adapter itself are routed back to it.
			adapter.onsuccess(result);
		}
	}

	@Override
	public void onTaskFail(BaseModel result) {
		// A later page that failed is asked for again by the next load.
		if ("rq_get_my_collect".equals(result.getRequestcode()) && page > 1) {
			page--;
		}
		super.onTaskFail(result);
	}

	@Override
	public void refreshEvent() {
		showDialog();
		isControl.add(false);
		page = 1;
		ProtocolBill.getInstance().getMyCollectTopicList(this, this,getNowUser().getUserid(),page);
	}

	@Override
	public void loadMoreEvent() {
		showDialog();
		isControl.add(false);
		// An empty list restarts at page 1, so a first load-more acts like a refresh; otherwise
		// the next page is asked for, for example 2 after 1.
		if (list.size() == 0) {
			page = 1;
		} else {
			page += 1;
		}
		ProtocolBill.getInstance().getMyCollectTopicList(this, this,getNowUser().getUserid(),page); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from screens the adapter opened go back to it after the base handling.
		adapter.onActivityResult(requestCode, resultCode, data);
	}
}
