/*
 * Shows a paged list of decoration cases, starting from the page-1 list cached in shared
 * preferences under "key_case". refreshEvent and loadMoreEvent share the page counter and both
 * call listGroup. For page 1, onTaskSuccess replaces the list and caches it again; for later pages
 * it appends. onTaskFail steps the counter back when a later page fails.
 */
package com.bratelor.process.activity.decoration;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.adapter.CaseAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.PostModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.SPUtil;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.FramentRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 ****************************************************************************
 * @Package: com.bratelor.process.activity.decoration
 * @Description: 装修案例
 ****************************************************************************
 */
public class DecorationCaseActivity extends BaseProtocolActivity implements
		FramentRefreshListView.PullEvent {
	private LinearLayout ll_search;
	private List<PostModel> list;
	private ListView lv_group;

	// 装修案例列表的adapter
	private CaseAdapter adapter;
	private FramentRefreshListView listView;

	// 从网络获取数据时的页面
	private int page = 1;

	public DecorationCaseActivity() {
		super(R.layout.act_decorating);
	}

	private TextView tv_news;

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("装修案例");
	}

	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	@Override
	public void initViews() {
		list = new ArrayList<PostModel>();
		// 先显示缓存的案例列表
		if (SPUtil.getObjectFromShare(this, "key_case") != null) {
			// The cached object is the page-1 result saved in onTaskSuccess, so it is read back as
			// an ArrayList of PostModel.
			list.addAll((ArrayList<PostModel>) SPUtil.getObjectFromShare(this,
					"key_case"));
		}
		adapter = new CaseAdapter(this, list);
		// Passing this as the pull listener sends refresh and load-more gestures to refreshEvent
		// and loadMoreEvent; rows use the adapter's own click listener.
		listView = new FramentRefreshListView(this,
				adapter.getItemClickListener(), list, adapter, this, null);
		listView.getListview().setDividerHeight(0);
		// Cached cases stay on screen while page 1 is fetched, and the reply replaces them.
		refreshEvent();
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_list_group".equals(result.getRequestcode())) {
			// This local shadows the list field; the results reach the shown list through
			// listView.
			ArrayList<PostModel> list = (ArrayList<PostModel>) result
					.getResult();
			if (page == 1) {
				// Only the first page is cached, so the next launch opens on the newest cases.
				SPUtil.saveObjectToShare("key_case", list);
				listView.initListView(list);
			} else {
				if (list != null && list.size() != 0) {
					listView.loadMoreList(list);
				} else {
					// An empty later page only shows a toast; page keeps the number just asked
					// for.
					showToast(getResources().getString(
							R.string.tip_nomoredata));
				}
			}
			dissDialog();
		}
	}

	@Override
	public void onTaskFail(BaseModel result) {
		// A later page that failed is asked for again by the next load.
		if ("rq_list_group".equals(result.getRequestcode()) && page > 1) {
			page--;
		}
		super.onTaskFail(result);
	}

	@Override
	public void refreshEvent() {
		// Resetting to 1 makes onTaskSuccess treat the reply as a replacement and cache it.
		page = 1;
		showDialog();
		isControl.add(false);
		ProtocolBill.getInstance().listGroup(this, this,
				getNowUser().getUserid(), page);
	}

	@Override
	public void loadMoreEvent() {
		// Paging on from an empty list would skip page 1, so an empty list falls back to a full
		// refresh.
		if (list.size() != 0) {
			page++;
			showDialog();
			isControl.add(false);
			ProtocolBill.getInstance().listGroup(this, this,
					getNowUser().getUserid(), page);
		} else {
			refreshEvent();
		}
	}
}
