/*
 * Lenient integer parsing that never throws.
 */
package com.bratelor.process.utils;

public class StringUtil {

    /**
     * 0 for null, "" or text that is not an integer.
     */
    public static int parseInt(String s) {
        try {
            // trim lets " 42 " parse as 42; out-of-range text such as "3000000000" also gives 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
