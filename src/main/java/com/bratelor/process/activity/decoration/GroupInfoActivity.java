/*
 * Shows the house details of the current user's group without allowing edits. initViews disables
 * every field and requests the home info with the stored user and group ids, and onTaskSuccess
 * writes the reply into the fields. Empty values leave a hint, except rooms, which fall back to a
 * fixed zero text.
 */
package com.bratelor.process.activity.decoration;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.GroupInfoModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.MyWheelView;

/**
 * 功能描述：装修组-----------装修房信息
 */

public class GroupInfoActivity extends BaseProtocolActivity {

    private String currentType;
    private AlertDialog dialog;
    private EditText et_room_area;
    private TextView tv_rooms;
    private EditText et_address;
    private EditText et_name;
    private EditText et_phone;
    private MyWheelView wv1;
    private MyWheelView wv2;
    private MyWheelView wv3;
    private Context context = this;

    public GroupInfoActivity() {
        super(R.layout.act_group_info);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("装修房信息");
        et_room_area = (EditText) findViewById(R.id.et_room_area);
        tv_rooms = (TextView) findViewById(R.id.tv_rooms);
        et_address = (EditText) findViewById(R.id.et_address);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_mobile);
    }

    @Override
    public void initViews() {
        // The fields are display only, so input is turned off before the data arrives.
        et_room_area.setEnabled(false);
        tv_rooms.setEnabled(false);
        et_address.setEnabled(false);
        et_name.setEnabled(false);
        et_phone.setEnabled(false);
        ProtocolBill.getInstance().getHomeInfo(this, this, getNowUser().getUserid(), getNowUser().getGroupid());
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_get_home_info".equals(result.getRequestcode())) {
            GroupInfoModel data = (GroupInfoModel) result.getResult();
            // A non-empty area gets the ㎡ suffix; an empty one shows "0㎡" only as a hint.
            if (!data.getArea().isEmpty()) {
                et_room_area.setText(data.getArea() + "㎡");
            } else {
                et_room_area.setHint("0㎡");
            }

            if (!data.getRooms().isEmpty()) {
                //1,1,0
                String[] s = data.getRooms().split(",");
                tv_rooms.setText(num[Integer.parseInt(s[0])] + "室" + num[Integer.parseInt(s[1])] + "厅" + num[Integer.parseInt(s[2])] + "卫");
            } else {
                tv_rooms.setText("零室零厅零卫");
            }

            if (!data.getAddress().isEmpty()) {
                et_address.setText(data.getAddress());
            } else {
                et_address.setHint("");
            }

            if (!data.getUsername().isEmpty()) {
                et_name.setText(data.getUsername());
            } else {
                et_name.setHint("");
            }

            if (!data.getMobile().isEmpty()) {
                et_phone.setText(data.getMobile());
            } else {
                et_phone.setHint("");
            }
        }
    }

    /**
     * Index-to-numeral table for the room text: index n gives the word for n from 0 to 9, with 两
     * used for two.
     */
    private char[] num = {'零', '一', '两', '三', '四', '五', '六', '七', '八', '九',};
}
