/*
 * Shows one decoration group and lets the user manage it; the group is named by the id passed as
 * "data" in the intent. initViews requests the group details, and onTaskSuccess fills the list
 * footer and the member rows from the reply. Each later action (photo right, owner choice,
 * pinning, leaving) sends a ProtocolBill request, and its reply comes back through onTaskSuccess
 * keyed by request code. The field p carries the tapped row from the click to its reply, while
 * canChange and currentStaue keep the pin switch in step with the replies.
 */
package com.bratelor.process.activity.decoration;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.activity.person.PersonCenterActivity;
import com.bratelor.process.activity.person.RenameActivity;
import com.bratelor.process.adapter.BaseListAdapter;
import com.bratelor.process.adapter.GroupAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.GroupDetailsModel;
import com.bratelor.process.model.MemberModel;
import com.bratelor.process.model.ShareObj;
import com.bratelor.process.model.UserModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.DialogUtil;
import com.bratelor.process.utils.SPUtil;
import com.bratelor.process.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: GroupActivity
 * @Description: 装修组
 */
public class GroupActivity extends BaseProtocolActivity implements View.OnClickListener {

    /**
     * Shows the members from list through adapter; the settings rows live in the footer view added
     * to it.
     */
    private ListView listview;

    private LinearLayout ll_delete;
    private LinearLayout ll_checkname;
    private LinearLayout ll_group_name;
    private LinearLayout ll_guideline;
    private LinearLayout ll_style;
    private LinearLayout ll_group_info;
    private LinearLayout ll_plan;
    private LinearLayout ll_invite;
    private LinearLayout ll;

    private TextView tv_delete_logout;
    private ImageView im_add;
    private ImageView im_delete;
    private Switch sw_group_top;
    private TextView tv_name;
    private TextView tv_style;
    private TextView tv_guideline;
    private TextView tv_checkname;

    private View view;

    /**
     * Backing list of the adapter; it is cleared and refilled on each group-info reply, so the
     * same instance stays bound.
     */
    private List<MemberModel> list;
    private GroupAdapter adapter;

    /**
     * 装修组id
     */
    private String groupid;
    /**
     * Row index of the member whose photo right or owner flag is being changed. The matching reply
     * branch reads list.get(p), so it is set before each such request is sent; it stays -1 until
     * the first member action.
     */
    private int p = -1;

    /**
     * Null until the first group-info reply; the clicks that read it (leader checks, invite,
     * delete, guideline, style) rely on that reply having arrived.
     */
    private GroupDetailsModel data;

    /**
     * Gate for the pin switch: it opens only after the group info has set the switch, and again
     * after each pin or unpin reply. While it is closed, user flips are undone by the listener.
     */
    private boolean canChange = false;

