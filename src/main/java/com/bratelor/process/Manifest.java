/*
 * Holds the app's custom JPush message permission name as a compile-time constant.
 */
package com.bratelor.process;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.bratelor.process.permission.JPUSH_MESSAGE";
    }
}
