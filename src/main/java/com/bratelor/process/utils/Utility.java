/*
 * Small file helpers: a picture test by file extension, and a stream copy used by
 * FileDownLoadTask.
 */
package com.bratelor.process.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class Utility {

    /**
     * True for picture file names (by extension).
     */
    public static boolean isImage(String fileName) {
        // Locale.ENGLISH keeps locale-specific case rules from changing the comparison; under
        // Turkish rules, "GIF" would lowercase to a dotless ı.
        String name = fileName.toLowerCase(Locale.ENGLISH);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
    }

    /**
     * Writes all of in to out; closes neither.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // Loops until read returns -1, writing only the n bytes filled on each pass, so the final
        // partial buffer is not padded.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
