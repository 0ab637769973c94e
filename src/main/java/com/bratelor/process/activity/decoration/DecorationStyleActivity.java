/*
 * Lists style posts page by page, showing the cached first page from shared preferences at once
 * and then asking for page 1 again. Page 1 replies replace the list and the cache, and later pages
 * are appended through FramentRefreshListView, which calls back into refreshEvent and
 * loadMoreEvent. Tapping an item opens StartDecorationActivity with request 12345, and a
 * successful return from it ends this screen with the chosen houseid.
 */
package com.bratelor.process.activity.decoration;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.adapter.BaseListAdapter;
import com.bratelor.process.adapter.StyleAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.PostModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.SPUtil;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.FramentRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 风格
 */
public class DecorationStyleActivity extends BaseProtocolActivity implements FramentRefreshListView.PullEvent {

	private LinearLayout ll_search;
	private FramentRefreshListView listView;
	private StyleAdapter adapter;
	private List<PostModel> list;
	private int page = 1;
	private TextView tv_news;
	private ListView lv_group;
	/**
	 * Read from the launching intent and forwarded as "true" or "false" to
	 * StartDecorationActivity. DecorationMainFrament launches this screen with false.
	 */
	private boolean isSelect = true;
	private List<Map<String, Object>> data = new ArrayList<>();

	public DecorationStyleActivity() {
		super(R.layout.act_decorating);
	}

	@Override
	public void getIntentData() {
		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws.
		isSelect = getIntent().getExtras().getBoolean("isSelect");
	}

	/**
	 * 初始化控件名
	 */
	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("风格");
	}

	/**
	 * 初始化控件值
	 */
	@Override
	public void initViews() {
		list = new ArrayList<>();
		// The cached page is shown before any reply arrives.
		if (SPUtil.getObjectFromShare(this, "key_style") != null) {
			list.addAll((ArrayList<PostModel>) SPUtil.getObjectFromShare(this, "key_style"));
		}
		adapter = new StyleAdapter(this, list);
		adapter.setOnCustomListener(new BaseListAdapter.OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("isSelect", isSelect ? "true" : "false");
				map.put("id", list.get(position).getAcskey());
				map.put("type", list.get(position).getType());
				map.put("reply", "1");
				map.put("title", list.get(position).getTitle());
				// Request code 12345 is matched in onActivityResult.
				startActivityForResult(StartDecorationActivity.class, map, 12345);
			}
		});
		// Passing this activity as the PullEvent makes the list call refreshEvent and
		// loadMoreEvent.
		listView = new FramentRefreshListView(this, adapter.getItemClickListener(), list, adapter, this, null);
		listView.getListview().setDividerHeight(0);
		refreshEvent();
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_get_homeTopiclist".equals(result.getRequestcode())) {
			ArrayList<PostModel> list = (ArrayList<PostModel>) result.getResult();
			// Only page 1 is cached, so the cache always holds the newest first page.
			if (page == 1) {
				SPUtil.saveObjectToShare("key_style", list);
				listView.initListView(list);
			} else {
				listView.loadMoreList(list);
			}
			dissDialog();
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
		page = 1;
		showDialog();
		isControl.add(false);
		ProtocolBill.getInstance().getHomeTopicList(this, this, getNowUser().getUserid(), "", page, "1");
	}

	@Override
	public void loadMoreEvent() {
		// With an empty list, loading more falls back to a refresh, so page stays 1 rather than
		// skipping ahead to 2.
		if (list.size() != 0) {
			page++;
			showDialog();
			isControl.add(false);
			ProtocolBill.getInstance().getHomeTopicList(this, this, getNowUser().getUserid(), "", page, "1");
		} else {
			refreshEvent();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result from StartDecorationActivity (request 12345) ends this screen,
		// passing RESULT_OK and the chosen houseid back to the caller.
		if (resultCode == RESULT_OK && requestCode == 12345) {
			// The returned intent must carry extras holding houseid.
			setResult(RESULT_OK, new Intent().putExtra("houseid", data.getExtras().getString("houseid")));
			finish();
		}
	}
}
