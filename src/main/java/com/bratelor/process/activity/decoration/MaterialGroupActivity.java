/*
 * Loads the material groups for the group id received as "data" and shows one tab per group, with
 * the rows of the chosen tab in the list. Selections are kept on the MaterialModel objects, so
 * they survive tab switches, and the send button gathers them from every group, not only the
 * visible one. The chosen items go to DownOrderActivity for a result. When that screen reports
 * RESULT_OK, this one passes RESULT_OK on and closes.
 */
package com.bratelor.process.activity.decoration;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.adapter.MaterialGroupAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.MaterialGroupModel;
import com.bratelor.process.model.MaterialListModel;
import com.bratelor.process.model.MaterialModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.ScrollTabs;

import java.util.ArrayList;
import java.util.List;

/**
 * 材料组件 of the group: one tab per material group, one choice per row, then order the chosen
 * materials in group mode (count -1).
 */
public class MaterialGroupActivity extends BaseProtocolActivity {

    private ScrollTabs stTabs;
    private ListView listView;
    private Button btn_send;
    private MaterialGroupAdapter adapter;
    /**
     * Every group from the last response, in tab order, so a tab index is also an index into this
     * list.
     */
    private List<MaterialGroupModel> groups = new ArrayList<MaterialGroupModel>();
    /** rows of the selected tab */
    private List<MaterialListModel> data = new ArrayList<MaterialListModel>();
    /**
     * Stays null when the intent has no extras, and is then sent as null.
     */
    private String groupid;

    public MaterialGroupActivity() {
        super(R.layout.act_material_group_list);
    }

    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            groupid = (String) getIntent().getExtras().getSerializable("data");
        }
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("材料组件");
        stTabs = (ScrollTabs) findViewById(R.id.st_tabs);
        listView = (ListView) findViewById(R.id.lv_list);
        btn_send = (Button) findViewById(R.id.btn_send);
    }

    @Override
    public void initViews() {
        // showGroup refills this same list in place and then notifies the adapter.
        adapter = new MaterialGroupAdapter(this, data);
        listView.setAdapter(adapter);
        stTabs.setOnItemClickListener(new ScrollTabs.OnItemClickListener() {
            @Override
            public void onItemClick(int index, String tc) {
                showGroup(index);
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<MaterialModel> list = new ArrayList<MaterialModel>();
                for (MaterialGroupModel mgm : groups) {
                    for (MaterialListModel mlm : mgm.getMinFunction()) {
                        for (MaterialModel mm : mlm.getShopinfo()) {
                            if (mm.is_select()) {
                                // -1 tells DownOrderActivity to let the user enter the quantities
                                mm.setCount(-1);
                                list.add(mm);
                            }
                        }
                    }
                }
                if (list.isEmpty()) {
                    showToast("请至少选择一项");
                    return;
                }
                // Request code 1 is the one onActivityResult waits for.
                startActivityForResult(DownOrderActivity.class, list, 1);
            }
        });
        showDialog();
        isControl.add(false);
        // The answer arrives in onTaskSuccess under "rq_get_element_list".
        ProtocolBill.getInstance().getElementList(this, this, getNowUser().getUserid(), groupid);
    }

    private void showGroup(int index) {
        data.clear();
        // Only the chosen group's rows are copied in, so the list never mixes groups.
        data.addAll(groups.get(index).getMinFunction());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_get_element_list".equals(result.getRequestcode())) {
            groups.clear();
            groups.addAll((ArrayList<MaterialGroupModel>) result.getResult());
            List<String> names = new ArrayList<String>();
            for (MaterialGroupModel mgm : groups) {
                names.add(mgm.getName());
            }
            stTabs.setParams(this, names);
            // With no groups no tab is shown, so the list keeps whatever rows it had.
            if (groups.size() > 0) {
                showGroup(0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the order's success travel back past this screen to the screen that opened it.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
