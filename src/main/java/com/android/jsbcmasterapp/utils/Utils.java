package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.modules.comment.CommentTimeUtils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.jsbc.share.JSBCSharePlatform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Shared helpers: preferences, assets, the app's user agent and the share keys.
 */
public class Utils {
    /** True while the main screen is open. */
    public static boolean isActive;

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String obtainData(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void saveData(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static int obtainIntData(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void saveIntData(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean obtainBooleanData(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static long obtainLongData(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void saveLongData(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static Object readObjectFromFile(Context context, String name) {
        return CacheUtils.getInstance().readObjectFromFile(context, name);
    }

    /** The text of an asset file, or null when it can't be read. */
    public static String readAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String obtainCurrentVersion(Context context) {
        return ApiRequest.obtainCurrentVersion(context);
    }

    public static int obtainCurrentVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int obtainVersionCode(Context context) {
        return obtainCurrentVersionCode(context);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Height of the status bar. */
    public static int getTopNavHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The view's width (which 0) or height (which 1), measured when it is not laid out yet. */
    public static int getSize(View view, int which) {
        if (view.getWidth() == 0 && view.getHeight() == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            return which == 1 ? view.getMeasuredHeight() : view.getMeasuredWidth();
        }
        return which == 1 ? view.getHeight() : view.getWidth();
    }

    public static void resetViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /** A name usable in a resource name: lower case, anything but letters, digits and _ as _. */
    public static String exChange(String name) {
        return name == null ? "" : name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
    }

    /**
     * Opens another app through its URI scheme. Each name in params is added as a query parameter
     * with its value from totalParams. Throws when no app handles the URI.
     */
    public static void openAppByScheme(Context context, String url, String[] params, JSONObject totalParams) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null && totalParams != null) {
            for (String param : params) {
                builder.appendQueryParameter(param, totalParams.optString(param));
            }
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, builder.build()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Opens another app: the given activity of the package, or the package's launcher activity when
     * activityName is null. Throws when the app is not installed.
     */
    public static void openAppByActivityName(Context context, String packageName, String activityName) {
        Intent intent = activityName == null ? context.getPackageManager().getLaunchIntentForPackage(packageName)
                : new Intent().setClassName(packageName, activityName);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The text cut to its first n characters, with "..." when it was longer. */
    public static String handleText(String text, int n) {
        if (text == null) {
            return "";
        }
        return text.length() > n ? text.substring(0, n) + "..." : text;
    }

    /** The URL with one more query parameter ("k=v"). */
    public static String getUrlAppendParam(String url, String param) {
        return url + (url.contains("?") ? "&" : "?") + param;
    }

    /** The file name's extension without the dot, "" when it has none. */
    public static String getExtensionName(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
    }

    public static String getTimeValueForNews(String timestamp) {
        return CommentTimeUtils.getTimeValueForNews(timestamp);
    }

    /** The time (seconds or milliseconds) in the given date format. */
    public static String changeTimestamp2Date(String timestamp, String format) {
        return CommentTimeUtils.changeTimestamp2Date(timestamp, format);
    }

    /** What the app adds to the WebView user agent: its package and version. */
    public static String getUA(Context context) {
        return " " + context.getPackageName() + "/" + ApiRequest.obtainCurrentVersion(context);
    }

    /** A web page's address: one without a scheme is a page of the web host (ConstData.WEB_HOST). */
    public static String getUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://") ? url : ConstData.WEB_HOST + url;
    }

    /** Opens a downloaded file in an app that views its type; a toast when there is none. */
    public static void openFileInSystem(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtensionName(path).toLowerCase(Locale.ROOT)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(activity, activity.getString(Res.getStringID("no_app_open_file")));
        }
    }

    /** Gives each share platform the app id it is registered under. */
    public static void registerPlatform(Context context, String sinaAppKey, String sinaAppSecret,
                                        String weiXinAppId, String weiXinAppSecret, String weiXinMiniProgramId,
                                        String QQAppKey, String QQAppSecret) {
        JSBCSharePlatform platform = JSBCSharePlatform.getInstance();
        platform.getPlatForm("Wechat").initAppId(context, weiXinAppId);
        platform.getPlatForm("WechatMoments").initAppId(context, weiXinAppId);
        platform.getPlatForm("QQ").initAppId(context, QQAppKey);
        platform.getPlatForm("SinaWeibo").initAppId(context, sinaAppKey);
    }

    private static long lastClickTime;

    /** False for a click that comes within half a second after the last one that passed. */
    public static boolean isNotFastClick() {
        long gap = SystemClock.elapsedRealtime() - lastClickTime;
        if (gap >= 0 && gap < 500) {
            return false;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    /** A phone number with its middle four digits as stars: 13812345678 gives 138****5678. */
    public static String hideFourNumberToStar(String phone) {
        return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Closes the soft keyboard of the activity's focused view. */
    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobile(String text) {
        return text != null && text.matches("1[3-9]\\d{9}");
    }
}
