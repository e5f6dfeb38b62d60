package com.android.jsbcmasterapp.application;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.UserCenterBean;
import com.android.jsbcmasterapp.model.home.userCenterListBean;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.bdsynth.BDSynthUtils;
import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The application named in the manifest. BaseApplication keeps its own instance private, so the
 * rest of the app reaches the application through this one.
 */
public class MyApplication extends BaseApplication {

    public static MyApplication instance;
    /** Started from a desktop shortcut, with the channel's id and article type. */
    public static boolean isShortCut;
    public static String publishId;
    public static int shortCutArticleType;
    public static AppVersionBean appVersionBean;
    public static String UserCenterBannerImage;
    public static UserCenterBean userCenterBean;
    public static UserInfoBean userInfoBean;
    /** The user centre's menus as the server lists them (title, icon, type), when it sends them. */
    public static userCenterListBean userCenterList;
    /** The device's position as "longitude,latitude", once LocalService found it. */
    public static String locatorData;
    public static SQLiteOpenHelper helper;
    public static UploadManager uploadManager;
    public RadioPlayService playService;
    /** The last result of request code 1 that the home page received, and its data. */
    public static int result;
    public static Intent intent;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        uploadManager = createUploadManager(AppSettingConfig.qiniuUpHost);
    }

    /**
     * Qiniu's upload manager, uploading to the up host the settings name. The SDK would also look
     * up the hosts of Qiniu's own regions and ask its region server about each new token, ahead of
     * the uploads; both lookups are turned off: the first through the SDK's flag that it has run,
     * the other through a DNS cache folder that can't be made, where it stops before any lookup.
     */
    private static UploadManager createUploadManager(String upHost) {
        Uri uri = Uri.parse(upHost);
        try {
            Field prefetched = UploadManager.class.getDeclaredField("atomicLocalPrefetch");
            prefetched.setAccessible(true);
            ((AtomicBoolean) prefetched.get(null)).set(true);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        Config.dnscacheDir = "/dev/null/dnscache";
        return new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{uri.getEncodedAuthority() + uri.getEncodedPath()}))
                .useHttps("https".equals(uri.getScheme()))
                .build());
    }

    /** Warms up the web engine while the main thread is idle, so the first web page opens faster. */
    public void preloadWebView() {
        Looper.myQueue().addIdleHandler(() -> {
            new WebView(this).destroy();
            return false;
        });
    }

    /** Starts the SDKs that may run only after the user's consent: the read-aloud engine. */
    public void initThirdPartySDK() {
        BDSynthUtils.getInstance().initTTs(this);
    }

    /** The logged-in user's id, or def when none is stored. */
    public static String getUid(String def) {
        return Utils.obtainData(instance, "uid", def);
    }

    /** Leaves the app: closes the activity and the ones below it in its task. */
    public void exit(Activity activity) {
        if (!activity.isFinishing()) {
            activity.finishAffinity();
        }
    }
}
