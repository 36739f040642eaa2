/*
 * Downloads one URL into a local file on AsyncTask's background thread, copying the stream in 8 KB
 * chunks and publishing whole-number percentages. Progress and the result are handled on the UI
 * thread: onProgressUpdate moves the dialog and informs the listener, and onPostExecute dismisses
 * the dialog and then calls onSuccess with the file or onError with the message saved in
 * errorInfo.
 */
package com.dalrivio.app.server;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into filePath. The progress (percent) goes to the dialog and the listener;
 * the dialog is dismissed when the task ends, then onSuccess or onError is called.
 */
public class DownloadTask extends AsyncTask<String, Integer, File> {

    private final String filePath;
    private final ProgressDialog proDialog;
    private final NetworkRequest.DownLoadFileListener listener;
    /**
     * Set only on the IOException path, and read only when the result is null.
     */
    private String errorInfo;

    public DownloadTask(Context context, String filePath, ProgressDialog proDialog, NetworkRequest.DownLoadFileListener listener) {
        this.filePath = filePath;
        this.proDialog = proDialog;
        this.listener = listener;
    }

    @Override
    protected File doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(params[0]).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(30 * 1000);
            // getContentLength returns -1 when the length is unknown. Then total is not positive
            // and no progress is published, but the file is still written.
            long total = conn.getContentLength();
            File file = new File(filePath);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int percent = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Publishes only when the whole percent changes: with a total of 50,000 bytes,
                    // the first 8,192 bytes give 819,200 / 50,000 = 16.
                    if (total > 0 && done * 100 / total != percent) {
                        percent = (int) (done * 100 / total);
                        publishProgress(percent);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (IOException e) {
            errorInfo = "下载失败:" + e.getMessage();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        proDialog.setProgress(values[0]);
        listener.progress(values[0]);
    }

    @Override
    protected void onPostExecute(File file) {
        proDialog.dismiss();
        if (file != null) {
            listener.onSuccess(file);
        } else {
            listener.onError(errorInfo);
        }
    }
}
