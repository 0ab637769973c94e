/*
 * Thin wrappers over android.util.Log; prefixing "" turns a null message into the text "null".
 */
package com.bratelor.process.utils;

import android.util.Log;

public class MyLogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
