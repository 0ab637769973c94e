/*
 * Shows the installed version name and asks the server for release entries. The first entry marked
 * "android" with latestversion "1" decides whether a newer version is offered. If its version name
 * differs from the installed one, the row shows it, stores its update url and becomes clickable,
 * and a tap opens that url with a VIEW intent. If the names match, the row stays unclickable and
 * shows the up-to-date text.
 */
package com.bratelor.process.activity.person;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.AboutModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.widgets.CommonTitleBar;

import java.util.ArrayList;

public class AboutActivity extends BaseProtocolActivity implements View.OnClickListener{

	private TextView tv_version,tv_new_version;
	private ImageView im_right;
	private LinearLayout ll_update;
	private String url;

	public AboutActivity() {
		super(R.layout.act_about);
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_new_version = (TextView) findViewById(R.id.tv_new_version);
		im_right = (ImageView) findViewById(R.id.im_right1);
		ll_update= (LinearLayout) findViewById(R.id.ll_update);
	}

	@SuppressLint("SetTextI18n") @Override
	public void initViews() {
		tv_version.setText("当前版本"+getVersion());
		// setOnClickListener makes the view clickable, so the setClickable(false) below has to
		// come after it.
		ll_update.setOnClickListener(this);
		// Clickable only once a reply has given the update's url.
		ll_update.setClickable(false);
		// A progress dialog is shown and a false flag is added to the inherited isControl list
		// before the request is sent.
		showDialog();
		isControl.add(false);
		ProtocolBill.getInstance().getAbout(this, this);

	}

	@SuppressLint("SetTextI18n") @Override
	public void onTaskSuccess(BaseModel result) {
		// Replies for any other request code are ignored.
		if("rq_get_about".equals(result.getRequestcode())) {
			ArrayList<AboutModel> about= (ArrayList<AboutModel>) result.getResult();
			for (AboutModel model:about) {
				if(model.getApktype().equals("android") && model.getLatestversion().equals("1")){
					// This is an exact string match: "1.2" and "1.2.0" count as different, so an
					// update would be offered.
					if(getVersion().equals(model.getVersionname())){
						im_right.setVisibility(View.GONE);
						tv_new_version.setText(R.string.ui_new_version);
						ll_update.setClickable(false);
					}else{
						im_right.setVisibility(View.VISIBLE);
						tv_new_version.setText("最新版本"+model.getVersionname());
						ll_update.setClickable(true);
						url=model.getUpdateurl();
					}

					// Only the first matching entry is used; later entries are never looked at.
					return;
				}
			}
		}
	}

	//获取app版本号
	public String getVersion() {
		// Returns a fixed fallback text when the package info cannot be read.
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "未知版本号";
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.ll_update:
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				// url is set only in the branch that also makes the row clickable.
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
				break;
		}
	}
}
