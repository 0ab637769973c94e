/*
 * Shopkeeper form with two modes, chosen by the "data" extra. Certification needs a name, an ID
 * number, a photo and two prices; management edits only the two prices. Address and mobile are
 * shown read-only from the application and the current user. The save text in the title bar runs
 * the checks and sends one of two ProtocolBill requests, and a reply whose success is "t" closes
 * the screen with RESULT_OK. The photo path comes back from IdentityAuthActivity through
 * onActivityResult.
 */
package com.bratelor.process.activity.person;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratelor.process.ApplicationEx;
import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.MyLogUtil;
import com.bratelor.process.widgets.CommonTitleBar;

public class AuthActivity extends BaseProtocolActivity implements
		View.OnClickListener {

	private TextView tv_type, tv_address, tv_mobile;
	private EditText et_name, et_mobile, et_idcard, et_address, et_monery1,
			et_monery2;
	private LinearLayout ll_auth;
	private boolean isAuth = false;
	/**
	 * Set only from IdentityAuthActivity's result; while it is empty, certification cannot be
	 * submitted.
	 */
	private String imageFile = "";

	public AuthActivity() {
		super(R.layout.act_auth);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		// The intent must carry extras, since getExtras() returns null when there are none. A
		// "data" value of "1" selects management mode; any other value, or a missing key, selects
		// certification.
		isAuth = !"1".equals(getIntent().getExtras().getSerializable("data"));
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		// Relies on getIntentData having already set isAuth.
		mTitle.setTitle(isAuth ? "认证掌柜" : "掌柜管理");
		mTitle.setLeftText("取消");
		mTitle.setRightText("保存");
		mTitle.getRightText().setOnClickListener(this);
		tv_type = (TextView) findViewById(R.id.tv_type);
		et_name = (EditText) findViewById(R.id.et_name);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		et_idcard = (EditText) findViewById(R.id.et_idcard);
		et_address = (EditText) findViewById(R.id.et_address);
		tv_address = (TextView) findViewById(R.id.tv_address);
		ll_auth = (LinearLayout) findViewById(R.id.ll_auth);
		et_monery1 = (EditText) findViewById(R.id.et_monery1);
		et_monery2 = (EditText) findViewById(R.id.et_monery2);
	}

	@Override
	public void initViews() {
		ll_auth.setOnClickListener(this);
		// The address and mobile edit fields are hidden, and text views show the application's
		// address and the user's mobile instead, so neither can be edited.
		et_address.setVisibility(View.GONE);
		tv_address.setVisibility(View.VISIBLE);
		tv_address.setText(((ApplicationEx) getApplication()).address);
		et_mobile.setVisibility(View.GONE);
		tv_mobile.setVisibility(View.VISIBLE);
		tv_mobile.setText(getNowUser().getMobile());
		if (!isAuth) {
			((View) tv_type.getParent().getParent()).setVisibility(View.GONE);
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// The dialog is dismissed for every reply, whatever its request code.
		dissDialog();
		if ("rq_submit_shop_keeper_info".equals(result.getRequestcode())) {
			showToast(result.getError_msg());
			// The server message is shown either way; only "t" closes the screen.
			if ("t".equals(result.getSuccess())) {
				setResult(RESULT_OK);
				finish();
			}
		} else if ("rq_submit_price".equals(result.getRequestcode())) {
			showToast(result.getError_msg());
			if ("t".equals(result.getSuccess())) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_auth:
			// Request code 0 is the one onActivityResult checks for the photo path.
			startActivityForResult(IdentityAuthActivity.class, null, 0);
			break;
		case R.id.tv_right:
			// Each check breaks at the first empty field, so one toast shows and no request is
			// sent.
			if (isAuth) {
				if (et_name.getText().toString().isEmpty()) {
					showToast("请输入姓名");
					break;
				}
				if (et_idcard.getText().toString().isEmpty()) {
					showToast("请输入身份证号");
					break;
				}
				if (imageFile.isEmpty()) {
					showToast("请上传照片");
					break;
				}
				if (et_monery1.getText().toString().isEmpty()) {
					showToast("请输入量房价格");
					break;
				}
				if (et_monery2.getText().toString().isEmpty()) {
					showToast("请输入施工管理价格");
					break;
				}
				showDialog("修改中...");
				isControl.add(false);
				// The mobile sent is the user's stored one, not the hidden et_mobile field, and
				// the coordinates come from the application object.
				ProtocolBill.getInstance().submitShopKeeperInfo(
						this,
						this,
						getNowUser().getUserid(),
						tv_address.getText().toString(),
						((ApplicationEx) getApplication()).longitude,
						((ApplicationEx) getApplication()).latitude, imageFile,
						et_name.getText().toString(),
						et_idcard.getText().toString(), getNowUser()
								.getMobile(), et_monery1.getText().toString(), et_monery2.getText().toString(), "1");
			} else {
				if (et_monery1.getText().toString().isEmpty()) {
					showToast("请输入量房价格");
					break;
				}
				if (et_monery2.getText().toString().isEmpty()) {
					showToast("请输入施工管理价格");
					break;
				}
				showDialog("修改中...");
				isControl.add(false);
				ProtocolBill.getInstance().submitPrice(
						this,
						this,
						getNowUser().getUserid(),
						et_monery1.getText().toString(),
						et_monery2.getText().toString());
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A later successful return replaces any earlier path.
		if (resultCode == RESULT_OK && requestCode == 0) {
			MyLogUtil.e("onActivityResult", data.getStringExtra("imageFile"));
			imageFile = data.getStringExtra("imageFile");
		}
	}
}
