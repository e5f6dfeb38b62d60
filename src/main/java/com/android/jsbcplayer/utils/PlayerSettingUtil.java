/*
 * Holds player-wide int constants and static helpers: formatting seconds into zero-padded clock
 * strings, a blocking fetch of remote JSON reported through a callback, and turning the app's
 * launcher icon into a Bitmap. The helpers keep no state between calls.
 */
package com.android.jsbcplayer.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.jsbcplayer.beans.Definition;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.interfaces.OnNetJsonValueCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PlayerSettingUtil {
    /**
     * Plain int codes grouped by the annotations below; callers compare them by value.
     */
    public static final int PLAY_LIST = 21;
    public static final int LOOP_MODE_RANDOM = 23;
    public static final int FIX_CENTER = 23;
    public static final int FIX_XY = 24;
    public static final int AUDIO_LIVE = 34;
    public static final int AUDIO_ON_DEMAND = 35;
    public static final int SINGLE_LOOP = 22;
    public static final int PLAYING = 25;
    public static final int PREPARE = 26;
    public static final int PAUSE = 27;
    public static final int STOP = 28;
    public static final int COMPLETION = 29;

    public static final int UN_KNOW = 30;
    public static final int PAUSE_OR_PLAY = 31;//暂停或播放
    public static final int LIVING = 32;//直播
    public static final int ON_DEMAND = 33;//点播
    private static List<PlayerBean> playerBeans = new ArrayList<>();


    /**
     * SOURCE retention means these marker annotations are discarded by the compiler and leave
     * nothing in the class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayingState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FixType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayType {
    }

    /**
     * 返回 时:分:秒 格式，例如：01:01:09
     */
    public static String getPlayTimeString(int playTime) {
        // Splits seconds into hours, minutes and the rest: 3669 gives hour 1 with 69 left, then
        // min 1 with 9 left, so "01:01:09". Hours are not capped, so 360000 seconds gives
        // "100:00:00".
        int hour = playTime / 60 / 60;
        playTime -= hour * 60 * 60;
        int min = playTime / 60;
        playTime -= min * 60;
        return getTimeSingleString(hour) + ":" + getTimeSingleString(min) + ":" + getTimeSingleString(playTime);
    }

    public static String getTimeString(int time, boolean hasHour) {
        // totalMin keeps the uncapped minute count for the format without hours: 3725 gives
        // "01:02:05" with hasHour and "62:05" without it.
        int totalMin = time / 60;
        int hour = totalMin / 60;
        time -= hour * 60 * 60;
        int min = time / 60;
        time -= min * 60;
        if (hasHour) {
            // Under an hour the hour part is dropped, so 125 seconds gives "02:05".
            if (hour == 0) {
                return getTimeSingleString(min) + ":" + getTimeSingleString(time);
            } else {
                return getTimeSingleString(hour) + ":" + getTimeSingleString(min) + ":" + getTimeSingleString(time);
            }
        } else {
            return totalMin + ":" + getTimeSingleString(time);
        }
    }

    public static String getTimeMSString(int time) {
        // Minutes are never folded into hours, so 3700 seconds gives "61:40"; under a minute, 9
        // gives "00:09".
        if (time < 60) {
            return "00:" + getTimeSingleString(time);
        } else {
            int min = time / 60;
            time -= min * 60;
            return getTimeSingleString(min) + ":" + getTimeSingleString(time);
        }
    }

    private static String getTimeSingleString(int time) {
        // Pads 0 to 9 to two digits; larger values come back unpadded.
        return time < 10 ? "0" + time : "" + time;
    }

    /**
     * Makes a synchronous OkHttp call, so it blocks the calling thread and the callback runs on
     * that same thread. A non-success status goes to onFail, and so does any exception, including
     * one thrown from inside onJsonValue.
     */
    public static void getNetJsonValue(String address, OnNetJsonValueCallBack callBack) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(address).build();
            Response response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                InputStream inputStream = response.body().byteStream();
                // The bytes are decoded once at the end, so a character split between two reads
                // stays whole.
                ByteArrayOutputStream jsonValue = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int len;
                while ((len = inputStream.read(b)) != -1) {
                    jsonValue.write(b, 0, len);
                }
                inputStream.close();
                response.close();
                // toString() decodes the bytes with the platform's default charset.
                callBack.onJsonValue(jsonValue.toString());
            } else {
                callBack.onFail("获取播放器配置数据失败,将使用默认的样式");
            }
        } catch (Exception e) {
            callBack.onFail("获取播放器配置数据失败,将使用默认的样式:"+e.getMessage());
        }
    }

    private static List<Definition> setDefinition() {
        List<Definition> definitions = new ArrayList<>();
        String[] define = new String[]{"480P", "720P", "1080P", "VIP 蓝光", "4k", "8K"};
        String[] url = new String[]{"http://203.0.113.14//movie/" +
                "dahuan20201214/dahuan.m3u8", "http://203.0.113.14//movie/cisha20201214/cisha.m3u8", "http://203.0.113" +
                ".14//movie/济公之神龙再现20201215/济公之神龙再现" +
                ".m3u8", "http://203.0.113" +
                ".14//movie/babai20201214/babai.m3u8", "http://203.0.113.14//movie/" +
                "一点就到家20201215/一点就到家.m3u8", "http://203.0.113.14//4567/index.m3u8"};
        for (int i = 0; i < define.length; i++) {
            definitions.add(new Definition(define[i], url[i]));
        }
        return definitions;
    }

    /**
     * 获取APP图片
     */
    public static synchronized Bitmap getAppBitmap(Context context) {
        // synchronized makes concurrent callers take turns on the class lock; the icon is looked
        // up for this app's own package through its PackageManager.
        ApplicationInfo applicationInfo = null;
        PackageManager pm = null;
        try {
            pm = context.getApplicationContext().getPackageManager();
            applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) { }
        Drawable d = pm.getApplicationIcon(applicationInfo);
        // An icon that is not a BitmapDrawable (adaptive, vector or layered) is drawn onto a new
        // canvas at its intrinsic size.
        if (!(d instanceof BitmapDrawable)) {
            Bitmap bm = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
            return bm;
        }
        // A bitmap icon gives its own bitmap.
        return ((BitmapDrawable) d).getBitmap();
    }

}
