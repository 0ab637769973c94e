/*
 * Shows a list of materials to order, their total price and a delivery address, then submits the
 * order once payment completes. The first item's count decides the mode. A count other than -1
 * means fixed quantities, and the total is computed once. A count of -1 means group mode: every
 * count starts at 0, and the total follows row ticks, the select-all toggle and price changes
 * reported by the adapter. The send button checks the total and the address, builds the
 * "key,count" string and opens the pay dialog. On payment the string is submitted with the address
 * picked in SelectAddressActivity, and a successful submit returns RESULT_OK and closes the
 * screen.
 */
package com.bratelor.process.activity.decoration;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.pay.BasePayActivity;
import com.bratelor.process.adapter.BaseListAdapter;
import com.bratelor.process.adapter.DownOrderAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.MaterialModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.MyLogUtil;
import com.bratelor.process.widgets.CommonTitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownOrderActivity extends BasePayActivity {

    private ImageView iv_select;
    private TextView tv_monery;
    private Button btn_send;
    private ListView listView;
    private DownOrderAdapter adapter;
    private List<MaterialModel> data;
    private TextView tv_select_address, tv_name, tv_mobile, tv_address;
    /**
     * Number of ticked rows; it starts at the item count and is compared with data.size() to
     * choose the select-all icon.
     */
    private int isSelectNum = 0;
    private boolean isGroup = false;
    /**
     * Address parts, filled from the address picker's result and sent back to it as extras when it
     * is reopened.
     */
    private String name = "", mobile = "", area = "", address = "";

    public DownOrderActivity() {
        super(R.layout.act_down_order);
    }

    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            data = (List<MaterialModel>) getIntent().getExtras().getSerializable("data");
            isSelectNum = data.size();
            money = 0;
            // Fixed-quantity example: items priced "2.5" with count 4 and "1" with count 3 give
            // money 13.0.
            if (data.get(0).getCount() != -1) {
                for (int i = 0; i < data.size(); i++) {
                    money += Double.parseDouble(data.get(i).getPrice()) * data.get(i).getCount();
                }
                isGroup = false;
            } else {
                for (int i = 0; i < data.size(); i++) {
                    // In group mode ticking an item adds count × price, which is 0 until the
                    // adapter changes that item's count.
                    data.get(i).setCount(0);
                }
                isGroup = true;
            }
        }
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("订单");
        iv_select = (ImageView) findViewById(R.id.iv_select);
        tv_monery = (TextView) findViewById(R.id.tv_money);
        btn_send = (Button) findViewById(R.id.btn_send);
        listView = (ListView) findViewById(R.id.lv_list);
        tv_select_address = (TextView) findViewById(R.id.tv_select_address);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_address = (TextView) findViewById(R.id.tv_address);
    }

    @Override
    public void initViews() {
        // Shows the total from getIntentData, which is 0 in group mode.
        tv_monery.setText("￥" + money);
        adapter = new DownOrderAdapter(this, data, isGroup);
        if (isGroup) {
            iv_select.setImageResource(isSelectNum == data.size() ? R.drawable.ic_material_sel : R.drawable.ic_material_nor);
            iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If not everything is ticked, tick all; otherwise untick all. The total then
                    // counts the ticked items again.
                    boolean isSelectAll = isSelectNum != data.size();
                    isSelectNum = isSelectAll ? data.size() : 0;
                    iv_select.setImageResource(isSelectAll ? R.drawable.ic_material_sel : R.drawable.ic_material_nor);
                    money = 0;
                    for (MaterialModel mm : data) {
                        mm.setIs_select(isSelectAll);
                        if (isSelectAll) {
                            money += mm.getCount() * Double.parseDouble(mm.getPrice());
                        }
                    }
                    tv_monery.setText("￥" + money);
                    adapter.notifyDataSetChanged();
                }
            });
            adapter.setOnPriceChangeListener(new DownOrderAdapter.OnPriceChangeListener() {
                @Override
                public void onPriceChange(double price) {
                    // The adapter's reported price is added straight to the running total.
                    money += price;
                    tv_monery.setText("￥" + money);
                }
            });
            adapter.setOnCustomListener(new BaseListAdapter.OnCustomListener() {
                @Override
                public void onCustomerListener(View v, int position) {
                    // The flag is read before it is flipped below. So a ticked row subtracts count
                    // × price and an unticked row adds it, e.g. count 2 at "3.5" moves the total
                    // by 7.0.
                    if (data.get(position).is_select()) {
                        isSelectNum--;
                        money -= data.get(position).getCount() * Double.parseDouble(data.get(position).getPrice());
                    } else {
                        isSelectNum++;
                        money += data.get(position).getCount() * Double.parseDouble(data.get(position).getPrice());
                    }
                    // Kept to the fen, so ticking back and forth leaves no floating remainder.
                    money = Math.round(money * 100) / 100.0;
                    tv_monery.setText("￥" + money);
                    // The select-all icon shows as ticked only when every row is ticked.
                    iv_select.setImageResource(isSelectNum == data.size() ? R.drawable.ic_material_sel : R.drawable.ic_material_nor);
                    data.get(position).setIs_select(!data.get(position).is_select());
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            ((View) iv_select.getParent()).setVisibility(View.GONE);
        }
        listView.setAdapter(adapter);
        // A completed payment places the order with the chosen address.
        listener = new OnPayResultListener() {
            @Override
            public void payOk() {
                // Sends the string built by the send button, with the address as "area address"
                // and the current user's id and group id.
                ProtocolBill.getInstance().submitShopList(DownOrderActivity.this, DownOrderActivity.this, getNowUser().getUserid(),
                        orderidlist.toString(), area + " " + address, mobile, name, getNowUser().getGroupid());
            }

            @Override
            public void payCancel() {
            }
        };
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In group mode the total stays 0 when nothing is ticked, or when only items with
                // count 0 are ticked, so this blocks an empty order.
                if (money <= 0) {
                    showToast("请至少选择一项");
                    return;
                }
                // tv_address is only filled by onActivityResult, so an address must be picked
                // first.
                if (tv_address.getText().toString().isEmpty()) {
                    showToast("请先选择地址");
                    return;
                }
                orderidlist = new StringBuffer();
                for (MaterialModel mm : data) {
                    // In group mode only the ticked items, the ones the total counts, are
                    // appended as "key,count,". The trailing comma is then removed, e.g. "A1,2,B3,0".
                    if (!isGroup || mm.is_select()) {
                        orderidlist.append(mm.getAcskey() + "," + mm.getCount() + ",");
                    }
                }
                // Removes the final comma so the string ends with a count.
                orderidlist.deleteCharAt(orderidlist.length() - 1);
                MyLogUtil.e("onClick", orderidlist.toString());
                showPayDialog();
            }
        });
        ((View) tv_select_address.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("name", name);
                map.put("mobile", mobile);
                map.put("area", area);
                map.put("address", address);
                // Request code 1 is the case handled in onActivityResult.
                startActivityForResult(SelectAddressActivity.class, map, 1);
            }
        });
        ((View) tv_name.getParent().getParent().getParent().getParent()).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_submit_shop_list".equals(result.getRequestcode())) {
            showToast(result.getError());
            // Only "t" counts as success. Otherwise the toast shows the server's message and the
            // screen stays open for another try.
            if (result.getSuccess().equals("t")) {
                setResult(RESULT_OK);
                finish();
            }
        }
        // Every reply, including the submit, is also passed to the base class.
        super.onTaskSuccess(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Stores the picked address so the next picker launch and the payOk submit
                    // both use it.
                    name = data.getExtras().getString("name");
                    mobile = data.getExtras().getString("mobile");
                    area = data.getExtras().getString("area");
                    address = data.getExtras().getString("address");
                    tv_name.setText(name);
                    tv_mobile.setText(mobile);
                    tv_address.setText("收货地址：" + area + " " + address);
                    ((View) tv_name.getParent().getParent().getParent().getParent()).setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