    public GroupActivity() {
        super(R.layout.act_group);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        listview = (ListView) findViewById(R.id.lv_group);
        getFooterView();
    }

    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Group id sent with every request here; it stays null if the intent carries no
            // extras.
            groupid = (String) getIntent().getExtras().getSerializable("data");
        }
    }

    private void getFooterView() {
        // The footer is inflated with no parent so it can be added to the ListView in initViews;
        // every settings view below is looked up inside it, not in the activity layout.
        view = LayoutInflater.from(this).inflate(R.layout.footerview_group, null);

        ll = (LinearLayout) view.findViewById(R.id.ll);
        ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
        ll_group_name = (LinearLayout) view.findViewById(R.id.ll_group_name);
        ll_guideline = (LinearLayout) view.findViewById(R.id.ll_guideline);
        ll_checkname = (LinearLayout) view.findViewById(R.id.ll_checkname);
        ll_group_info = (LinearLayout) view.findViewById(R.id.ll_group_info);
        ll_style = (LinearLayout) view.findViewById(R.id.ll_style);
        tv_style = (TextView) view.findViewById(R.id.tv_style);
        ll_plan = (LinearLayout) view.findViewById(R.id.ll_plan);
        ll_invite = (LinearLayout) view.findViewById(R.id.ll_invite);
        im_add = (ImageView) view.findViewById(R.id.im_add);
        im_delete = (ImageView) view.findViewById(R.id.im_delete);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_guideline = (TextView) view.findViewById(R.id.tv_guideline);
        tv_checkname = (TextView) view.findViewById(R.id.tv_checkname);
        tv_delete_logout = (TextView) view.findViewById(R.id.tv_delete_logout);
        sw_group_top = (Switch) view.findViewById(R.id.sw_group_top);

        sw_group_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Open gate: remember the new state, close the gate until the reply comes, and
                // send pin when checked or unpin when cleared. Example: switching on sets
                // currentStaue true and canChange false, then calls setHomeGroupTop.
                if (canChange) {
                    currentStaue = isChecked;
                    canChange = false;
                    if (isChecked) {
                        ProtocolBill.getInstance().setHomeGroupTop(GroupActivity.this, GroupActivity.this, getNowUser().getUserid(), groupid);
                    } else {
                        ProtocolBill.getInstance().setHomeGroupCancelTop(GroupActivity.this, GroupActivity.this, getNowUser().getUserid(), groupid);
                    }
                } else {
                    // Closed gate: a flip away from currentStaue is reverted, which fires this
                    // listener once more with equal values and so stops there. Calls from code
                    // that pass currentStaue itself go through unchanged.
                    if (isChecked != currentStaue) {
                        buttonView.setChecked(currentStaue);
                    }
                }
            }
        });

        ll_group_name.setOnClickListener(this);
        ll_guideline.setOnClickListener(this);
        ll_checkname.setOnClickListener(this);
        ll_invite.setOnClickListener(this);
        ll_group_info.setOnClickListener(this);
        ll_style.setOnClickListener(this);
        ll_plan.setOnClickListener(this);
        im_add.setOnClickListener(this);
        im_delete.setOnClickListener(this);
        tv_delete_logout.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        list = new ArrayList<>();
        adapter = new GroupAdapter(this, list);
        // Row buttons report here with their position; the camera and owner actions only act when
        // the group info marks the current user as leader ("1").
        adapter.setOnCustomListener(new BaseListAdapter.OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                switch (v.getId()) {
                    case R.id.im_head:
                        startActivity(PersonCenterActivity.class, list.get(position).getUserid());
                        break;
                    case R.id.im_camera:
                        if ("1".equals(data.getIsleader())) {
                            showDialog("修改中...");
                            isControl.add(false);
                            p = position;
                            // A selected camera icon sends refuseTakePic and an unselected one
                            // sends agreeTakePic; the reply then sets ispic on that row.
                            if (v.isSelected()) {
                                ProtocolBill.getInstance().refuseTakePic(GroupActivity.this, GroupActivity.this, getNowUser().getUserid(), groupid, list.get(position).getUserid());
                            } else {
                                ProtocolBill.getInstance().agreeTakePic(GroupActivity.this, GroupActivity.this, getNowUser().getUserid(), groupid, list.get(position).getUserid());
                            }
                        }
                        break;
                    case R.id.im_user:
                        if ("1".equals(data.getIsleader())) {
                            // Only an unselected owner icon opens the confirm dialog; tapping a
                            // selected one does nothing.
                            if (!v.isSelected()) {
                                DialogUtil.getNoAlertDialog(GroupActivity.this, "您是否将"+list.get(position).getUsername()+"设置为业主，修改后不能更改", "确定", "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showDialog("修改中...");
                                        isControl.add(false);
                                        p = position;
                                        ProtocolBill.getInstance().setHomer(GroupActivity.this, GroupActivity.this, getNowUser().getUserid(), list.get(position).getUserid(), groupid);
                                    }
                                }).show();
                            }
                        }
                        break;
                }
            }
        });

        // Called before setAdapter, which older Android versions require when adding footers.
        listview.addFooterView(view);
        listview.setAdapter(adapter);

        // A loading dialog and an isControl entry go in before each request in this class; the
        // group-info reply then fills the screen.
        showDialog();
        isControl.add(false);
        ProtocolBill.getInstance().getGroupInfo(this, this, getNowUser().getUserid(), groupid);
    }

    @Override
    public void onTaskSuccess(final BaseModel result) {
        // Leaving the group takes two steps: the exit reply triggers a fresh user fetch, and only
        // the user reply stores the user, sets RESULT_OK and closes the screen.
        if ("rq_exit_group".equals(result.getRequestcode())) {
            showToast(result.getError());
            ProtocolBill.getInstance().getUserInfo(this, this, getNowUser().getUserid());
        } else if ("rq_get_userinfo".equals(result.getRequestcode())) {//退出装修组后获取新的用户数据
            // A reply without a user keeps the stored one.
            UserModel u = result.getResult() != null ? (UserModel) result.getResult() : getNowUser();
            setResult(RESULT_OK);
            setNowUser(u);
            dissDialog();
            finish();
        } else if ("rq_agree_take_pic".equals(result.getRequestcode())) {//允许拍照成功
            // If the changed member is the current user, the stored "key_ispic" flag follows the
            // new photo right as well.
            if (list.get(p).getUserid().equals(getNowUser().getUserid())) SPUtil.saveString("key_ispic", "1");
            showToast(result.getError());
            list.get(p).setIspic("1");
            setResult(RESULT_OK);
            adapter.notifyDataSetChanged();
        } else if ("rq_refuse_take_pic".equals(result.getRequestcode())) {//禁止拍照成功
            if (list.get(p).getUserid().equals(getNowUser().getUserid())) SPUtil.saveString("key_ispic", "0");
            showToast(result.getError());
            list.get(p).setIspic("0");
            setResult(RESULT_OK);
            adapter.notifyDataSetChanged();
        } else if ("rq_set_homer".equals(result.getRequestcode())) {//设置业主成功
            showToast(result.getError());
            list.get(p).setIshomer("1");
            setResult(RESULT_OK);
            adapter.notifyDataSetChanged();
        } else if ("rq_get_group_info".equals(result.getRequestcode())) {//获取群组基本信息成功
            // Order matters in this branch: the switch is set while canChange is still false, so
            // the listener sees no change, and the gate opens only afterwards.
            data = (GroupDetailsModel) result.getResult();
            if ("1".equals(data.getIsleader())) {//只有组长可以删除
                ll_delete.setVisibility(View.VISIBLE);
            } else {
                ll_delete.setVisibility(View.GONE);
            }
            tv_name.setText(data.getName());//组名称
            tv_style.setText(data.getStyle());
            tv_guideline.setText(data.getTempletname());//装修指引
            // With no check id the acceptance row is hidden rather than showing an empty name.
            if (!TextUtils.isEmpty(data.getCheckid())) {
                tv_checkname.setText(data.getCheckname());//室内验收
            } else {
                ll_checkname.setVisibility(View.GONE);
            }
            // Any istop other than "1", null included, shows the group as not pinned.
            currentStaue = (data.getIstop() != null && data.getIstop().equals("1")) ? true : false;
            sw_group_top.setChecked(currentStaue);
            canChange = true;
            list.clear();
            list.addAll(data.getGroupmember());
            // Only the first member gets can_change, and only when the current user is leader; the
            // remove and re-add put the same object back at index 0.
            if ("1".equals(data.getIsleader())) {//如果是组长，第一个成员标记为可修改
                MemberModel m = list.get(0);
                m.setCan_change(true);
                list.remove(0);
                list.add(0, m);
            }
            adapter.notifyDataSetChanged();
        } else if ("rq_set_home_group_top".equals(result.getRequestcode())) {
            showToast(result.getError());
            if (result.getSuccess().equals("f")) {
                // currentStaue first, or the still closed listener turns the switch back again.
                currentStaue = false;
                sw_group_top.setChecked(false);
            }
            canChange = true;
        } else if ("rq_set_home_group_cancel_top".equals(result.getRequestcode())) {
            showToast(result.getError());
            if (result.getSuccess().equals("f")) {
                // currentStaue first, or the still closed listener turns the switch back again.
                currentStaue = true;
                sw_group_top.setChecked(true);
            }
            canChange = true;
        }
    }

    @Override
    public void onTaskFail(BaseModel result) {
        // A failed pin or unpin arrives here, not in onTaskSuccess, whose branches set the switch back.
        if ("rq_set_home_group_top".equals(result.getRequestcode()) || "rq_set_home_group_cancel_top".equals(result.getRequestcode())) {
            onTaskSuccess(result);
        } else {
            super.onTaskFail(result);
        }
    }

    /**
     * Pin state the switch must show while the gate is closed. It is set from the group info and
     * from a user flip, and restored after a failed reply; the starting true is overwritten by the
     * group info before the gate first opens.
     */
    private boolean currentStaue = true;

    @Override
    public void onClick(View v) {
        Map<String, String> map;
        switch (v.getId()) {
            case R.id.ll_invite:
                ShareObj s = new ShareObj();
                s.setTitle("装修组邀请");
                // The invite text joins the app name, the current user name, the group name and
                // the share link; the same link is also set as the share URL.
                s.setContent("["+getResources().getString(R.string.app_name)+"]"+getNowUser().getUsername() + "邀请您加入" + data.getName() + "装修,点击" + data.getShareurl());
                s.setUrl(data.getShareurl());
                DialogUtil.getInviteDialog(this, s).show();
                break;
            case R.id.im_add://添加成员
                map = new HashMap<>();
                map.put("groupid", groupid);
                // The add screen receives the current member count as a string, for example "5"
                // for five rows.
                map.put("num", "" + list.size());
                startActivityForResult(AddMemberActivity.class, map, 3);
                break;
            case R.id.im_delete://删除成员
                // Request codes 2 and 3 both lead to a refetch of the group in onActivityResult.
                startActivityForResult(DeleteMemberActivity.class, data, 2);
                break;
            case R.id.ll_group_name://修改组名称
                // RenameActivity gets a list holding the current name, the literal "group" and the
                // group id; request code 1 brings the new name back.
                ArrayList<String> l = new ArrayList<>();
                l.add(tv_name.getText().toString());
                l.add("group");
                l.add(groupid);
                startActivityForResult(RenameActivity.class, l, 1);
                break;
            case R.id.ll_guideline://装修指引
                startActivity(ShootingActivity.class, data.getGroupid());
                break;
            case R.id.ll_checkname://选择验收标准
                startActivity(SelectCheckActivity.class, data.getGroupid());
                break;
            case R.id.ll_group_info://业主房屋信息
                startActivity(GroupInfoActivity.class);
                break;
            case R.id.ll_style:
                // With no house id, the style picker opens. Otherwise the house's decoration
                // screen opens. The result of either (code 12345) stores the returned houseid.
                if ((data.getHouseid() == null) || (data.getHouseid().isEmpty())) {
                    Intent intent = new Intent(this, DecorationStyleActivity.class);
                    intent.putExtra("isSelect", true);
                    startActivityForResult(intent, 12345);
                } else {
                    map = new HashMap<>();
                    map.put("id", data.getHouseid());
                    map.put("isSelect", "false");
                    map.put("type", "");
                    map.put("reply", "0");
                    map.put("title", data.getStyle());
                    startActivityForResult(StartDecorationActivity.class, map, 12345);
                }
                break;
            case R.id.ll_plan:
                startActivity(PlanActivity.class);
                break;
            case R.id.tv_delete_logout://退出装修组
                // The exit request is only sent after the user confirms in the dialog.
                DialogUtil.getNoAlertDialog(this, "退出装修组?", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showDialog("删除中...");
                        isControl.add(false);
                        ProtocolBill.getInstance().exitGroup(GroupActivity.this, GroupActivity.this, getNowUser().getUserid(), groupid);
                    }
                }).show();
                break;
        }
    }

    /**
     * Only RESULT_OK results are handled; a cancelled screen leaves everything as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {//修改组名
                tv_name.setText(data.getStringExtra("name"));
            } else if (requestCode == 2 || requestCode == 3) {//添加或删除群组成员后返回，需要刷新
                showDialog();
                isControl.add(false);
                ProtocolBill.getInstance().getGroupInfo(this, this, getNowUser().getUserid(), groupid);
            } else if (requestCode == 12345) {
                // The parameter named data shadows the field, so this.data is needed to reach the
                // group details. A result without a "houseid" extra stores null, which sends the
                // next style tap to the picker.
                this.data.setHouseid(data.getExtras().getString("houseid"));
            }
        }
    }
}
