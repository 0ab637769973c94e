package com.bratelor.process.utils;

import java.util.Locale;

public class Utility {

    /**
     * True for picture file names (by extension).
     */
    public static boolean isImage(String fileName) {
        String name = fileName.toLowerCase(Locale.ENGLISH);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
    }
}
