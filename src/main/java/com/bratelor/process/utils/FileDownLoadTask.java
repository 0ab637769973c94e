/*
 * Runs an HTTP download on AsyncTask's background thread and writes the response body into
 * AppConfig.DIR_UPDATE, named after the last path segment of the URL. It then reports success and
 * the path on the main thread through DownLoadCallBack.
 */
package com.bratelor.process.utils;

import android.os.AsyncTask;

import com.bratelor.process.finals.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the URL given to execute() into AppConfig.DIR_UPDATE, then reports the file path.
 */
public class FileDownLoadTask extends AsyncTask<String, Integer, String> {
    private final DownLoadCallBack callBack;

    public FileDownLoadTask(DownLoadCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            String url = params[0];
            // The name is everything after the last '/', including any query string; an existing
            // file with that name is overwritten.
            File file = new File(AppConfig.DIR_UPDATE, url.substring(url.lastIndexOf('/') + 1));
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // getInputStream throws for HTTP error codes of 400 and above, which lands in the
            // catch.
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            Utility.copy(in, out);
            out.close();
            in.close();
            conn.disconnect();
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String filepath) {
        // Runs on the main thread; a null path means the download failed.
        callBack.callBack(filepath != null, filepath);
    }

    public interface DownLoadCallBack {
        void callBack(boolean isScuss, String filepath);
    }
}
