/*
 * OkHttp runs the request on its own dispatcher thread. onResponse streams the body into the temp
 * file in 8 KB chunks, and every report goes through post, which moves it to the activity's UI
 * thread. The file name is whatever follows the URL's last slash: for .../pkg/app.wgt the file is
 * app.wgt.
 */
package com.android.jsbcmasterapp.utils.retrofit;

import android.app.Activity;

import com.android.jsbcmasterapp.model.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into Const.APP_TEMP under the last part of its URL. The listener hears, on the
 * main thread, each chunk written (false, bytes so far, total length or -1) and at the end
 * (true with the file's path, or false with none when the download failed).
 */
public class DownloadApiRequest {

    /**
     * progress carries the total length, not a percentage. versionName is always null from this
     * class.
     */
    public interface OnDownWgtloadListener {
        void onDownload(boolean isDownSuc, long current, long progress, String path, String versionName);
    }

    public void downloadWgt(final Activity activity, final String url, final OnDownWgtloadListener listener) {
        final String name = url.substring(url.lastIndexOf('/') + 1);
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The connection failed before any byte arrived, so the report has current 0 and
                // total -1.
                post(false, 0, -1, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(Const.APP_TEMP, name);
                // contentLength is -1 when the server sends no length, and it is passed on
                // unchanged as the total.
                long total = response.body().contentLength();
                long current = 0;
                try (InputStream in = response.body().byteStream()) {
                    // The check sits inside the try, so a non-2xx reply takes the same catch path.
                    // The file is deleted, failure is reported, and try-with-resources closes the
                    // stream.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Creates the temp folder if it is missing. An existing file of the same name
                    // is overwritten.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // read returns how many bytes it filled, so only those n bytes are written
                        // and counted.
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            current += n;
                            // Each chunk posts one runnable to the UI thread, so a large file
                            // queues many progress reports.
                            post(false, current, total, null);
                        }
                    }
                    // Success is reported only after the output stream has closed, so the file is
                    // complete when the listener gets the path.
                    post(true, current, total, file.getAbsolutePath());
                } catch (IOException e) {
                    // Removes the partly written file so no truncated download remains under this
                    // name.
                    file.delete();
                    post(false, current, total, null);
                }
            }

            private void post(final boolean isDownSuc, final long current, final long progress, final String path) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownload(isDownSuc, current, progress, path, null);
                    }
                });
            }
        });
    }
}
