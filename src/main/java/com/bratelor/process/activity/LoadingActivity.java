/*
 * Splash screen that records the app version, registers the logged-in user with push, and after a
 * delay moves to login or home. initViews reads the version code, stores it as "v" plus the code,
 * and sets the user's id as both push alias and tag. The delayed runnable calls finishLoading,
 * which picks the next screen from the saved user info. The download callback either installs the
 * received APK or falls back to the same routing.
 */
package com.bratelor.process.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.bratelor.process.R;
import com.bratelor.process.activity.home.HomeActivity;
import com.bratelor.process.activity.login.LoginActivity;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.FileDownLoadTask;
import com.bratelor.process.utils.SPUtil;

import java.io.File;
import java.util.LinkedHashSet;

public class LoadingActivity extends BaseProtocolActivity implements
        FileDownLoadTask.DownLoadCallBack {

    private RelativeLayout rl_loding;
    private boolean updata = false;
    private boolean load = false;
    /**
     * Stays 1 if the package lookup fails, so "v1" is saved in that case.
     */
    private int versioncode = 1;

    public LoadingActivity(int layoutResID) {

        super(layoutResID);
    }

    public LoadingActivity() {

        this(R.layout.act_loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the base onCreate runs, so the flag is already in place during base setup.
        isLoadingActivity = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void findIds() {

        rl_loding = (RelativeLayout) this.findViewById(R.id.rl_loding);
    }

    @Override
    public void initViews() {

        PackageManager packageManager = getPackageManager();
        try {
            versioncode = packageManager.getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stored with a leading "v", for example version code 12 becomes "v12".
        SPUtil.saveString("key_version", "v" + versioncode);
        //添加别名
        if (getNowUser() != null) {
            LinkedHashSet<String> tags = new LinkedHashSet<String>();
            tags.add(getNowUser().getUserid() + "");
            JPushInterface.setAliasAndTags(getApplicationContext(), getNowUser().getUserid(), tags);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The delayed action is posted on the view and runs on the main thread; leaving the
        // screen removes it, and each return starts the three seconds again.
        rl_loding.postDelayed(action, 3000);
    }

    @Override
    protected void onPause() {
        rl_loding.removeCallbacks(action);
        super.onPause();
    }

    private Runnable action = new Runnable() {

        @Override
        public void run() {

            load = true;
            finishLoading();
        }
    };

    @Override
    public void onTaskSuccess(BaseModel result) {
    }

    private void finishLoading() {

        // No saved "key_userinfo" object sends the user to login; any saved object goes to home.
        if (SPUtil.getObjectFromShare(LoadingActivity.this, "key_userinfo") == null) {
            startActivity(LoginActivity.class);
        } else {
            startActivity(HomeActivity.class);
        }
        // Removes the splash from the back stack, so Back from the next screen does not return
        // here.
        finish();

    }


    @Override
    public void callBack(boolean isScuss, String filepath) {
        // On success the APK at filepath is installed; on failure a toast is shown and normal
        // routing continues.
        if (isScuss) {
            Log.i("filepath", "" + filepath);
            // 安装
            installApk(new File(filepath));
        } else {
            showToast(R.string.tip_download_fail);
            updata = true;
            finishLoading();
        }
    }

    /**
     * Opens the file with the APK MIME type through a view intent, then closes the splash screen.
     */
    private void installApk(File localFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(localFile),
                "application/vnd.android.package-archive");
        startActivity(intent);
        finish();
    }
}
