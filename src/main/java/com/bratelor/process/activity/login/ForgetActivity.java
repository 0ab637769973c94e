/*
 * Lets a user reset a password by phone, using the registration layout with its bottom row hidden.
 * The phone field and a countdown button request a verification code, and the title bar's right
 * text submits the phone and new password. Each request queues a false entry in isControl and
 * shows a dialog. onTaskSuccess routes replies by request code: a code reply starts the countdown,
 * and a reset reply closes the screen. The phone watcher and the countdown callbacks apply one
 * enable rule through showBtn.
 */
package com.bratelor.process.activity.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.InputUtil;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.CountDownButton;

public class ForgetActivity extends BaseProtocolActivity implements View.OnClickListener, CountDownButton.ClickEvent {

    private EditText et_phone;
    private EditText et_password;
    private CountDownButton cd_btn;
    private LinearLayout ll_bottom;

    public ForgetActivity() {
        super(R.layout.act_register);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("设置密码");
        mTitle.setRightText(R.string.ui_commit);
        mTitle.getRightText().setOnClickListener(this);

        et_phone = (EditText) findViewById(R.id.et_mobile);
        et_password = (EditText) findViewById(R.id.et_password);
        cd_btn = (CountDownButton) findViewById(R.id.cd_btn);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // INVISIBLE hides the bottom row but keeps its space in the shared layout, unlike GONE.
        ll_bottom.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initViews() {
        // The shared registration layout is relabelled here for the reset flow.
        et_password.setHint(R.string.ui_forget_password_hint);
        cd_btn.setText(R.string.ui_get_new_password);
        //监听，每次改变手机号，判断手机号是否需要使 获取验证码按钮 可有点击状态
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button enables only for exactly 11 characters while the counter reads 60.
                // Typing the 11th digit at count 60 enables it; at count 45 it stays disabled.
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
        // The button starts disabled because the phone field starts empty, and only the watcher or
        // endshow can enable it.
        cd_btn.setEnabled(false);
        cd_btn.setClickEvent(this);//获取验证码点击后回调
        cd_btn.setshowText(new CountDownButton.showText() {
            @Override
            public void showing() {
                showBtn(false);
                // For example, a count of 45 gives "(45s)" followed by the code hint string.
                String s = "(" + cd_btn.getCount() + "s)" + getResources().getString(R.string.ui_get_code_hint);
                cd_btn.setText(s);
            }

            @Override
            public void endshow() {
                // The rule is checked again when the countdown ends, because the phone may have
                // been edited during it.
                if (et_phone.getText().toString().length() == 11 && cd_btn.getCount() == 60) {
                    showBtn(true);
                } else {
                    showBtn(false);
                }
                cd_btn.setText(R.string.ui_get_new_password);
            }
        });
    }

    /**
     * Sets the enabled state together with the background and text colour, so the button's look
     * always matches whether it can be clicked.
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
     * 验证数据
     * @return flag 是否通过验证
     */
    private boolean check() {
        // Rules are tried in order and only the first failure is toasted. For example, a 10-digit
        // phone shows the format toast even if the password is empty. The length test uses the
        // untrimmed text, so a stray space counts as a character.
        boolean flag = false;
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            showToast(R.string.ui_phone_hint);
        } else if (et_phone.getText().toString().length() != 11) {
            showToast(" 输入正确的手机格式");
        } else if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
            showToast(R.string.ui_register_password_hint);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 请求数据成功回调
     * @param result 数据结果集
     */
    @Override
    public void onTaskSuccess(BaseModel result) {
        // The countdown starts only once the server accepts the code request, not on the click
        // itself.
        if ("rq_getcode".equals(result.getRequestcode())) {//请求获取验证码
            showToast(result.getError());
            cd_btn.start();
        } else if ("rq_forget_pswd".equals(result.getRequestcode())) {//请求忘记密码，重设密码
            showToast(result.getError());
            dissDialog();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                if (check()) {
                    showDialog("正在修改...");
                    isControl.add(false);
                    // Phone and password are sent untrimmed; check() only trimmed them to test for
                    // emptiness.
                    ProtocolBill.getInstance().forgetPswd(this, this, et_phone.getText().toString(), et_password.getText().toString());
                }
                break;
        }
    }

    /**
     * 获取验证码的回调
     */
    @Override
    public void buttonClick() {
        // The isControl entry is added before the request is issued.
        isControl.add(false);
        showDialog("正在获取...");
        // The fixed "2" is the last argument of the code request; RegisterActivity passes "1"
        // instead.
        ProtocolBill.getInstance().getVerificationCode(this, this, et_phone.getText().toString(), "2");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the screen first closes the keyboard for both fields, then normal
        // dispatch continues through super.
        InputUtil.hideInputMethdView(this, et_phone);
        InputUtil.hideInputMethdView(this, et_password);
        return super.dispatchTouchEvent(ev);
    }
}
