/*
 * Lists the user's orders under three tabs and lets a row start a payment or confirm acceptance,
 * using the payment fields and dialog inherited from BasePayActivity. The tab index is mapped to a
 * status code for searchShopList, and each reply replaces the rows through FramentRefreshListView.
 * The row last acted on is kept in om, so the deal reply can advance that row's status.
 */
package com.bratelor.process.activity.person;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.bratelor.process.R;
import com.bratelor.process.activity.pay.BasePayActivity;
import com.bratelor.process.adapter.OrderAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.OrderModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.widgets.ColumnHorizontalScrollView;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.FramentRefreshListView;
import com.bratelor.process.widgets.ScrollTabs;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BasePayActivity implements View.OnClickListener {
	private FramentRefreshListView listView;
	private OrderAdapter adapter;
	private List<OrderModel> data;
	RelativeLayout rl_column;
	public ImageView shade_left;
	public ImageView shade_right;
	private String groupid;
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private ScrollTabs stTabs;
	private ArrayList<String> tabLists;
	private int mScreenWidth = 0;
	/**
	 * Order of the row last tapped, read back when the deal reply arrives.
	 */
	private OrderModel  om;

	public OrderActivity() {
		super(R.layout.act_material_group);
	}

	@Override
	public void getIntentData() {
		if (getIntent() != null) {
			if (getIntent().getExtras() != null) {
				groupid = (String) getIntent().getExtras().getSerializable(
						"data");
			}
		}
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("订单");
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		stTabs = (ScrollTabs) findViewById(R.id.st_tabs);
	}

	@Override
	public void initViews() {
		type = "2";
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, stTabs,
				shade_left, shade_right, rl_column);
		tabLists = new ArrayList<String>();
		tabLists.add("全部");
		tabLists.add("待付款");
		tabLists.add("待验收");
		// With three tabs this always holds, so both edge shades stay hidden.
		if(tabLists.size()<=5){
			shade_left.setVisibility(View.GONE);
			shade_right.setVisibility(View.GONE);
		}
		stTabs.setParams(this, tabLists);
		stTabs.setOnItemClickListener(new ScrollTabs.OnItemClickListener() {

			@Override
			public void onItemClick(int index, String tc) {
				showDialog();
				int i = index;
				// Tab index maps to a code of i-1: tab 0 sends "-1", tab 1 sends "0", and tab 2
				// becomes 3 and sends "2".
				if (index == 2) {
					i = 3;
				}
				ProtocolBill.getInstance().searchShopList(
						OrderActivity.this,
						OrderActivity.this,
						getNowUser().getUserid(), (i-1) + "");

			}
		});
		data = new ArrayList<OrderModel>();
		adapter = new OrderAdapter(this, data);
		listView = new FramentRefreshListView(this, null, data, adapter, null,
				null);
		listView.getListview().setDividerHeight(0);
		listView.disableScroolUp();
		listView.disableScroolDown();
		// The first load sends "-1", the same code as the first tab.
		ProtocolBill.getInstance().searchShopList(this, this,
				getNowUser().getUserid(), "-1");

		adapter.setOnCustomListener(new OrderAdapter.OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				om = data.get(position);
				switch (v.getId()) {
				case R.id.btn_pay:
					// The amount is count times price; for example, count "2" and price "15.5"
					// give 31.0. A non-numeric value throws NumberFormatException. The order list
					// entry is "orderid,count".
					money = Double.parseDouble(om.getCount())*Double.parseDouble(om.getPrice());
					orderidlist = new StringBuffer();
					orderidlist.append(om.getOrderid()+","+om.getCount());
					showPayDialog();
					break;
				case R.id.btn_check:
					showDialog();
					isControl.add(false);
					ProtocolBill.getInstance().dealShopList(OrderActivity.this, OrderActivity.this,
							getNowUser().getUserid(), "3", om.getOrderid(),
							"0");
					break;

				}
			}

			@Override
			public void onRatingBarChangeListener(RatingBar ratingBar,
					float rating, boolean fromUser, int position) {

			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_search_shop_list".equals(result.getRequestcode())) {
			List<OrderModel> l = (ArrayList<OrderModel>) result.getResult();
			listView.initListView(l);
			dissDialog();
		} else if ("RQ_DEAL_SHOP_LIST".equals(result
				.getRequestcode())) {
			// Only a reply marked "t" raises the status by one, for example "1" to "2"; the list
			// is redrawn either way.
			if ("t".equals(result.getSuccess())) {
				om.setStatus((Integer.parseInt(om.getStatus())+1)+"");
			}
			adapter.notifyDataSetChanged();
		}
		// The base handler runs after the local branches for every reply.
		super.onTaskSuccess(result);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful result for request code 0 closes this screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				finish();
				break;

			}
		}
	}
}
