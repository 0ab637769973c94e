// Stand-in for the VCamera (yixia) SDK's StringUtils: only the check the app uses.
package com.yixia.weibo.sdk.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
