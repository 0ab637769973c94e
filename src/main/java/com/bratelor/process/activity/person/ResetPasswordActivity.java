/*
 * Changes the current user's password. The confirm button runs check and, if it passes, sends the
 * old and new passwords; a success response shows the server's message and closes the screen.
 */
package com.bratelor.process.activity.person;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.InputUtil;
import com.bratelor.process.widgets.CommonTitleBar;

/**
 * 重置密码
 * 
 */
public class ResetPasswordActivity extends BaseProtocolActivity implements
		View.OnClickListener {

	private EditText et_old;
	private EditText et_new;
	private EditText et_confirm;

	public ResetPasswordActivity() {
		super(R.layout.act_reset_psd);
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("修改密码");
		mTitle.setRightText("确定");
		mTitle.getRightText().setOnClickListener(this);

		et_old = (EditText) findViewById(R.id.et_old);
		et_new = (EditText) findViewById(R.id.et_new);
		et_confirm = (EditText) findViewById(R.id.et_confirm);
	}

	@Override
	public void initViews() {
		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hides the keyboard for all three fields on any touch.
		InputUtil.hideInputMethdView(this, et_old);
		InputUtil.hideInputMethdView(this, et_new);
		InputUtil.hideInputMethdView(this, et_confirm);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_change_pswd".equals(result.getRequestcode())) {
			showToast(result.getError());
			dissDialog();
			finish();
		}
	}

	/**
	 * Checks run in order and only the first failing message is shown: emptiness, then length,
	 * then whether new and confirm match.
	 */
	private boolean check() {
		boolean pass = false;
		// Emptiness is tested on trimmed text, so a field holding only spaces counts as empty.
		if (TextUtils.isEmpty(et_old.getText().toString().trim())) {
			showToast(R.string.ui_old_password_hint);
		} else if (TextUtils.isEmpty(et_new.getText().toString().trim())) {
			showToast(R.string.ui_new_password_hint);
		} else if (TextUtils.isEmpty(et_confirm.getText().toString().trim())) {
			showToast(R.string.ui_confirm_password_hint);
		}else if(et_old.length()<6 || et_old.length()>16 || et_confirm.length()<6 || et_confirm.length()>16 || et_new.length()<6 || et_new.length()>16){
			showToast("密码由6-16位字符组成");
		} else if (!et_confirm.getText().toString()
				.equals(et_new.getText().toString())) {
			showToast("两次密码不一致");
		} else {
			pass = true;
		}

		return pass;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			if (check()) {
				showDialog("修改中...");
				isControl.add(false);
				// The passwords are sent untrimmed, exactly as typed.
				ProtocolBill.getInstance().changePswd(this, this,
						getNowUser().getUserid(),
						et_old.getText().toString(),
						et_new.getText().toString());
			}
			break;

		default:
			break;
		}
	}
}
