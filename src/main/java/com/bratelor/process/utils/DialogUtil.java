/*
 * Builds dialogs for the app without showing them: a progress dialog, two-button alerts, a
 * full-width dialog with no border around any view, and share and invite pickers built on it. The
 * pickers lay platform names out in rows of four above a cancel button. Tapping a platform
 * dismisses the dialog, records that platform on the passed ShareObj, and starts ShareMsgActivity
 * with it.
 */
package com.bratelor.process.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.model.ShareObj;
import com.bratelor.process.share.ShareMsgActivity;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Dialogs used across the app. Callers show them.
 */
public class DialogUtil {

    public static Dialog getProgressDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // Back still cancels the dialog; only touches outside it are ignored.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * A message with an ok and a cancel button and no title; cancel just closes.
     */
    public static Dialog getNoAlertDialog(Context context, String msg, String ok, String cancel,
            DialogInterface.OnClickListener okListener) {
        return getNoAlertDialog(context, msg, ok, cancel, okListener, null);
    }

    public static Dialog getNoAlertDialog(Context context, String msg, String ok, String cancel,
            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        // A null cancelListener still shows the button; tapping it just closes the dialog.
        return new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton(ok, okListener)
                .setNegativeButton(cancel, cancelListener)
                .create();
    }

    /**
     * Shows view across the full width at gravity (e.g. Gravity.BOTTOM); canceledOnTouchOutside:
     * whether a touch outside closes it.
     */
    public static Dialog getDialog(Context context, View view, int gravity, boolean canceledOnTouchOutside) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, because Dialog rejects window features once content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        // A transparent window background and zero decor padding let view reach the screen edges.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(gravity);
        // The width spans the screen, and the height follows the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Share picker: the chosen platform is set on obj, which then goes to ShareMsgActivity.
     */
    public static Dialog getShareDialog(BaseActivity activity, ShareObj obj) {
        // names and platforms are parallel arrays: index i in each describes the same button.
        return getPlatformDialog(activity, obj,
                new String[]{"微信好友", "朋友圈", "QQ", "QQ空间", "新浪微博", "邮件", "短信"},
                new String[]{Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME, Email.NAME, ShortMessage.NAME});
    }

    /**
     * Invitation picker: only the platforms that reach one person.
     */
    public static Dialog getInviteDialog(BaseActivity activity, ShareObj obj) {
        return getPlatformDialog(activity, obj,
                new String[]{"微信好友", "QQ", "短信", "邮件"},
                new String[]{Wechat.NAME, QQ.NAME, ShortMessage.NAME, Email.NAME});
    }

    private static Dialog getPlatformDialog(final BaseActivity activity, final ShareObj obj,
            String[] names, String[] platforms) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // root is already the dialog's content, so the views added to it below still show.
        final Dialog dialog = getDialog(activity, root, Gravity.BOTTOM, true);
        root.addView(getText(activity, "分享到", R.color.t4a4a4a), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout row = null;
        for (int i = 0; i < names.length; i++) {
            // A new row starts every four entries; i = 0 creates the first row, so row is never
            // null when it is used.
            if (i % 4 == 0) {
                row = new LinearLayout(activity);
                // A weight sum of 4 with weight 1 per item keeps every cell a quarter wide, so a
                // short last row leaves blank space instead of stretching.
                row.setWeightSum(4);
                root.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            TextView tv = getText(activity, names[i], R.color.t3a3a3a);
            final String platform = platforms[i];
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss, not cancel, so a cancel listener does not fire when a platform is
                    // chosen.
                    dialog.dismiss();
                    // obj is changed in place; every button shares the same object, and it is then
                    // handed to the activity.
                    obj.setPlatName(platform);
                    activity.startActivity(ShareMsgActivity.class, obj);
                }
            });
            // Cells are 60 dp tall, which overrides the 48 dp minimum from getText.
            row.addView(tv, new LinearLayout.LayoutParams(0, activity.dp2px(60), 1));
        }
        TextView cancel = getText(activity, "取消", R.color.t3a3a3a);
        cancel.setBackgroundColor(activity.getResources().getColor(R.color.tf1f1f1));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike dismiss, cancel also fires any cancel listener.
                dialog.cancel();
            }
        });
        root.addView(cancel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private static TextView getText(BaseActivity activity, String text, int colorId) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(15);
        tv.setTextColor(activity.getResources().getColor(colorId));
        tv.setGravity(Gravity.CENTER);
        // Text at 15 sp and a 48 dp minimum height give every entry at least the same tap height;
        // colorId is a color resource id.
        tv.setMinHeight(activity.dp2px(48));
        return tv;
    }
}
