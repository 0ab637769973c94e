// Stand-in for the VCamera (yixia) SDK's DeviceUtils: only the API level check the app uses.
package com.yixia.weibo.sdk.util;

import android.os.Build;

public class DeviceUtils {

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
