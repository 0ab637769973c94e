/*
 * Lets the user pick a decoration group type from radio buttons supplied by the server, and passes
 * it on to AddDecorationActivity. initViews requests the types, and onTaskSuccess builds one
 * button per type with the type stored as its tag. The check listener copies the checked button's
 * tag into currentType, which the title bar's next button sends under the key "type". An OK result
 * from that screen is passed back and closes this one.
 */
package com.bratelor.process.activity.decoration;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.GroupTypeModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.widgets.CommonTitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @category 选择模板
 */
public class SelectTemplateActivity extends BaseProtocolActivity {

    private RadioGroup group;

    /**
     * Empty until a type is checked, and the next button sends whatever it holds at that moment.
     */
    private String currentType = "";

    private List<GroupTypeModel> data;
    public SelectTemplateActivity() {
        super(R.layout.act_select_template);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("新建装修");
        mTitle.setRightText("下一步");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("type", currentType);
                // Request code 0 is the one onActivityResult waits for.
                startActivityForResult(AddDecorationActivity.class, map, 0);
            }
        });

        group = (RadioGroup) findViewById(R.id.radioGroup);
    }

    @Override
    public void initViews() {
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                // The type value is kept in the button tag set in onTaskSuccess, not in its text.
                currentType = (String) rb.getTag();
            }
        });
        ProtocolBill.getInstance().getGroupType(this, this, getNowUser().getUserid());
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_get_group_type".equals(result.getRequestcode())) {
            data = (List<GroupTypeModel>) result.getResult();
            RadioGroup.LayoutParams lp =
                    new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dim240));
            lp.setMargins(0,0,0,getResources().getDimensionPixelOffset(R.dimen.dim30));
            for (GroupTypeModel gt : data) {
                RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.rb_default, null);
                rb.setText(gt.getName());
                rb.setTag(gt.getType());
                group.addView(rb,lp);
            }
            // Checks the button at index 1, the second one, rather than the first, and sets
            // currentType directly as well.
            if (data.size() > 0) {
                group.check(group.getChildAt(1).getId());
                currentType = (String) group.getChildAt(1).getTag();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result under request code 0 from AddDecorationActivity is passed back.
        if (resultCode == RESULT_OK && requestCode == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
