/*
 * Signs a user in with phone and password, and links to the password reset and registration
 * screens. A tapped login runs check(), queues an isControl entry, shows a dialog and calls
 * ProtocolBill.login with this activity as callback. On success the returned UserModel is stored
 * under "key_userinfo", and a JPush alias and tag set are registered for the user id. The screen
 * then closes into HomeActivity. On one exact failure message, a dialog offers password recovery.
 */
package com.bratelor.process.activity.login;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.activity.home.HomeActivity;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.UserModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.DialogUtil;
import com.bratelor.process.utils.InputUtil;
import com.bratelor.process.utils.SPUtil;
import com.bratelor.process.widgets.CommonTitleBar;

import java.util.LinkedHashSet;
import java.util.Set;

public class LoginActivity extends BaseProtocolActivity implements View.OnClickListener {

    private EditText et_account;
    private EditText et_password;
    private TextView tv_forget;
    private TextView tv_login;
    private TextView tv_register;

    public LoginActivity() {
        super(R.layout.act_login);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle(R.string.ui_login);
        mTitle.hideLeft();

        et_account = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
    }

    /**
     * Only tests that each field is non-empty after trimming, with no length rule unlike the reset
     * and register forms.
     */
    private boolean check() {
        boolean flag = false;
        if (TextUtils.isEmpty(et_account.getText().toString().trim())) {
            showToast("请输入手机号");
        } else if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
            showToast("请输入密码");
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void initViews() {

        tv_forget.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Replies with any other request code are ignored here.
        if ("rq_login".equals(result.getRequestcode())) {
            UserModel model = (UserModel) result.getResult();
            // The user model is written to shared storage before the JPush alias is set, which
            // reads the user through getNowUser().
            SPUtil.saveObjectToShare(LoginActivity.this, "key_userinfo", model);
            showToast(result.getMsg());
            //极光推送设置别名
            Set<String> set = new LinkedHashSet<>();
            // The tag set holds a single entry: the user id converted to a string.
            set.add(getNowUser().getUserid()+"");
            JPushInterface.setAliasAndTags(getApplicationContext(), getNowUser().getUserid(), set);
            dissDialog();
            // finish() runs before HomeActivity starts, so the login screen is off the back stack
            // and Back from home does not return to it.
            finish();
            startActivity(HomeActivity.class);
        }
    }

    @Override
    public void onTaskFail(BaseModel result) {
        // Base failure handling runs first; the recovery dialog is shown only in addition to it.
        super.onTaskFail(result);
        // The match is on the exact message text, so any other wording from the server skips the
        // dialog.
        if ("密码错误，找回或重置密码".equals(result.getError_msg())) {
            DialogUtil.getNoAlertDialog(LoginActivity.this, result.getError_msg(), "找回密码", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Choosing recovery dismisses the dialog and then opens ForgetActivity.
                    dialogInterface.dismiss();
                    startActivity(ForgetActivity.class);
                }
            }).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forget://忘记密码
                startActivity(ForgetActivity.class);
                break;
            case R.id.tv_login://登录
                if (check()) {
                    isControl.add(false);
                    showDialog("正在登录...");
                    // Raw field text is sent, including any spaces that check() trimmed only for
                    // its test.
                    ProtocolBill.getInstance().login(this, this, et_account.getText().toString(), et_password.getText().toString());
                }
                break;
            case R.id.tv_register://注册
                startActivity(RegisterActivity.class);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Closes the keyboard for both fields on every touch before passing the event on.
        InputUtil.hideInputMethdView(this, et_account);
        InputUtil.hideInputMethdView(this, et_password);
        return super.dispatchTouchEvent(ev);
    }
}
