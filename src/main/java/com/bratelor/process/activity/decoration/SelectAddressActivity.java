/*
 * Edits a delivery address. initViews fills four fields from the map read in getIntentData, and
 * the title bar's 确定 runs submit, which checks the trimmed fields and returns them to the caller
 * with RESULT_OK.
 */
package com.bratelor.process.activity.decoration;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.widgets.CommonTitleBar;

import java.util.Map;

/**
 * 收货地址：prefilled from the "data" map {name, mobile, area, address}, returned as extras of the
 * same names.
 */
public class SelectAddressActivity extends BaseActivity {

    private EditText et_name, et_mobile, et_area, et_address;
    /**
     * Null when the intent had no extras; the fields then start empty.
     */
    private Map<String, String> data;

    public SelectAddressActivity() {
        super(R.layout.act_select_address);
    }

    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            data = (Map<String, String>) getIntent().getExtras().getSerializable("data");
        }
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("收货地址");
        mTitle.setRightText("确定");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_area = (EditText) findViewById(R.id.et_area);
        et_address = (EditText) findViewById(R.id.et_address);
    }

    @Override
    public void initViews() {
        if (data != null) {
            // A key missing from the map leaves its field empty.
            et_name.setText(data.get("name"));
            et_mobile.setText(data.get("mobile"));
            et_area.setText(data.get("area"));
            et_address.setText(data.get("address"));
        }
    }

    /**
     * Checks name, mobile, area and address in that order and names only the first empty one; e.g.
     * a name of three spaces trims to "" and gives 请输入收货人, with nothing returned.
     */
    private void submit() {
        String name = et_name.getText().toString().trim();
        String mobile = et_mobile.getText().toString().trim();
        String area = et_area.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        if (name.isEmpty()) {
            showToast("请输入收货人");
        } else if (mobile.isEmpty()) {
            showToast("请输入手机号");
        } else if (area.isEmpty()) {
            showToast("请输入所在地区");
        } else if (address.isEmpty()) {
            showToast("请输入详细地址");
        } else {
            Intent intent = new Intent();
            intent.putExtra("name", name);
            intent.putExtra("mobile", mobile);
            intent.putExtra("area", area);
            intent.putExtra("address", address);
            // Returns RESULT_OK with the trimmed values; a back press instead ends with
            // RESULT_CANCELED and no data.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
