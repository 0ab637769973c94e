/*
 * Lazily created singleton that reads the device's Android ID through the application context.
 */
package com.bratelor.process.utils;

import android.provider.Settings;

import com.bratelor.process.ApplicationEx;

/**
 * Device information sent to the server.
 */
public class DriveInfoUtil {
    private static DriveInfoUtil instance;

    /**
     * synchronized so that two threads cannot each create an instance.
     */
    public static synchronized DriveInfoUtil getInstance() {
        if (instance == null) {
            instance = new DriveInfoUtil();
        }
        return instance;
    }

    /**
     * The ANDROID_ID of this device ("" if there is none).
     */
    public String getDeviceID() {
        String id = Settings.Secure.getString(ApplicationEx.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from Settings becomes an empty string, so callers need no null check.
        return id == null ? "" : id;
    }
}
