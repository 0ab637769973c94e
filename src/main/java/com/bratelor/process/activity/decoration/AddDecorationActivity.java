/*
 * Builds a new renovation project from a form and sends it to the server through
 * ProtocolBill.createGroup. The form holds area, address and contact name, plus a room layout
 * picked on three wheels in a bottom dialog. A successful reply stores the returned group id on
 * the current user, opens DecoratingListActivity and finishes with RESULT_OK. initViews reads
 * tv_rooms, which findIds assigns, so findIds must have run first.
 */
package com.bratelor.process.activity.decoration;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.adapter.AddRoomsAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.MyWheelView;

import java.util.Map;

/**
 * 新建项目界面
 */

public class AddDecorationActivity extends BaseProtocolActivity {

    /**
     * Wheel layout shown inside dialog. It is inflated once in initViews and reused each time the
     * picker opens.
     */
    private View vw;
    private EditText et_room_area, et_address, et_name;
    private TextView tv_rooms, tv_mobile;
    private MyWheelView wv1, wv2, wv3;
    private AlertDialog dialog;
    /**
     * Taken from the "type" entry of the "data" extra and passed unchanged to createGroup. It
     * stays null when the activity has no extras.
     */
    private String currentType;

    /**
     * Indexed by each wheel's current item when the room text is built, so it covers wheel indices
     * 0 to 9.
     */
    private char[] num = {'零', '一', '两', '三', '四', '五', '六', '七', '八', '九'};
    private Context context = this;

    public AddDecorationActivity() {
        super(R.layout.act_add_decoration);
    }


    @Override
    public void getIntentData() {

        if (getIntent() != null && getIntent().getExtras() != null) {

            // The "data" extra must be a Map of strings; only its "type" entry is read.
            Map<String, String> map = (Map<String, String>) getIntent().getExtras().getSerializable("data");
            currentType = map.get("type");
        }

    }


    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);

        mTitle.setTitle("新建装修");
        mTitle.setRightText("确定");
        // The fields below are assigned after this listener; they are read only when the button is
        // clicked.
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first empty field, so only one toast shows
                // per click. The room layout and mobile are not checked.
                if (et_room_area.getText().toString().isEmpty()) {
                    showToast("请输入房本面积，单位（㎡）");
                } else if (et_address.getText().toString().isEmpty()) {
                    showToast("请输入地址");
                } else if (et_name.getText().toString().isEmpty()) {
                    showToast("请输入联系人");
                } else {

                    showDialog();
                    ProtocolBill.getInstance().createGroup(AddDecorationActivity.this, AddDecorationActivity.this,
                            getNowUser().getUserid(),
                            tv_mobile.getText().toString(),
                            et_room_area.getText().toString(),
                            wv1.getCurrentItem() + "," + wv2.getCurrentItem() + "," + wv3.getCurrentItem(),
                            et_address.getText().toString(),
                            et_name.getText().toString(), currentType, "");
                }
            }
        });

        et_room_area = (EditText) findViewById(R.id.et_room_area);
        tv_rooms = (TextView) findViewById(R.id.tv_rooms);
        et_address = (EditText) findViewById(R.id.et_address);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
    }


    @Override
    public void initViews() {

        // Inflated without a parent, because it becomes the content of dialog below.
        vw = LayoutInflater.from(this).inflate(R.layout.view_wheel, null);
        wv1 = (MyWheelView) vw.findViewById(R.id.wv1);
        wv1.setCyclic(true);
        wv1.setViewAdapter(new AddRoomsAdapter(context, "室"));
        wv2 = (MyWheelView) vw.findViewById(R.id.wv2);
        wv2.setCyclic(true);
        wv2.setViewAdapter(new AddRoomsAdapter(context, "厅"));
        wv3 = (MyWheelView) vw.findViewById(R.id.wv3);
        wv3.setCyclic(true);
        wv3.setViewAdapter(new AddRoomsAdapter(context, "卫"));


        // All three wheels start at index 0, so tv_rooms first reads num[0] three times.
        wv1.setCurrentItem(0);
        wv2.setCurrentItem(0);
        wv3.setCurrentItem(0);

        vw.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        vw.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text colour changes only once a choice is confirmed.
                tv_rooms.setTextColor(getResources().getColor(R.color.t4a4a4a));
                // For example, wheels at 3, 2 and 1 give "三室两厅一卫", since num[2] is '两'.
                tv_rooms.setText(num[wv1.getCurrentItem()] + "室" + num[wv2.getCurrentItem()] + "厅" +
                        num[wv3.getCurrentItem()] + "卫");

                dialog.dismiss();
            }
        });
        tv_rooms.setText(num[wv1.getCurrentItem()] + "室" + num[wv2.getCurrentItem()] + "厅" +
                num[wv3.getCurrentItem()] + "卫");
        // The dialog is created once and shown on each click of the row that holds tv_rooms.
        dialog = new AlertDialog.Builder(this).create();
        dialog.setView(vw);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        ((View)tv_rooms.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each opening resets the wheels to 0, so the picker does not show the last
                // confirmed layout.
                wv1.setCurrentItem(0);
                wv2.setCurrentItem(0);
                wv3.setCurrentItem(0);
                dialog.show();
            }
        });

        // The mobile shown here is the value createGroup later reads from tv_mobile.
        tv_mobile.setText(getNowUser().getMobile());

    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_add_mark_".equals(result.getRequestcode())) {

            dissDialog();
            showToast(result.getError());
            if (result.getSuccess().equals("t")){
                // On success ("t"), the result is the new group id and it is stored on the current
                // user. RESULT_OK is reported to the caller.
                getNowUser().setGroupid((String) result.getResult());
                startActivity(DecoratingListActivity.class);
                setResult(RESULT_OK);
                finish();
            }
        } else if ("rq_create_group".equals(result.getRequestcode())) {

            dissDialog();
            showToast(result.getError());
            if (result.getSuccess().equals("t")) {
                getNowUser().setGroupid((String) result.getResult());
                startActivity(DecoratingListActivity.class);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

}
