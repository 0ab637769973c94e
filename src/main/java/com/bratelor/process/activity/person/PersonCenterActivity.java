/*
 * Shows another user's profile, loaded by the id in the "data" extra, as a header above an
 * expandable list of that user's topics, and lets the viewer pay to invite that user. initViews
 * builds the header and adapter and sends the profile request. onTaskSuccess fills the header and
 * list from the profile response, or handles the invite response. The profile kept in otherInfo is
 * shared with the pay listener, which needs its user id, and a pull on the header sends the
 * profile request again.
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
 * 个人中心
 * 
 */
public class PersonCenterActivity extends BasePayActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView pull;
	private ExpandableListView listview;
	private List<DecorationModel> list;
	private DecorationExpandableAdapter adapter;

	private OtherInfoModel otherInfo;

	private TextView tv_name;
	private ImageView im_head;
	private TextView tv_article;
	private TextView tv_view;
	private TextView tv_point;

	private String otherid;

	public PersonCenterActivity() {
		super(R.layout.act_person_center);
	}

	@Override
	public void getIntentData() {
		if (getIntent() != null && getIntent().getExtras() != null) {

			// otherid stays null when there are no extras, and is then sent as it is in the
			// profile request.
			otherid = (String) getIntent().getExtras().getSerializable("data");
		}
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("个人中心");
		// The right title text opens the pay dialog; a completed payment sends the invite.
		mTitle.setRightText("邀请");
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
		// Set after the base call so the value the base class set is replaced.
		isPush = false;
	}

	@Override
	public void initViews() {
		// type and listener are inherited fields; payOk reads otherInfo, so it relies on a profile
		// response having arrived first.
		type = "2";
		listener = new OnPayResultListener() {

			@Override
			public void payOk() {
				showDialog();
				ProtocolBill.getInstance().inviteMember(
						PersonCenterActivity.this, PersonCenterActivity.this,
						getNowUser().getUserid(), getNowUser().getGroupid(),
						otherInfo.getUserid());
			}

			@Override
			public void payCancel() {
			}
		};

		// The header is inflated without a parent and added before setAdapter, the order older
		// platform versions require, so it scrolls as the list's first row.
		View v = LayoutInflater.from(this).inflate(
				R.layout.headview_person_center, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.ll);
		im_head = (ImageView) v.findViewById(R.id.im_head);
		tv_name = (TextView) v.findViewById(R.id.tv_name);
		tv_article = (TextView) v.findViewById(R.id.tv_article);
		tv_view = (TextView) v.findViewById(R.id.tv_view);
		tv_point = (TextView) v.findViewById(R.id.tv_point);

		listview.addHeaderView(v);

		// The adapter keeps this same list instance, and responses clear and refill it in place
		// before notifying, so it must not be reassigned.
		list = new ArrayList<DecorationModel>();

		// Removes the default expand arrow from group rows.
		listview.setGroupIndicator(null);

		pull.disableScroolUp();
		pull.setOnHeaderRefreshListener(this);

		adapter = new DecorationExpandableAdapter(this, list, true);

		listview.setAdapter(adapter);

		showDialog();
		isControl.add(false);
		ProtocolBill.getInstance().getOtherInfo(this, this,
				getNowUser().getUserid(), otherid);
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_get_other_info".equals(result.getRequestcode())) {

			otherInfo = (OtherInfoModel) result.getResult();

			// Counts under 10000 are shown as sent; larger ones use integer division by 10000 plus
			// the ten-thousands suffix, so a browse count of 25300 shows as 2 with the suffix.
			if (StringUtil.parseInt(otherInfo.getBrowse()) < 10000) {
				tv_view.setText("浏览 " + otherInfo.getBrowse());
			} else {
				tv_view.setText("浏览 "
						+ (StringUtil.parseInt(otherInfo.getBrowse()) / 10000)
						+ "万");
			}
			if (StringUtil.parseInt(otherInfo.getTopic()) < 10000) {
				tv_article.setText("文章 " + otherInfo.getTopic());
			} else {
				tv_article.setText("文章 "
						+ (StringUtil.parseInt(otherInfo.getTopic()) / 10000)
						+ "万");
			}

			// The no-rating placeholder text is shown unchanged; any other value goes through the
			// same 10000 split with a points suffix.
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
			// The head image URL is a fixed server prefix plus the returned path, and
			// ic_default_head is the fallback drawable passed in.
			ImageUtil.loadImage(
					this,
					im_head,
					ImageUtil
							.hasImageFile("http://www.server.example/app"
									+ otherInfo.getHeadimg()),
					R.drawable.ic_default_head, -1);

			// Replaces the list rather than appending, so a header refresh shows only the latest
			// topics.
			list.clear();
			list.addAll(otherInfo.getTopicList());
			adapter.notifyDataSetChanged();
		}else if("rq_invite_member".equals(result.getRequestcode())){
			showToast(result.getError());
			// A success flag of "t" closes the screen; any other outcome sends the same invite
			// again with the same three ids.
			if("t".equals(result.getSuccess())){
				finish();
			}else{
				ProtocolBill.getInstance().inviteMember(
						PersonCenterActivity.this, PersonCenterActivity.this,
						getNowUser().getUserid(), getNowUser().getGroupid(),
						otherInfo.getUserid());
			}
		}
		// Runs for every request code, so the dialog opened before each request is closed.
		dissDialog();
		super.onTaskSuccess(result);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		showDialog();
		// The pull header is released at once, and the refetched profile arrives later through
		// onTaskSuccess.
		view.onHeaderRefreshComplete();
		ProtocolBill.getInstance().getOtherInfo(this, this,
				getNowUser().getUserid(), otherid);
	}

}
