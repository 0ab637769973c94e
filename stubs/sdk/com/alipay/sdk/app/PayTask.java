// Stand-in for the Alipay client SDK's PayTask: no payment service. It answers "6001" (cancelled)
// unless a test has called setPaidForTest(true); then it answers "9000" and, as Alipay's
// asynchronous notice would, requests the order's notify_url once (HTTP GET).
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean paid;

    public PayTask(Activity activity) {
    }

    public static void setPaidForTest(boolean paid) {
        PayTask.paid = paid;
    }

    /** Blocks while "paying": call it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Nothing is shown and isShowPayLoading is ignored, whereas the real payV2 opens Alipay's
        // payment screen.
        Map<String, String> result = new HashMap<>();
        if (!paid) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消");
            result.put("result", "");
            return result;
        }
        String url = notifyUrl(orderInfo);
        if (url != null) {
            try {
                // Alipay's server notifies by POST with signed form parameters; this bare GET
                // sends none.
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.getResponseCode();
                conn.disconnect();
            } catch (Exception e) {
                // the notice is the merchant server's business; payment itself succeeded
            }
        }
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", orderInfo == null ? "" : orderInfo);
        return result;
    }

    /** The notify_url parameter of an "a=1&b=2" order string, quotes stripped and URL-decoded. */
    private static String notifyUrl(String orderInfo) {
        if (orderInfo == null) {
            return null;
        }
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("notify_url=")) {
                String v = pair.substring("notify_url=".length()).replace("\"", "");
                try {
                    return URLDecoder.decode(v, "UTF-8");
                } catch (Exception e) {
                    return v;
                }
            }
        }
        return null;
    }
}
