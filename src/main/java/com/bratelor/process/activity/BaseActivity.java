/*
 * Base for every screen. Each subclass registers with the shared activity manager in onCreate and
 * leaves it in onDestroy, which is what lets finishAll and the double back press close the whole
 * app. All navigation helpers go through buildIntent, so any object passed along must be
 * Serializable. The current user is cached in static fields shared by all screens and is read
 * again only when the stored text changes. setRl turns layout changes of a root view into
 * onShowKeyboard and onHideKeyboard calls and records the keyboard height.
 */
package com.bratelor.process.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bratelor.process.ApplicationEx;
import com.bratelor.process.model.UserModel;
import com.bratelor.process.utils.SPUtil;
import com.bratelor.process.widgets.CommonTitleBar;

import java.io.Serializable;

/**
 * Base of every screen. onCreate runs readyForView, setContentView, getIntentData, findIds and
 * initViews in that order. Objects go to the next screen as the Serializable extra "data".
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Assigned by subclasses in findIds; nothing in this class reads it.
     */
    public CommonTitleBar mTitle;
    /** Set by the splash screen before super.onCreate (nothing here depends on it). */
    protected boolean isLoadingActivity = false;
    /** Back must be pressed twice within 2 s, and then closes every screen. */
    protected boolean mNeedFinishApp = false;
    /** Kept up to date by the listener that setRl installs. */
    protected boolean isShowKeyboard = false;
    /** Cleared by some screens in readyForView (nothing here depends on it). */
    protected boolean isPush = true;

    private final int layoutResID;
    /**
     * Starts at 0, so now minus 0 is always over 2000 and the first back press only shows the
     * toast.
     */
    private long exitTime = 0;
    /**
     * Stays 0 until the keyboard has been seen open once.
     */
    private int keyboardHeight = 0;

    /** The current user, shared by all screens, and the stored text it was read from. */
    private static UserModel nowUser;
    /**
     * Compared with the stored text on each getNowUser call to detect a changed user.
     */
    private static String nowUserData;

    public BaseActivity(int layoutResID) {
        this.layoutResID = layoutResID;
    }

    public BaseActivity(int layoutResID, boolean isFinishApp) {
        this(layoutResID);
        mNeedFinishApp = isFinishApp;
    }

    /** ERROR_IMG_ID and RADIUS are passed on by BaseProtocolActivity; nothing reads them. */
    public BaseActivity(int layoutResID, boolean isFinishApp, int ERROR_IMG_ID, int RADIUS) {
        this(layoutResID, isFinishApp);
    }

    public BaseActivity(int layoutResID, int ERROR_IMG_ID) {
        this(layoutResID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any setup so that finishAll from another screen reaches this one too.
        ApplicationEx.getInstance().getActivityManager().addActivity(this);
        readyForView();
        // readyForView runs first because window features must be requested before setContentView;
        // findIds must follow this, since the views exist only once inflated.
        setContentView(layoutResID);
        // Runs before findIds so extras can shape the views, e.g. WebActivity sets its title from
        // them.
        getIntentData();
        findIds();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Removed here so the manager never keeps a destroyed screen.
        ApplicationEx.getInstance().getActivityManager().removeActivity(this);
        super.onDestroy();
    }

    /** Before setContentView, e.g. window flags. */
    public void readyForView() {
    }

    /** Reads the "data" extra; runs before findIds. */
    public void getIntentData() {
    }

    public abstract void findIds();

    public abstract void initViews();

    public void refreshView() {
    }

    @Override
    public void onBackPressed() {
        if (mNeedFinishApp) {
            // E.g. a press at t=10000 ms shows the toast and sets exitTime; a press at 11500 ms
            // closes all screens, while one at 12500 ms shows the toast again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finishAll();
            }
            // Skipping super means this screen never closes on its own here; only finishAll ends
            // it.
            return;
        }
        super.onBackPressed();
    }

    // navigation

    private Intent buildIntent(Class<?> cls, Object obj) {
        Intent intent = new Intent(this, cls);
        if (obj != null) {
            // obj must implement Serializable, otherwise this cast throws ClassCastException.
            intent.putExtra("data", (Serializable) obj);
        }
        return intent;
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null, false);
    }

    public void startActivity(Class<?> cls, Object obj) {
        startActivity(cls, obj, false);
    }

    public void startActivity(Class<?> cls, Object obj, boolean finish) {
        startActivity(buildIntent(cls, obj), finish);
    }

    public void startActivity(Intent intent, boolean finish) {
        startActivity(intent);
        if (finish) {
            // Finished after the start so the new screen opens on top and this one leaves the back
            // stack.
            finish();
        }
    }

    public void startActivityForResult(Class<?> cls, Object obj, int requestCode) {
        startActivityForResult(cls, obj, requestCode, false);
    }

    public void startActivityForResult(Class<?> cls, Object obj, int requestCode, boolean finish) {
        startActivityForResult(buildIntent(cls, obj), requestCode);
        if (finish) {
            finish();
        }
    }

    /**
     * Ends this screen without going through finish(), which subclasses override for the plain
     * close.
     */
    public void finish(int id) {
        super.finish();
    }

    /** Closes every open screen. */
    public void finishAll() {
        ApplicationEx.getInstance().getActivityManager().finishAll();
    }

    // user

    /**
     * The user saved under "key_userinfo", or null. The same object is returned until the saved
     * user changes, so changes made to it are seen by every screen.
     */
    public UserModel getNowUser() {
        String data = SPUtil.getString("key_userinfo");
        // nowUserData starts null and equals(null) is false, so the first call always
        // deserializes; later calls do so only when the stored text has changed.
        if (!data.equals(nowUserData)) {
            nowUser = (UserModel) SPUtil.getObjectFromShare(this, "key_userinfo");
            nowUserData = data;
        }
        return nowUser;
    }

    /** Saves the user; null logs out. */
    public void setNowUser(UserModel user) {
        SPUtil.saveObjectToShare(this, "key_userinfo", user);
        nowUser = user;
        // Reading the stored text back keeps nowUserData in step, so the next getNowUser returns
        // this very object instead of a fresh copy.
        nowUserData = SPUtil.getString("key_userinfo");
    }

    // ui

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public int dp2px(int dp) {
        // Rounds to the nearest pixel: at density 1.5, 15 dp gives 22.5 + 0.5 = 23 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Watches root's layout to tell when the soft keyboard opens or closes (the window must resize
     * for it) and calls onShowKeyboard / onHideKeyboard on each change.
     */
    public void setRl(final RelativeLayout root) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                View rootView = root.getRootView();
                // The part of the root hidden below the visible frame; e.g. a root of 1920 px with
                // a visible bottom of 1100 gives 820, which is above 1920 / 4 = 480, so the
                // keyboard counts as open.
                int heightDiff = rootView.getHeight() - r.bottom;
                if (heightDiff > rootView.getHeight() / 4) {
                    keyboardHeight = heightDiff;
                    // Layout passes repeat while the keyboard is open, so the callback fires only
                    // on the change from closed to open.
                    if (!isShowKeyboard) {
                        isShowKeyboard = true;
                        onShowKeyboard();
                    }
                } else if (isShowKeyboard) {
                    isShowKeyboard = false;
                    onHideKeyboard();
                }
            }
        });
    }

    public void onShowKeyboard() {
    }

    public void onHideKeyboard() {
    }

    public int getScreenHeight() {
        return ApplicationEx.getInstance().getmHeight();
    }

    public int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Gives 0 when the platform has no such dimension.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Height of the soft keyboard when it was last seen open. */
    public int getkeyboardHeight() {
        return keyboardHeight;
    }
}
