// Stand-in for the Umeng analytics SDK's MobclickAgent: no analytics, does nothing.
package com.umeng.analytics;

public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }
}
