// Stand-in for ShareSDK's entry class: no sharing service, it hands out Platform objects and keeps
// the last share made through any of them.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.Map;

public class ShareSDK {

    static Map.Entry<String, Platform.ShareParams> lastShare;

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }

    public static void logDemoEvent(int event, Platform platform) {
    }

    public static void stopSDK(Context context) {
    }

    /** The platform name and params of the last Platform.share call, or null. */
    public static Map.Entry<String, Platform.ShareParams> getLastShare() {
        return lastShare;
    }
}
