/*
 * Turns a timestamp string into relative-time text for display.
 */
package com.bratelor.process.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * "yyyy-MM-dd HH:mm:ss" to how long ago: 刚刚, x分钟前, x小时前, x天前, or the date after 30 days.
     * Text that does not parse is returned as it is.
     */
    public static String getDistanceTime(String time) {
        // The parser uses the device's default time zone, so the text is read as local time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date;
        try {
            date = df.parse(time);
        } catch (ParseException | NullPointerException e) {
            return time == null ? "" : time;
        }
        // Integer division truncates, so 59 min 59 s counts as 59 minutes; a future time gives a
        // negative count, which takes the first branch.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 1000 / 60;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 60 * 24) {
            return minutes / 60 + "小时前";
        } else if (minutes < 60 * 24 * 30) {
            // For example, 2 days 23 hours is 4260 minutes, which shows as 2天前.
            return minutes / 60 / 24 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
