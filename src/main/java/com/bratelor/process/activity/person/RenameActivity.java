/*
 * Edits either the current user's name or a group's name, chosen by the type passed in. The save
 * button sends the rename request, and its response ends the screen with RESULT_OK.
 */
package com.bratelor.process.activity.person;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.UserModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.InputUtil;
import com.bratelor.process.widgets.CommonTitleBar;

import java.util.ArrayList;

/**
 * 修改名字
 * 
 */
public class RenameActivity extends BaseProtocolActivity implements View.OnClickListener {

	private EditText et_name;
	
	private String name;
	private String type;
	
	private String groupid;

	public RenameActivity() {
		super(R.layout.act_rename);
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.hideLeftIcon();
		mTitle.setTitle("名字");
		mTitle.setLeftText("取消");
		mTitle.setRightText("保存");
		mTitle.getRightText().setOnClickListener(this);

		et_name = (EditText) findViewById(R.id.et_name);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void getIntentData() {
		if(getIntent()!=null && getIntent().getExtras()!=null){
			// The extra is a string list holding name and type, plus a group id when it has three
			// items; any other size leaves all three fields null.
			ArrayList<String> l = (ArrayList<String>) getIntent().getExtras().getSerializable("data");
			if(l!=null && l.size()==2){
				this.name = l.get(0);
				this.type = l.get(1);
			}
			if(l!=null && l.size()==3){
				this.name = l.get(0);
				this.type = l.get(1);
				this.groupid = l.get(2);
			}
		}
	}

	@Override
	public void initViews() {
		et_name.setText(name);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_modify_username".equals(result.getRequestcode())) {
			showToast(result.getError());

			UserModel u = getNowUser();
			// The cached user is updated from the field's text at response time and saved back, so
			// other screens see the new name; no data is returned to the caller.
			u.setUsername(et_name.getText().toString());
			setResult(RESULT_OK);
			setNowUser(u);

			dissDialog();
			finish();
		}else if("rq_modifyGroupName".equals(result.getRequestcode())){
			showToast(result.getError());
			
			Intent intent = new Intent();
			// The caller receives the new group name in the "name" extra.
			intent.putExtra("name", et_name.getText().toString());
			setResult(RESULT_OK, intent);

			dissDialog();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			// Only the "me" type enforces the 20-character limit; every other type is treated as a
			// group rename using groupid.
			if ("me".equals(type)) {
				if(et_name.getText().toString().length()<=20){
					showDialog("修改中...");
					isControl.add(false);
					ProtocolBill.getInstance().modifyUserName(this, this, getNowUser().getUserid(),et_name.getText().toString());
				}else{
					showToast("用户名最多20位");
				}
			} else {
				showDialog("修改中...");
				isControl.add(false);
				ProtocolBill.getInstance().modifyGroupName(this, this, getNowUser().getUserid(), groupid, et_name.getText().toString());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch on the screen hides the soft keyboard before normal dispatch.
		InputUtil.hideInputMethdView(this, et_name);
		return super.dispatchTouchEvent(ev);
	}
}
