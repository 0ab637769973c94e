/*
 * Loads the material list for the house id found in the "data" map and shows each list as an
 * expanded group, keeping a running total of the ticked items. Ticking a row adds or subtracts
 * count times price, and quantity changes reported by the adapter add their difference, so the
 * total is never recomputed from the rows. The send button passes every ticked material to
 * DownOrderActivity while this screen stays open.
 */
package com.bratelor.process.activity.decoration;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.adapter.MaterialListExpandableAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.MaterialListModel;
import com.bratelor.process.model.MaterialModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 材料清单 of a style: tick materials, set quantities, and order the ticked ones.
 */
public class MaterialListActivity extends BaseProtocolActivity {

    private ExpandableListView listView;
    private TextView tv_money;
    private Button btn_send;
    private MaterialListExpandableAdapter adapter;
    private List<MaterialListModel> data = new ArrayList<MaterialListModel>();
    private String houseid;
    /**
     * Changed only by the two adapter listeners below, so it stays right only while each change is
     * reported exactly once.
     */
    private double money = 0;

    public MaterialListActivity() {
        super(R.layout.act_material_list);
    }

    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The extra must be a Map; without a "houseid" key the request goes out with null.
            houseid = ((Map<String, String>) getIntent().getExtras().getSerializable("data")).get("houseid");
        }
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("材料清单");
        listView = (ExpandableListView) findViewById(R.id.lv_material);
        tv_money = (TextView) findViewById(R.id.tv_money);
        btn_send = (Button) findViewById(R.id.btn_send);
    }

    @Override
    public void initViews() {
        // A double prints with a decimal part, so the starting text ends in "0.0".
        tv_money.setText("合计：￥" + money);
        listView.setGroupIndicator(null);
        adapter = new MaterialListExpandableAdapter(this, data);
        adapter.setOnPriceChangeListener(new MaterialListExpandableAdapter.OnPriceChangeListener() {
            @Override
            public void onPriceChange(double price) {
                // a change of a ticked item's quantity, added to the total
                money += price;
                tv_money.setText("合计：￥" + money);
            }
        });
        adapter.setOnCustomListener(new MaterialListExpandableAdapter.OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int group_position) {
            }

            @Override
            public void onCustomerChildListener(View v, int group_position, int position) {
                MaterialModel mm = (MaterialModel) adapter.getChild(group_position, position);
                // E.g. count 3 and price "12.5" give 37.5; a price that is not a number throws
                // NumberFormatException.
                double amount = mm.getCount() * Double.parseDouble(mm.getPrice());
                // Uses the state before the flip: a ticked row is being unticked, so its amount
                // comes off.
                money += mm.is_select() ? -amount : amount;
                mm.setIs_select(!mm.is_select());
                tv_money.setText("合计：￥" + money);
                // Redraws the row so its tick shows the new state.
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<MaterialModel> list = new ArrayList<MaterialModel>();
                for (MaterialListModel mlm : data) {
                    for (MaterialModel mm : mlm.getShopinfo()) {
                        if (mm.is_select()) {
                            list.add(mm);
                        }
                    }
                }
                if (list.isEmpty()) {
                    showToast("请至少选择一项");
                    return;
                }
                // No request code is passed, so this screen stays open behind the order screen.
                startActivity(DownOrderActivity.class, list);
            }
        });
        showDialog();
        isControl.add(false);
        ProtocolBill.getInstance().getShopList(this, this, getNowUser().getUserid(), houseid);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_get_shop_list".equals(result.getRequestcode())) {
            data.clear();
            data.addAll((ArrayList<MaterialListModel>) result.getResult());
            adapter.notifyDataSetChanged();
            // Each group is opened after the adapter knows the new rows, so all materials show
            // without any taps.
            for (int i = 0; i < data.size(); i++) {
                listView.expandGroup(i);
            }
        }
    }
}
