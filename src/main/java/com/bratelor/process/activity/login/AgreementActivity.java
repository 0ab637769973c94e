/*
 * Shows the user agreement screen from its own layout with a common title bar and no other setup.
 */
package com.bratelor.process.activity.login;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.widgets.CommonTitleBar;

public class AgreementActivity extends BaseActivity {

    public AgreementActivity() {
        super(R.layout.act_agreement);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
    }

    @Override
    public void initViews() {

    }
}
