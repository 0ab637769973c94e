package com.bratelor.process.activity.decoration;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.adapter.AddMemberAdapter;
import com.bratelor.process.adapter.BaseListAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.ContactModel;
import com.bratelor.process.model.UserModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.InputUtil;
import com.bratelor.process.utils.StringUtil;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.ScrollDisabledListView;

import java.util.ArrayList;
import java.util.Map;

public class AddMemberActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * lv_added shows list1, the numbers to invite. lv_recently shows list2, the recent contacts.
     */
    private ScrollDisabledListView lv_added, lv_recently;
    private EditText et_phone;
    private TextView tv_add, tv_right;

    /**
     * A recent contact added to list1 is the same object as in list2, so its isselect flag is
     * shared between both lists.
     */
    private ArrayList<ContactModel> list1, list2;
    private AddMemberAdapter adapter1, adapter2;

    private String groupid;
    private int size=0;

    public AddMemberActivity() {
        super(R.layout.act_add_member);
    }

    @Override
    public void getIntentData() {

        if (getIntent() != null && getIntent().getExtras() != null) {
            Map<String,String> m=(Map<String, String>) getIntent().getExtras().getSerializable("data");
            if(m!=null){
                groupid=m.get("groupid");
                // "num" is the number of people already in the group. It counts toward the
                // 40-person limit together with list1.
                size=StringUtil.parseInt(m.get("num"));
            }
        }
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setRightText("确定");
        mTitle.setTitle("添加装修小伙伴");

        mTitle.hideLeftIcon();
        mTitle.setLeftText("取消");
        tv_right = mTitle.getRightText();
        tv_add = (TextView) findViewById(R.id.tv_add);
        et_phone = (EditText) findViewById(R.id.et_mobile);
        lv_added = (ScrollDisabledListView) findViewById(R.id.lv_added);
        lv_recently = (ScrollDisabledListView) findViewById(R.id.lv_recently);


    }

    @Override
    public void initViews() {
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        adapter1 = new AddMemberAdapter(this, list1, 1);
        adapter1.setOnCustomListener(new BaseListAdapter.OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {

                switch (v.getId()) {
                    case R.id.im_delete:
                        // Removing a pending member also clears the selected flag of the matching
                        // recent contact, if there is one, so both lists stay in step.
                        int i = search(list1.get(position).getMobile(), list2);
                        if (i != -1) {
                            list2.get(i).setIsselect(false);
                        }
                        list1.remove(position);
                        adapter1.notifyDataSetChanged();
                        adapter2.notifyDataSetChanged();
                        canSubmit();
                        break;

                }

            }
        });
        adapter2 = new AddMemberAdapter(this, list2, 2);

        lv_added.setAdapter(adapter1);
        lv_recently.setAdapter(adapter2);

        lv_recently.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // New selections are allowed only while existing plus pending members stay below
                // 40. For example, with 38 existing and 1 pending, one more can be added. A ticked
                // contact can always be unticked.
                if(list1.size()+size<40 || list2.get(i).isselect()){
                    View vw = view.findViewById(R.id.im_select);
                    if (vw.isSelected()) {
                        int k = search(list2.get(i).getMobile(), list1);
                        if (k != -1) {
                            list1.remove(k);
                        }
                        list2.get(i).setIsselect(false);
                    } else {
                        list2.get(i).setIsselect(true);
                        list1.add(list2.get(i));
                    }
                    canSubmit();
                    adapter1.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                }else{
                    showToast("装修组最多40人");
                }

            }
        });

        tv_add.setOnClickListener(this);
        tv_add.setClickable(false);
        tv_right.setOnClickListener(this);


        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The add button is enabled only when the input is exactly 11 characters long.
                if (et_phone.getText().toString().length() != 11) {
                    tv_add.setClickable(false);
                    tv_add.setBackgroundResource(R.drawable.shape_round_td0d0d0);
                    tv_add.setTextColor(getResources().getColor(R.color.td0d0d0));
                } else {
                    tv_add.setClickable(true);
                    tv_add.setBackgroundResource(R.drawable.shape_round_t1dcc1d);
                    tv_add.setTextColor(getResources().getColor(R.color.tffffff));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        showDialog();
        // One isControl entry is added for the single recent-member request made here.
        isControl.add(false);
        ProtocolBill.getInstance().getRecentMemberList(this, this, getNowUser().getUserid(), groupid);
        // This must run after tv_right gets its click listener, because setOnClickListener makes a
        // view clickable again.
        canSubmit();

    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_getRecentMemberList".equals(result.getRequestcode())) {

            ArrayList<ContactModel> l = (ArrayList<ContactModel>) result.getResult();
            // An empty or null response leaves the current recent list unchanged, but the dialog
            // is still dismissed.
            if (l != null && l.size() != 0) {
                list2.clear();
                list2.addAll(l);
                adapter2.notifyDataSetChanged();
            }

            dissDialog();
        } else if ("rq_invite_member".equals(result.getRequestcode())) {

            showToast(result.getError());
            // After the invite, the user info is reloaded so the current user reflects the new
            // group. The dialog stays up until that reply arrives.
            ProtocolBill.getInstance().getUserInfo(this,this,getNowUser().getUserid());
        } else if ("rq_get_userinfo".equals(result.getRequestcode())) {

            // A reply without a user keeps the stored one.
            UserModel u = result.getResult() != null ? (UserModel) result.getResult() : getNowUser();
            setResult(-1);
            setNowUser(u);
            dissDialog();
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere hides the keyboard before the event is dispatched.
        InputUtil.hideInputMethdView(this, et_phone);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_add:
                if(list1.size()+size<40){
                    // A duplicate is detected by an exact match on the trimmed mobile number.
                    int c1 = search(et_phone.getText().toString().trim(), list1);
                    int c2 = search(et_phone.getText().toString().trim(), list2);
                    if (c1 == -1) {


                        // A number found among the recent contacts reuses that contact and marks
                        // it selected. Otherwise a new entry is created with only the mobile
                        // number set.
                        if (c2 != -1) {
                            list2.get(c2).setIsselect(true);
                            list1.add(list2.get(c2));
                        } else {
                            ContactModel c = new ContactModel();
                            c.setMobile(et_phone.getText().toString().trim());
                            list1.add(c);
                        }
                        adapter1.notifyDataSetChanged();
                        adapter2.notifyDataSetChanged();
                    } else {
                        showToast("该用户已在添加列表中");
                    }
                    // The input is cleared whether the number was added or rejected as a
                    // duplicate.
                    et_phone.setText("");
                    canSubmit();
                }else{
                    showToast("装修组最多40人");
                }

                break;
            case R.id.tv_right:

                showDialog("添加中...");
                // Two isControl entries are added because this submit leads to two requests: the
                // invite, then the user-info reload.
                isControl.add(false);
                isControl.add(false);
                String members = "";
                for (ContactModel m : list1) {
                    members += m.getMobile() + ",";
                }
                // The trailing comma is dropped, so mobiles A and B become "A,B". This relies on
                // list1 being non-empty, which canSubmit ensures by making the button clickable
                // only then.
                members = members.substring(0, members.length() - 1);
                ProtocolBill.getInstance().inviteMember(this, this, getNowUser().getUserid(), groupid, members);
                break;
        }

    }


    /**
     * Returns the index of the first entry whose mobile equals moblie, or -1 if none matches.
     * moblie must not be null.
     */
    private int search(String moblie, ArrayList<ContactModel> l) {
        for (int i = 0; i < l.size(); i++) {
            if (moblie.equals(l.get(i).getMobile())) {
                return i;
            }
        }
        return -1;
    }

    private void canSubmit() {

        if (list1 == null || list1.size() == 0) {
            tv_right.setClickable(false);
        } else {
            tv_right.setClickable(true);
        }
    }

}
