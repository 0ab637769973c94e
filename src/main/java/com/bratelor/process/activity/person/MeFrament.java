/*
 * Shows the signed-in user's profile (avatar, a blurred header copy, name, signature, wallet
 * balance, app version and a role label) from the host HomeActivity's current user, and routes
 * taps to other screens. onAttach must store the host before onCreateView, because every view step
 * reads mActivity. initViews attaches the click listener and requests fresh user data. onSuccess
 * writes a reply into the host's current user and redraws through showView. Screens started for a
 * result, and the avatar picker, report back through onActivityResult, which either uploads a
 * chosen picture or reloads the user.
 */
package com.bratelor.process.activity.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bratelor.process.R;
import com.bratelor.process.activity.home.HomeActivity;
import com.bratelor.process.activity.login.LoginActivity;
import com.bratelor.process.activity.pay.ExtractActivity;
import com.bratelor.process.activity.pay.RechargeActivity;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.image.SelectImageListener;
import com.bratelor.process.model.UserModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.DialogUtil;
import com.bratelor.process.utils.SPUtil;

import java.util.ArrayList;

public class MeFrament extends Fragment implements View.OnClickListener {
    /**
     * Set only in onAttach by casting the host, so attaching this fragment to any activity other
     * than HomeActivity throws ClassCastException there.
     */
    private HomeActivity mActivity;
    private LinearLayout ll_head, ll_name, ll_signature, ll_collection, ll_message, ll_password, ll_about, ll_auth;
    private ImageView im_head, im_head_bg1, im_head1;
    private TextView tv_name, tv_signature, tv_logout, tv_auth, tv_version, tv_name1, tv_money;
    private View ll_head_menu2, ll_head_menu3, ll_head_menu4, ll_head_menu1;
    /**
     * Replaced each time showDialog runs; the selectPic callback in onActivityResult dismisses
     * whichever instance was stored last.
     */
    private Dialog dialog;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated through the host's context with no parent. findIds must run before initViews,
        // because initViews attaches listeners to the fields that findIds fills.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.act_me, null);
        findIds(v);
        initViews();
        return v;
    }

    public void findIds(View v) {
        ll_head = (LinearLayout) v.findViewById(R.id.ll_head);
        ll_name = (LinearLayout) v.findViewById(R.id.ll_name);
        ll_signature = (LinearLayout) v.findViewById(R.id.ll_signature);
        ll_collection = (LinearLayout) v.findViewById(R.id.ll_collection);
        ll_message = (LinearLayout) v.findViewById(R.id.ll_message);
        // The message row is hidden as soon as it is found, so its click case in onClick cannot be
        // reached by tapping while it stays gone.
        ll_message.setVisibility(View.GONE);
        ll_password = (LinearLayout) v.findViewById(R.id.ll_password);
        ll_about = (LinearLayout) v.findViewById(R.id.ll_about);
        ll_auth = (LinearLayout) v.findViewById(R.id.ll_auth);
        im_head = (ImageView) v.findViewById(R.id.im_head);
        im_head1 = (ImageView) v.findViewById(R.id.im_head1);
        im_head_bg1 = (ImageView) v.findViewById(R.id.im_head_bg1);
        tv_money = (TextView) v.findViewById(R.id.tv_money);
        tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_name1 = (TextView) v.findViewById(R.id.tv_name1);
        tv_signature = (TextView) v.findViewById(R.id.tv_signature);
        tv_version = (TextView) v.findViewById(R.id.tv_version);
        tv_logout = (TextView) v.findViewById(R.id.tv_logout);
        tv_auth = (TextView) v.findViewById(R.id.tv_auth);
        ll_head_menu1 = v.findViewById(R.id.ll_head_menu1);
        ll_head_menu2 = v.findViewById(R.id.ll_head_menu2);
        ll_head_menu3 = v.findViewById(R.id.ll_head_menu3);
        ll_head_menu4 = v.findViewById(R.id.ll_head_menu4);
    }

    public void initViews() {
        ll_head.setOnClickListener(this);
        ll_name.setOnClickListener(this);
        tv_name1.setOnClickListener(this);
        ll_signature.setOnClickListener(this);
        ll_collection.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        ll_password.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_auth.setOnClickListener(this);
        im_head.setOnClickListener(this);
        im_head1.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        ll_head_menu1.setOnClickListener(this);
        ll_head_menu2.setOnClickListener(this);
        ll_head_menu3.setOnClickListener(this);
        ll_head_menu4.setOnClickListener(this);
        // Drawing from the locally stored user first gives the screen content before the server
        // reply to the next request arrives.
        showView();
        // Requests the user's data for the stored user id, passing the host both as context and as
        // the callback target.
        ProtocolBill.getInstance().getUserInfo(mActivity, mActivity, mActivity.getNowUser().getUserid());
    }

    /**
     * Every value is read again from getNowUser on each call, so calling this after setNowUser
     * redraws the screen with the new data.
     */
    public void showView() {
        // All three image views are fed the same avatar address, built by appending the stored
        // headimg path to the base address; the trailing arguments are drawable resources, with -1
        // where none is given.
        ImageUtil.loadImage(mActivity, im_head, ImageUtil.hasImageFile("http://www.server.example/images" + mActivity.getNowUser().getHeadimg()),
                R.drawable.ic_default_head, -1);
        ImageUtil.loadImage(mActivity, im_head1, ImageUtil.hasImageFile("http://www.server.example/images" + mActivity.getNowUser().getHeadimg()),
                R.drawable.ic_default_head, -1);
        ImageUtil.loadBlurImage(mActivity, im_head_bg1, ImageUtil.hasImageFile("http://www.server.example/images" + mActivity.getNowUser().getHeadimg()),
                R.drawable.im_default_load_image, R.drawable.ic_default_170x170);
        tv_name.setText(mActivity.getNowUser().getUsername());
        tv_name1.setText(mActivity.getNowUser().getUsername());
        tv_signature.setText(mActivity.getNowUser().getSignature());
        // The amount is inserted exactly as getMoney returns it, after a fixed label and currency
        // sign, with no formatting.
        tv_money.setText("钱包：￥" + mActivity.getNowUser().getMoney());
        try {
            // On NameNotFoundException the stack trace is printed and the version label keeps
            // whatever text it already had.
            tv_version.setText(mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only the exact string "1" selects the management label. Any other value, including null,
        // selects the certification label, because equals is called on the literal.
        if (!"1".equals(mActivity.getNowUser().getIsRole())) {
            tv_auth.setText("认证");
        } else {
            tv_auth.setText("掌柜管理");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on every resume shows changes that other screens stored through setNowUser
        // once this screen is visible again.
        showView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (HomeActivity) activity;
    }

    /**
     * Dispatches on the reply's request code string; a reply with any other code is ignored.
     */
    public void onSuccess(BaseModel result) {
        if ("rq_updata_headimg".equals(result.getRequestcode())) {
            // The avatar reply's error text is toasted before the result is checked, so it appears
            // even when no user comes back.
            mActivity.showToast(result.getError());
            UserModel u = (UserModel) result.getResult();
            if (u != null) {
                UserModel user = mActivity.getNowUser();
                // Only the avatar path is copied into the existing user, so the name, money and
                // role already held stay as they were.
                user.setHeadimg(u.getHeadimg());
                mActivity.setNowUser(user);
                showView();
            }
        } else if ("rq_get_userinfo".equals(result.getRequestcode())) {
            UserModel u = (UserModel) result.getResult();
            // Replaces the whole current user with the server's copy; a reply without one keeps
            // the stored user.
            if (u != null) {
                mActivity.setNowUser(u);
                showView();
            }
        }
    }

    /**
     * Codes 31, 32, 34, 35 and 37 are the ones onActivityResult checks before reloading the user.
     * Screens opened with plain startActivity cause no reload when they return, though onResume
     * still redraws from the stored user.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_auth: {
                // Passes the current role value to the auth screen.
                mActivity.startActivityForResult(AuthActivity.class, mActivity.getNowUser().getIsRole(), 37);
            }
            break;
            case R.id.im_head:
            case R.id.im_head1:
            case R.id.ll_head:
                showDialog();
                break;
            case R.id.tv_name1:
            case R.id.ll_name: {
                // Passes the name as currently displayed in tv_name, which is whatever showView
                // last drew, followed by the marker "me".
                ArrayList<String> l = new ArrayList<String>();
                l.add(tv_name.getText().toString());
                l.add("me");
                mActivity.startActivityForResult(RenameActivity.class, l, 31);
            }
            break;
            case R.id.ll_signature:
                mActivity.startActivityForResult(SignatureActivity.class, null, 32);
                break;
            case R.id.ll_head_menu1:
                mActivity.startActivity(OrderActivity.class);
                break;
            case R.id.ll_head_menu2:
                mActivity.startActivityForResult(ExtractActivity.class, null, 35);
                break;
            case R.id.ll_head_menu3:
                mActivity.startActivityForResult(RechargeActivity.class, null, 34);
                break;
            case R.id.ll_head_menu4:
                mActivity.startActivity(TransactionRecordActivity.class);
                break;
            case R.id.ll_collection:
                mActivity.startActivity(PostActivity.class);
                break;
            case R.id.ll_message:
                // The menu3_news value is turned into a String by concatenating it with an empty
                // string.
                mActivity.startActivity(MessageActivity.class, "" + mActivity.menu3_news);
                break;
            case R.id.ll_password:
                mActivity.startActivity(ResetPasswordActivity.class);
                break;
            case R.id.ll_about:
                mActivity.startActivity(AboutActivity.class);
                break;
            case R.id.tv_logout:
                DialogUtil.getNoAlertDialog(mActivity, "确定退出登录？", "确定", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After the user confirms, the stored user is cleared, the cached
                                // decoration info is dropped, its first-time flag is set back to
                                // true and the push alias and tags are cleared. Then every
                                // activity is finished and the login screen is opened.
                                mActivity.finish();
                                mActivity.setNowUser(null);
                                SPUtil.saveObjectToShare(mActivity, "key_decoration_info", null);
                                SPUtil.saveboolean("key_is_first_decoration_info", true);
                                JPushInterface.setAliasAndTags(mActivity.getApplicationContext(), "", null);
                                mActivity.finishAll();
                                mActivity.startActivity(LoginActivity.class);
                            }
                        }).show();
                break;
        }
    }

    private void showDialog() {
        // Builds a fresh bottom-aligned picker on each call; the camera and album choices leave it
        // open, and their results arrive in onActivityResult.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_selecthead, null);
        TextView take_photo = (TextView) view.findViewById(R.id.take_photo);
        TextView select_album = (TextView) view.findViewById(R.id.select_album);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera output is requested under the file name temp.jpg.
                ImageUtil.takePhoto(mActivity, "temp.jpg");
            }
        });
        select_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtil.selectFromAlbum(mActivity);
            }
        });
        dialog = DialogUtil.getDialog(mActivity, view, Gravity.BOTTOM, false);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled picker or a cancelled child screen neither
        // uploads anything nor reloads the user.
        if (resultCode == Activity.RESULT_OK) {
            // Each OK result is handed to ImageUtil first. Its selectPic callback closes the
            // picker, shows a progress message and uploads the file named by getFileName for the
            // current user id; onSuccess handles the avatar reply.
            ImageUtil.onActivityResult(mActivity, requestCode, resultCode, data, new SelectImageListener() {
                @Override
                public void selectPic() {
                    dialog.dismiss();
                    mActivity.showDialog("上传中...");
                    mActivity.isControl.add(false);
                    ProtocolBill.getInstance().updataHeadimg(mActivity, mActivity, mActivity.getNowUser().getUserid(), ImageUtil.getFileName());
                }
            });
            // Screens that may change the user's data: reload the user info
            if (requestCode == 31 || requestCode == 32 || requestCode == 34 ||
                    requestCode == 35 || requestCode == 37) {
                ProtocolBill.getInstance().getUserInfo(mActivity, mActivity, mActivity.getNowUser().getUserid());
            }
        }
    }
}
