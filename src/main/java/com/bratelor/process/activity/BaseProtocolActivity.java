/*
 * Base activity for screens that send requests: it owns a single progress dialog and hides it once
 * the tracked requests finish. isControl holds one flag per request; each onTaskFinished marks the
 * next flag in order through the type counter, and when every flag is true dissDialog clears the
 * list, resets the counter and dismisses the dialog. A failure shows a message and dismisses at
 * once. Requests with the code "rq_get_home_message" are left out of both paths.
 */
package com.bratelor.process.activity;

import android.app.Dialog;
import android.text.TextUtils;

import com.bratelor.process.net.BaseModel;
import com.bratelor.process.net.ProcotolCallBack;
import com.bratelor.process.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseProtocolActivity extends BaseActivity implements ProcotolCallBack {
    /**
     * At most one dialog exists; it is null whenever nothing is showing.
     */
    private Dialog dialog_p = null;
    /**
     * One false entry per pending request, added by callers; finished requests flip their entry to
     * true in order.
     */
    public List<Boolean> isControl = new ArrayList<>();

    public BaseProtocolActivity(int layoutResID) {
        super(layoutResID);
    }

    public BaseProtocolActivity(int layoutResID, boolean isFinishApp) {
        super(layoutResID, isFinishApp);
    }

    public BaseProtocolActivity(int layoutResID, boolean isFinishApp, int ERROR_IMG_ID, int RADIUS) {
        super(layoutResID, isFinishApp, ERROR_IMG_ID, RADIUS);
    }

    public BaseProtocolActivity(int layoutResID, int ERROR_IMG_ID) {
        super(layoutResID, ERROR_IMG_ID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return to the screen, a dialog with no tracked requests left is dismissed.
        if (dialog_p != null && isControl != null) {
            if (isControl.size() == 0) {
                dissDialog();
            }
        }
    }

    // protocol

    @Override
    public void findIds() {
        isControl.clear();
    }

    // 错误信息
    @Override
    public void onTaskFail(BaseModel result) {
        // When msg is empty it falls back to error_msg, except for the password-error text, which
        // is not shown.
        if (!"rq_get_home_message".equals(result.getRequestcode())) {
            if (!TextUtils.isEmpty(result.getMsg())) {
                this.showToast("" + result.getMsg());
            } else {
                if (!"密码错误，找回或重置密码".equals(result.getError_msg())) {//如果不是密码错误需要显示error_msg
                    this.showToast("" + result.getError_msg());
                }

            }
            dissDialog();
        }
    }

    // 控制dialog消失
    private int type = 0;

    /**
     * Example with two false flags: the first call sets index 0 and type becomes 1, and
     * isNeedFinished stops at index 1; the second sets index 1, type becomes 2, every flag is
     * true, so the dialog goes and type returns to 0.
     */
    @Override
    public void onTaskFinished(String requestcode) {
        if (!"rq_get_home_message".equals(requestcode)) {
            if (isControl.size() != 0) {
                if (type < isControl.size()) {
                    isControl.set(type, true);
                }
                if (isControl.size() > (type - 1)) {
                    type++;
                }
                isNeedFinished();
            }

        }
    }

    // dialog

    public void showDialog(String str) {
        if (TextUtils.isEmpty(str)) {
            showDialog();
        } else {
            // Another call while a dialog is open does nothing, and the new text is not applied.
            if (dialog_p == null) {
                dialog_p = DialogUtil.getProgressDialog(this, str);
                dialog_p.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dissDialog();
    }

    @Override
    public void startActivity(Class<?> cls, Object obj, boolean finish) {
        // Closes the dialog and forgets pending flags before leaving for another screen.
        dissDialog();
        super.startActivity(cls, obj, finish);
    }

    @Override
    public void startActivityForResult(Class<?> cls, Object obj, int requestCode, boolean finish) {
        dissDialog();
        super.startActivityForResult(cls, obj, requestCode, finish);
    }

    public void showDialog() {
        if (dialog_p == null) {
            dialog_p = DialogUtil.getProgressDialog(this, "正在加载...");
            dialog_p.show();
        }
    }

    public void dissDialog() {
        isControl.clear();
        type = 0;
        if (dialog_p != null) {
            dialog_p.dismiss();
            dialog_p = null;
        }
    }

    public void isNeedFinished() {
        // With an empty list the loop finds no false flag and the dialog is dismissed.
        for (boolean is : isControl) {
            if (!is) {
                return;
            }
        }
        dissDialog();
    }
}
