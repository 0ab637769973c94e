/*
 * Top-up screen: a positive amount is stored in the inherited money field, getRechargeSign starts
 * the payment, and the listener set here closes the screen when the payment reports back.
 */
package com.bratelor.process.activity.pay;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bratelor.process.R;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.widgets.CommonTitleBar;

public class RechargeActivity extends BasePayActivity {

	private EditText et_monery;
	private Button btn_upload;
	
	public RechargeActivity() {
		super(R.layout.act_recharge);
		payType = 1;
	}

	/**
	 * Views are looked up here rather than in findIds.
	 */
	@Override
	public void initViews() {
		type = "1";
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("充值");
		et_monery = (EditText) findViewById(R.id.et_monery);
		btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty text, a lone "." and any amount of zero, such as "0.0", are rejected.
				if(!et_monery.getText().toString().replace(".", "").isEmpty() && Double.parseDouble(et_monery.getText().toString()) > 0) {
					// money must be set before getRechargeSign runs on the next line.
					money = Double.parseDouble(et_monery.getText().toString());
					getRechargeSign();
				} else {
					showToast("请输入充值金额");
				}
				
			}
		});
		// Success and cancel both return RESULT_OK and close the screen, so a caller cannot tell
		// them apart by result code.
		listener = new OnPayResultListener(){
			@Override
			public void payOk() {
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void payCancel() {
				setResult(RESULT_OK);
				finish();
			}
		};
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		super.onTaskSuccess(result);
	}
}
