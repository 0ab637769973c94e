/*
 * Registers an account by phone and password, then signs in automatically. A countdown button
 * requests a verification code, gated by the same phone-length rule as ForgetActivity. The
 * agreement checkbox must be selected before submitting. A confirmed submit issues a register
 * request. Its success reply triggers a login request with the same fields. The login reply stores
 * the user, registers the JPush alias and opens HomeActivity. Replies are told apart in
 * onTaskSuccess by request code.
 */
package com.bratelor.process.activity.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.activity.home.HomeActivity;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.UserModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.InputUtil;
import com.bratelor.process.utils.SPUtil;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.CountDownButton;

import java.util.LinkedHashSet;
import java.util.Set;

public class RegisterActivity extends BaseProtocolActivity implements View.OnClickListener, CountDownButton.ClickEvent {

    private EditText et_phone;
    private EditText et_password;
    private ImageView im_check;
    private TextView tv_agreement;
    private CountDownButton cd_btn;//获取验证码按钮

    public RegisterActivity() {
        super(R.layout.act_register);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle(R.string.ui_register);
        mTitle.setRightText(R.string.ui_confirm);
        mTitle.getRightText().setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_mobile);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        im_check = (ImageView) findViewById(R.id.im_check);
        cd_btn = (CountDownButton) findViewById(R.id.cd_btn);
    }

    /**
     * 验证数据
     * @return flag 是否通过验证
     */
    private boolean check() {
        // Rules run in order and only the first failure is toasted: empty phone, length other than
        // 11 on untrimmed text, empty password, then an unselected agreement box.
        boolean flag = false;
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            showToast(R.string.ui_phone_hint);
        } else if (et_phone.getText().toString().length() != 11) {
            showToast(" 输入正确的手机格式");
        } else if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
            showToast(R.string.ui_register_password_hint);
        } else if (!im_check.isSelected()) {
            showToast("请同意用户协议");
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void initViews() {
        // 默认同意
        im_check.setSelected(true);
        tv_agreement.setOnClickListener(this);
        // The checkbox state is kept in the view's selected flag, which check() reads at submit
        // time.
        im_check.setOnClickListener(this);
        //监听，每次改变手机号，判断手机号是否需要使 获取验证码按钮 可有点击状态
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button enables only for 11 characters with the counter at 60. A 12th
                // character or a running countdown disables it.
                if (et_phone.getText().toString().length() == 11 && cd_btn.getCount() == 60) {
                    showBtn(true);
                } else {
                    showBtn(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        cd_btn.setEnabled(false);
        cd_btn.setClickEvent(this);//获取验证码点击后回调
        // The countdown callbacks disable the button while counting and re-check the enable rule
        // when done.
        cd_btn.setshowText(new CountDownButton.showText() {
            @Override
            public void showing() {
                showBtn(false);
                // For example, a count of 30 yields "(30s)" plus the code hint string.
                String s = "(" + cd_btn.getCount() + "s)" + getResources().getString(R.string.ui_get_code_hint);
                cd_btn.setText(s);
            }

            @Override
            public void endshow() {
                if (et_phone.getText().toString().length() == 11 && cd_btn.getCount() == 60) {
                    showBtn(true);
                } else {
                    showBtn(false);
                }
                // The label after the countdown is ui_get_password_hint, which differs from the
                // reset screen's label.
                cd_btn.setText(R.string.ui_get_password_hint);
            }
        });
    }

    /**
     * Changes enabled state, background and text colour together so the button looks clickable
     * only when it is.
     */
    private void showBtn(boolean show) {
        if (show) {
            cd_btn.setEnabled(true);
            cd_btn.setBackgroundResource(R.drawable.shape_right_t1dcc1d);
            cd_btn.setTextColor(getResources().getColor(R.color.tffffff));
        } else {
            cd_btn.setEnabled(false);
            cd_btn.setBackgroundResource(R.drawable.shape_right_grey);
            cd_btn.setTextColor(getResources().getColor(R.color.t3a3a3a));
        }
    }

    /**
     * 请求数据成功回调
     * @param result 数据结果集
     */
    @Override
    public void onTaskSuccess(BaseModel result) {
        // The countdown begins only after the server accepts the code request.
        if ("rq_getcode".equals(result.getRequestcode())) {//请求获取验证码
            showToast(result.getError());
            cd_btn.start();
        } else if ("rq_regist".equals(result.getRequestcode())) {//请求注册
            showToast(result.getError());
            //注册完成，自动登录
            ProtocolBill.getInstance().login(this, this, et_phone.getText().toString(), et_password.getText().toString());
        } else if ("rq_login".equals(result.getRequestcode())) {//请求登录（注册完成之后）
            // Same completion as LoginActivity: store the user, set the alias, dismiss, then
            // finish before opening home.
            UserModel model = (UserModel) result.getResult();
            SPUtil.saveObjectToShare(this, "key_userinfo", model);
            showToast(result.getMsg());
            //极光推送设置别名
            Set<String> set = new LinkedHashSet<>();
            set.add(getNowUser().getUserid()+"");
            JPushInterface.setAliasAndTags(getApplicationContext(), getNowUser().getUserid(), set);
            dissDialog();
            finish();
            startActivity(HomeActivity.class);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agreement:
                startActivity(AgreementActivity.class);
                break;
            case R.id.im_check:
                // Tapping the box flips its selected flag.
                if (im_check.isSelected()) {
                    im_check.setSelected(false);
                } else {
                    im_check.setSelected(true);
                }
                break;
            case R.id.tv_right:
                if (check()) {
                    showDialog("正在注册...");
                    // Two entries are queued: one for the register request and one for the login
                    // request that its success sends.
                    isControl.add(false);
                    isControl.add(false);
                    ProtocolBill.getInstance().register(this, this, et_phone.getText().toString(), et_password.getText().toString());
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        InputUtil.hideInputMethdView(this, et_phone);
        InputUtil.hideInputMethdView(this, et_password);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取验证码的回调
     */
    @Override
    public void buttonClick() {
        // The isControl entry is queued before the request is sent.
        isControl.add(false);
        showDialog("正在获取...");
        // The fixed "1" is the last argument of this code request; the reset screen passes "2".
        ProtocolBill.getInstance().getVerificationCode(this, this, et_phone.getText().toString(), "1");
    }
}
