/*
 * Static helpers for the player widgets. One draws a bitmap stretched into a rounded rectangle of
 * a given size, with an optional green border. Others turn millisecond counts into clock or date
 * text, read the screen orientation, and check whether the app may draw overlay windows. The
 * methods share no state and can be called in any order; each formatting call builds its own
 * Formatter or SimpleDateFormat.
 */
package com.android.jsbcplayer.widget;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class Utils {

    /**
     * 通过BitmapShader实现圆角，图片自动缩放填充
     */
    public static Bitmap getRoundBitmapByShader(Bitmap bitmap, int outWidth, int outHeight, int radius, int borderWidth) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The two scales are independent, so the aspect ratio is not kept: a 200x100 source drawn
        // into 100x100 gets widthScale 0.5 and heightScale 1.0, which squeezes it horizontally.
        float widthScale = outWidth * 1f / width;
        float heightScale = outHeight * 1f / height;
        Matrix matrix = new Matrix();
        matrix.setScale(widthScale, heightScale);
        Bitmap target = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The local matrix maps the source exactly onto outWidth x outHeight, so CLAMP only
        // repeats edge pixels where rounding leaves a gap.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
        // The fill rect is inset by borderWidth on each side, e.g. a 100x100 output with border 4
        // gives (4,4)-(96,96); the stroke is centred on that edge, so half of it lies outside the
        // rect.
        RectF rectF = new RectF(borderWidth , borderWidth , outWidth - borderWidth , outHeight - borderWidth );
        canvas.drawRoundRect(rectF, radius, radius, paint);
        if (borderWidth > 0) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.GREEN);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(borderWidth);
            canvas.drawRoundRect(rectF, radius, radius, p);
        }
        return target;
    }


    /**
     * 判断是否竖屏
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 根据毫秒数  格式化时长
     */
    public static String getStringTime(long millisSec) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.US);
        // Sub-second remainders are dropped and hours are not wrapped: 90061000 ms gives 25:01:01,
        // and %02d only pads, so 100 hours or more print three digits.
        long totalSeconds = millisSec / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     * 根据毫秒数  格式化时长
     */
    public static String getStrTimeHHmm(long millisSec) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.US);
        long totalSeconds = millisSec / 1000;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // Seconds are truncated, not rounded: 3599999 ms gives 00:59.
        return mFormatter.format("%02d:%02d", hours, minutes).toString();
    }

    /**
     * 默认日期时间格式化
     */
    public static String getTimeStr(long timeInMillisSec) {
        return getTimeStr(timeInMillisSec, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 日期时间格式化，可自定义格式
     *
     * @param timeInMillisSec 毫秒时间戳
     * @param dateFormatStr 日期格式化类型  举例：yyyy-MM-dd HH:mm:ss
     */
    public static String getTimeStr(long timeInMillisSec, String dateFormatStr) {
        Date date = new Date(timeInMillisSec);
        // SimpleDateFormat(String) uses the default locale and time zone, and an invalid pattern
        // throws IllegalArgumentException.
        return new SimpleDateFormat(dateFormatStr).format(date);
    }

    /**
     * 检查悬浮窗权限
     */
    public static boolean checkFloatPermission(Context context) {
        // Before KITKAT the check always passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // From KITKAT up to M, AppOpsManager is reached by reflection: the service name is
            // read from a Context field, the manager is fetched, and checkOp's result is compared
            // with MODE_ALLOWED; any failure along the way counts as denied.
            try {
                Class cls = Class.forName("android.content.Context");
                Field serviceNameField = cls.getDeclaredField("APP_OPS_SERVICE");
                serviceNameField.setAccessible(true);
                Object obj = serviceNameField.get(cls);
                if (!(obj instanceof String)) {
                    return false;
                }
                String serviceName = (String) obj;
                obj = cls.getMethod("getSystemService", String.class).invoke(context, serviceName);
                cls = Class.forName("android.app.AppOpsManager");
                Field modeAllowedField = cls.getDeclaredField("MODE_ALLOWED");
                modeAllowedField.setAccessible(true);
                Method checkOp = cls.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                int result = (Integer) checkOp.invoke(obj, 24, Binder.getCallingUid(), context.getPackageName());
                return result == modeAllowedField.getInt(cls);
            } catch (Exception e) {
                return false;
            }
        }
        // From O the op is checked by name with checkOpNoThrow, which returns a mode rather than
        // throwing; a missing service counts as denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            if (appOpsManager == null) {
                return false;
            }
            return appOpsManager.checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(),
                    context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        }
        // Only M up to O reaches this branch.
        return Settings.canDrawOverlays(context);
    }

}
