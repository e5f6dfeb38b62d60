package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.jsbcmasterapp.Res;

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
 * Downloads an image URL to a file: into the pictures folder when it is to be kept (the image
 * viewers' save), or into the app's cache (an image to share). The download runs on OkHttp's
 * thread; OnLoadListener hears there whether it worked (state 0) or not (-1) and the file's path.
 */
public class SavePicUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private final Context context;

    public interface OnLoadListener {
        void loadState(int state, String localPath);
    }

    public SavePicUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Saves the image into the pictures folder and says where in a toast. */
    public void downloadAndSave(Activity activity, String url) {
        downloadAndCallbackSave(activity, true, url, new OnLoadListener() {
            @Override
            public void loadState(final int state, final String localPath) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(context, state == 0 ? Res.getString("save_pic_done") + localPath : Res.getString("save_pic_fail"));
                    }
                });
            }
        });
    }

    /** isSave: keep the image in the pictures folder; otherwise it goes to the cache. */
    public void downloadAndCallbackSave(Context context, boolean isSave, String url, final OnLoadListener listener) {
        File folder = isSave ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) : context.getCacheDir();
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(Utils.getExtensionName(name))) {
            name = MD5.Md5(url) + ".jpg";
        }
        final File file = new File(folder, name);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.loadState(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    folder.mkdirs();
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (IOException e) {
                    listener.loadState(-1, null);
                    return;
                }
                listener.loadState(0, file.getPath());
            }
        });
    }
}
