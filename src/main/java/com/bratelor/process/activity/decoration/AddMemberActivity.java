/*
 * Builds a list of phone numbers to invite into a group and sends them in one inviteMember
 * request. Numbers come from ticking rows of the recent-contact list fetched at start, or from
 * typing an 11-character number. Every change to addedList updates both adapters and calls
 * canSubmit, so the title's confirm button is clickable only while something is pending. After the
 * invite reply, the user info is fetched again and stored, and the screen then finishes with
 * RESULT_OK.
 */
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
     * lv_added shows addedList, the numbers to invite. lv_recently shows recentList, the recent
     * contacts.
     */
    private ScrollDisabledListView lv_added, lv_recently;
    private EditText et_phone;
    private TextView tv_add, tv_right;

    /**
     * A recent contact added to addedList is the same object as in recentList, so its isselect flag
     * is shared between both lists.
     */
    private ArrayList<ContactModel> addedList, recentList;
    private AddMemberAdapter addedAdapter, recentAdapter;

    /**
     * Read from the "data" extra and passed to both getRecentMemberList and inviteMember.
     */
    private String groupid;
    /**
     * Stays 0 when the activity has no "data" extra.
     */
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
                // 40-person limit together with addedList.
                size=StringUtil.parseInt(m.get("num"));
            }
        }
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setRightText("确定");
        mTitle.setTitle("添加装修小伙伴");

        // The left icon is replaced by the text "取消".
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
        addedList = new ArrayList<>();
        recentList = new ArrayList<>();
        addedAdapter = new AddMemberAdapter(this, addedList, 1);
        addedAdapter.setOnCustomListener(new BaseListAdapter.OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {

                switch (v.getId()) {
                    // Deleting a pending entry also unticks the recent contact with the same
                    // mobile, so that contact can be picked again.
                    case R.id.im_delete:
                        int i = search(addedList.get(position).getMobile(), recentList);
                        if (i != -1) {
                            recentList.get(i).setIsselect(false);
                        }
                        addedList.remove(position);
                        addedAdapter.notifyDataSetChanged();
                        recentAdapter.notifyDataSetChanged();
                        canSubmit();
                        break;

                }

            }
        });
        recentAdapter = new AddMemberAdapter(this, recentList, 2);

        lv_added.setAdapter(addedAdapter);
        lv_recently.setAdapter(recentAdapter);

        lv_recently.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // New selections are allowed only while existing plus pending members stay below
                // 40. For example, with 38 existing and 1 pending, one more can be added. A ticked
                // contact can always be unticked.
                if(addedList.size()+size<40 || recentList.get(i).isselect()){
                    View vw = view.findViewById(R.id.im_select);
                    // The selected state of the row's im_select view decides whether this tap
                    // removes or adds the contact.
                    if (vw.isSelected()) {
                        // The entry is removed by matching mobile, not by object identity.
                        int k = search(recentList.get(i).getMobile(), addedList);
                        if (k != -1) {
                            addedList.remove(k);
                        }
                        recentList.get(i).setIsselect(false);
                    } else {
                        recentList.get(i).setIsselect(true);
                        // The same object from recentList is added, so its isselect flag is shared
                        // between both lists.
                        addedList.add(recentList.get(i));
                    }
                    canSubmit();
                    addedAdapter.notifyDataSetChanged();
                    recentAdapter.notifyDataSetChanged();
                }else{
                    showToast("装修组最多40人");
                }

            }
        });

        tv_add.setOnClickListener(this);
        // tv_add stays unclickable until the watcher sees exactly 11 characters.
        tv_add.setClickable(false);
        tv_right.setOnClickListener(this);


        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the length is tested here. A 10-character entry keeps the button grey, and
                // 11 characters turn it green and clickable.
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
        // The recent list is requested once at start. canSubmit then leaves confirm unclickable,
        // because addedList is still empty.
        showDialog();
        isControl.add(false);
        ProtocolBill.getInstance().getRecentMemberList(this, this, getNowUser().getUserid(), groupid);
        canSubmit();

    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_getRecentMemberList".equals(result.getRequestcode())) {

            ArrayList<ContactModel> l = (ArrayList<ContactModel>) result.getResult();
            // A null or empty reply leaves recentList untouched.
            if (l != null && l.size() != 0) {
                recentList.clear();
                recentList.addAll(l);
                recentAdapter.notifyDataSetChanged();
            }

            dissDialog();
        } else if ("rq_invite_member".equals(result.getRequestcode())) {

            showToast(result.getError());
            // The reply's message is shown. The screen finishes only after the refreshed user info
            // arrives in the branch below.
            ProtocolBill.getInstance().getUserInfo(this,this,getNowUser().getUserid());
        } else if ("rq_get_userinfo".equals(result.getRequestcode())) {

            // A reply without a user keeps the stored one.
            UserModel u = result.getResult() != null ? (UserModel) result.getResult() : getNowUser();
            // The caller receives RESULT_OK before the stored user is replaced and the screen
            // closes.
            setResult(RESULT_OK);
            setNowUser(u);
            dissDialog();
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch hides the keyboard for et_phone before the event is dispatched normally.
        InputUtil.hideInputMethdView(this, et_phone);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_add:
                // Uses the same 40-person cap as ticking a recent contact.
                if(addedList.size()+size<40){
                    // The typed text is trimmed and compared by exact mobile string against both
                    // lists.
                    int addedIndex = search(et_phone.getText().toString().trim(), addedList);
                    int recentIndex = search(et_phone.getText().toString().trim(), recentList);
                    if (addedIndex == -1) {


                        // A typed number that matches a recent contact ticks and reuses that
                        // object, so deleting it later unticks the contact.
                        if (recentIndex != -1) {
                            recentList.get(recentIndex).setIsselect(true);
                            addedList.add(recentList.get(recentIndex));
                        } else {
                            // An unknown number becomes a new ContactModel that holds only its
                            // mobile.
                            ContactModel c = new ContactModel();
                            c.setMobile(et_phone.getText().toString().trim());
                            addedList.add(c);
                        }
                        addedAdapter.notifyDataSetChanged();
                        recentAdapter.notifyDataSetChanged();
                    } else {
                        showToast("该用户已在添加列表中");
                    }
                    // The field is cleared whether or not the number was added. Clearing fires the
                    // watcher, which disables tv_add again, since length 0 is not 11.
                    et_phone.setText("");
                    canSubmit();
                }else{
                    showToast("装修组最多40人");
                }

                break;
            case R.id.tv_right:

                showDialog("添加中...");
                isControl.add(false);
                isControl.add(false);
                String members = "";
                // The mobiles are joined in addedList order, each followed by a comma.
                for (ContactModel m : addedList) {
                    members += m.getMobile() + ",";
                }
                // The trailing comma is dropped, so mobiles A and B become "A,B". This relies on
                // addedList being non-empty, which canSubmit ensures by making the button
                // clickable only then.
                members = members.substring(0, members.length() - 1);
                ProtocolBill.getInstance().inviteMember(this, this, getNowUser().getUserid(), groupid, members);
                break;
        }

    }


    /**
     * Scans linearly and returns the first index whose mobile equals the given string, or -1 when
     * none matches. The string must be non-null.
     */
    private int search(String moblie, ArrayList<ContactModel> l) {
        for (int i = 0; i < l.size(); i++) {
            if (moblie.equals(l.get(i).getMobile())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only toggles whether the title's confirm text is clickable. A null or empty list disables
     * it.
     */
    private void canSubmit() {

        if (addedList == null || addedList.size() == 0) {
            tv_right.setClickable(false);
        } else {
            tv_right.setClickable(true);
        }
    }

}
