/*
 * Lets the user edit a personal signature capped at 30 characters and save it to the server.
 * findIds builds the title bar and wires its right-hand text to onClick, and initViews then fills
 * the field from the current user and attaches a watcher that truncates overflow and keeps the
 * remaining-count label in step. Saving starts a modify request through ProtocolBill.
 * onTaskSuccess handles the reply tagged "rq_modify_signature" by copying the field's text into
 * the stored user, setting RESULT_OK and closing.
 */
package com.bratelor.process.activity.person;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.UserModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.InputUtil;
import com.bratelor.process.widgets.CommonTitleBar;

/**
 * 签名
 */
public class SignatureActivity extends BaseProtocolActivity implements View.OnClickListener{

    private EditText et_signature;
    private TextView tv_rest;

    public SignatureActivity() {
        super(R.layout.act_signature);
    }

    @Override
    public void findIds() {
        // The right text ("保存") is the only control routed to onClick; the left text only carries
        // the label "取消" here.
        mTitle=new CommonTitleBar(this);
        mTitle.hideLeftIcon();
        mTitle.setTitle("签名");
        mTitle.setLeftText("取消");
        mTitle.setRightText("保存");
        mTitle.getRightText().setOnClickListener(this);
        et_signature= (EditText) this.findViewById(R.id.et_signature);
        tv_rest= (TextView) this.findViewById(R.id.tv_rest);
    }

    @Override
    public void initViews() {
        et_signature.setText(getNowUser().getSignature());
        // The label shows how many of the 30 characters are left: a 12-character signature gives
        // "18", and anything over 30 shows "0" rather than a negative number.
        tv_rest.setText(et_signature.length()>30?"0":(""+(30-et_signature.length())));
        et_signature.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Input that pushes the text past 30 characters, such as a paste, is cut back to
                // the first 30, so a 35-character result loses its last 5.
                if (et_signature.length()>30) {
                    Editable editable = et_signature.getText();
                    // The cursor position is read before setText, because setText replaces the
                    // Editable and would lose it.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString(); 
                    //截取新字符串
                    String newStr = str.substring(0,30);
                     // setText calls this watcher again, but the text is now exactly 30 long, so
                     // this branch is skipped on that pass and the loop ends.
                     et_signature.setText(newStr);
                    editable = et_signature.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) 
                    {
                         selEndIndex = editable.length();
                     }
                     //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
                tv_rest.setText(et_signature.length()>30?"0":(""+(30-et_signature.length())));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_modify_signature".equals(result.getRequestcode())) {
            showToast(result.getError());
            UserModel u=getNowUser();
            // The saved value is read from the field when the reply arrives, not from what was
            // sent.
            u.setSignature(et_signature.getText().toString());
            this.setResult(RESULT_OK);
            setNowUser(u);
            dissDialog();
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard is hidden on every touch anywhere in the activity before the event is
        // passed on.
        InputUtil.hideInputMethdView(this,et_signature);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_right:
            showDialog("修改中...");
            isControl.add(false);
            // The request is sent with this activity as both the context and the callback, so the
            // reply comes back to onTaskSuccess.
            ProtocolBill.getInstance().modifySignature(this, this,getNowUser().getUserid(), et_signature.getText().toString());
            break;
        }
    }

}
