/*
 * Shows a shopkeeper's profile, loaded by the user id in the "data" extra, as a header with
 * project count, mobile and rating above an expandable list of their topics, and offers a paid
 * action from the title bar. initViews sets up the header, adapter and pay listener and sends the
 * profile request. onTaskSuccess fills the header, sets the pay amount and handles the invite
 * response. The profile kept in otherInfo is shared with the pay listener, and a profile that is
 * not a shopkeeper switches the title to the personal-center wording.
 */
package com.bratelor.process.activity.person;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.pay.BasePayActivity;
import com.bratelor.process.adapter.DecorationExpandableAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.model.DecorationModel;
import com.bratelor.process.model.OtherInfoModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.StringUtil;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 掌柜详情
 * 
 */
public class ShopkeeperInfoActivity extends BasePayActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView pull;
	private ExpandableListView listview;
	private List<DecorationModel> list;
	private DecorationExpandableAdapter adapter;

	private OtherInfoModel otherInfo;

	private TextView tv_name;
	private ImageView im_head;
	private TextView tv_project;
	private TextView tv_mobile;
	private TextView tv_point;

	private String otherid;

	public ShopkeeperInfoActivity() {
		// Reuses the person-center layout; only the inflated header differs.
		super(R.layout.act_person_center);
	}

	@Override
	public void getIntentData() {
		if (getIntent() != null && getIntent().getExtras() != null) {

			otherid = (String) getIntent().getExtras().getSerializable("data");
		}
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("掌柜详情");
		// The right title text, coloured from the tff711f resource, opens the pay dialog.
		mTitle.setRightText("量房");
		mTitle.getRightText().setTextColor(
				getResources().getColor(R.color.tff711f));
		mTitle.getRightText().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPayDialog();
			}
		});

		pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);

		listview = (ExpandableListView) findViewById(R.id.lv_decoration);
	}

	@Override
	public void readyForView() {
		super.readyForView();
		isPush = false;
	}

	@Override
	public void initViews() {
		// payOk sends a member invite using otherInfo's user id, so it relies on a profile
		// response having arrived first.
		type = "2";
		listener = new OnPayResultListener() {
			
			@Override
			public void payOk() {
				showDialog();
				ProtocolBill.getInstance().inviteMember(
						ShopkeeperInfoActivity.this, ShopkeeperInfoActivity.this,
						getNowUser().getUserid(), getNowUser().getGroupid(),
						otherInfo.getUserid());
			}
			
			@Override
			public void payCancel() {
			}
		};
		
		// The header is added before setAdapter so it scrolls as the list's first row.
		View v = LayoutInflater.from(this).inflate(
				R.layout.headview_shopkeeper_info, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.ll);
		im_head = (ImageView) v.findViewById(R.id.im_head);
		tv_name = (TextView) v.findViewById(R.id.tv_name);
		tv_project = (TextView) v.findViewById(R.id.tv_project);
		tv_mobile = (TextView) v.findViewById(R.id.tv_mobile);
		tv_point = (TextView) v.findViewById(R.id.tv_point);

		listview.addHeaderView(v);

		// The adapter holds this list instance, and responses refill it in place.
		list = new ArrayList<DecorationModel>();

		listview.setGroupIndicator(null);

		pull.disableScroolUp();
		pull.setOnHeaderRefreshListener(this);

		adapter = new DecorationExpandableAdapter(this, list, true);

		listview.setAdapter(adapter);
		
		showDialog();
		isControl.add(false);
		ProtocolBill.getInstance().getOtherInfo(this, this, getNowUser().getUserid(), otherid);
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_get_other_info".equals(result.getRequestcode())) {
			otherInfo = (OtherInfoModel)result.getResult();

			// The inherited pay amount comes from the profile; a value Double.parseDouble cannot
			// read throws NumberFormatException.
			money = Double.parseDouble(otherInfo.getShopkeepermoney());
			// An isshopkeeper of "0" clears the right text and retitles the screen; the click
			// listener stays attached.
			if ("0".equals(otherInfo.getIsshopkeeper())) {
				mTitle.setRightText("");
				mTitle.setTitle("个人中心");
			}

			tv_mobile.setText(otherInfo.getMobile());
			// Counts under 10000 are shown as sent; larger ones use integer division by 10000 plus
			// the ten-thousands suffix, so 12000 shows as 1 with the suffix.
			if (StringUtil.parseInt(otherInfo.getProject()) < 10000) {
				tv_project.setText(otherInfo.getProject() + "个施工项目");
			} else {
				tv_project.setText((StringUtil.parseInt(otherInfo.getProject()) / 10000)
						+ "万个施工项目");
			}
			// The no-rating placeholder is shown unchanged; other ratings use the same 10000 split
			// with a points suffix.
			if (otherInfo.getPoint().equals("暂无评分")) {
				tv_point.setText(otherInfo.getPoint());
			} else if (StringUtil.parseInt(otherInfo.getPoint()) < 10000) {
				tv_point.setText("评价 " + otherInfo.getPoint() + "分");
			} else {
				tv_point.setText("评价 "
						+ (StringUtil.parseInt(otherInfo.getPoint()) / 10000)
						+ "万分");
			}
			tv_name.setText(otherInfo.getUsername());
			// The head image URL is a fixed server prefix plus the returned path, with
			// ic_default_head as the fallback.
			ImageUtil.loadImage(
					this,
					im_head,
					ImageUtil
							.hasImageFile("http://www.server.example/app"
									+ otherInfo.getHeadimg()),
					R.drawable.ic_default_head, -1);

			list.clear();
			list.addAll(otherInfo.getTopicList());
			adapter.notifyDataSetChanged();
		}else if("rq_invite_member".equals(result.getRequestcode())){
			showToast(result.getError());
			// A success flag of "t" closes the screen; any other outcome sends the same invite
			// again.
			if("t".equals(result.getSuccess())){
				finish();
			}else{
				ProtocolBill.getInstance().inviteMember(
						ShopkeeperInfoActivity.this, ShopkeeperInfoActivity.this,
						getNowUser().getUserid(), getNowUser().getGroupid(),
						otherInfo.getUserid());
			}
		}
		// Closes the dialog for every request code.
		dissDialog();
		super.onTaskSuccess(result);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		showDialog();
		// Releases the pull header at once, and the new profile arrives through onTaskSuccess.
		view.onHeaderRefreshComplete();
		ProtocolBill.getInstance().getOtherInfo(this, this, getNowUser().getUserid(), otherid);
	}

}
