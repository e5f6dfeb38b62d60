/*
 * Application entry point that sets up process-wide state in static fields for the rest of the
 * app. onCreate stores the instance and parses module configuration. initSetting runs later, after
 * onCreate has set the instance; it reads a device identifier, starts push and configures the
 * image loader. getScreenSize records display sizes from the first Activity passed in, and
 * initImageLoader reads width, so its memory-cache limit depends on whether getScreenSize ran
 * first.
 */
package com.android.jsbcmasterapp.application;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.os.BuildCompat;

import cn.jpush.android.api.JPushInterface;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.search.LocationAddressUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

public class BaseApplication extends Application {

    private static BaseApplication instance;
    public static DisplayImageOptions options;

    public static DisplayImageOptions roundedOptions;  //设置圆角
    public static DisplayImageOptions default_options;
    public static DisplayImageOptions default_roundedOptions;
    public static String manufacturer;

    public static boolean isHM;
    public static String imei;

    public static long serverTimeDiff; //服务器时间差值


    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because initSetting and setUserAlias use instance as their Context.
        instance = this;
        Res.init(getApplicationContext());

        //检测文件uri暴露
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        //获取当前手机厂商
        manufacturer = Build.MANUFACTURER.toLowerCase();


        // The parsed configuration is kept in the static ModuleConfig.moduleBean for other code to
        // read.
        ModuleConfig.moduleBean = SystemBiz.getInstance().parseConfig(this);

        //地图初始化
        LocationAddressUtil.initMapKey(AppSettingConfig.mapAppkey);

        isHM = isHarmonyOs();


    }


    public static boolean isHarmonyOs() {
        try {
            // Looks up a device-specific build class by reflection. On devices without it the
            // lookup throws and the method returns false, as it does for any other failure, such
            // as a null brand.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    public static void initSetting() {
        //初始化imei
        TelephonyManager telephonyManager = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
        // From API 29 the ANDROID_ID setting is used directly. Below that, the telephony device id
        // is read only when READ_PHONE_STATE is granted, with the same ANDROID_ID fallback
        // otherwise.
        if (Build.VERSION.SDK_INT > 28 || BuildCompat.isAtLeastQ()) {
            imei = Settings.System.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            if (ActivityCompat.checkSelfPermission(instance, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = telephonyManager.getDeviceId();
            } else {
                imei = Settings.System.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }

        //初始化极光
        JPushInterface.init(instance);
        JPushInterface.setStatisticsEnable(false);
        // The push alias is set only for a logged-in user, and it uses the stored uid.
        if (Configs.isLogin(instance)) {
            setUserAlias(Utils.obtainData(instance, "uid", null));
        }

        // This is the same directory that initImageLoader uses for its disk cache.
        ConstData.CACHE_FOlDER = "/data/data/" + instance.getPackageName() + "/cache/";

        //设置图片加载引擎
        initImageLoader(instance);


    }

    public static void setUserAlias(String alias) {
        JPushInterface.setAlias(instance, 0, alias);
    }

    public static DisplayImageOptions initDisplayImageOptions(Context context) {
        // Built once on the first call; the context argument is not used, and later calls return
        // the same instance.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageOnLoading(Res.getMipMapID("img_default"))
                    .showImageForEmptyUri(Res.getMipMapID("img_default"))
                    .showImageOnFail(Res.getMipMapID("img_default"))
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .cacheOnDisc()
                    .cacheOnDisc(true)
                    .cacheOnDisk(true)
                    .resetViewBeforeLoading(false)
                    .build();
        }
        return options;
    }

    public static DisplayImageOptions initPersonDisplayImageOptions(Context context) {
        // Shares the options field with initDisplayImageOptions, so whichever of the two runs
        // first decides the placeholder image both methods return.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageOnLoading(Res.getMipMapID("person_default"))
                    .showImageForEmptyUri(Res.getMipMapID("person_default"))
                    .showImageOnFail(Res.getMipMapID("person_default"))
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .cacheOnDisc()
                    .cacheOnDisc(true)
                    .cacheOnDisk(true)
                    .resetViewBeforeLoading(false)
                    .build();
        }
        return options;
    }


    /**
     * 初始化配置图片下载工具.（UIL）
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(width / 3, width / 3)
                .diskCache(new UnlimitedDiskCache(new File("/data/data/" + context.getPackageName() + "/cache/")))
                .build();

        ImageLoader.getInstance().init(config);
    }


    /**
     * 判断是否有新添加的权限，缺少时发起申请
     */
    public static boolean checkPermession(Activity activity, String[] permessions, int requestCode) {
        // Below Android M, permissions are granted at install time, so true is returned without
        // any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String per : permessions) {
                int check = activity.checkSelfPermission(per);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    // At the first missing permission the whole array is requested and false is
                    // returned. The answer arrives later in the Activity's
                    // onRequestPermissionsResult with requestCode, and an empty array returns
                    // true.
                    activity.requestPermissions(permessions, requestCode);
                    return false;
                }
            }
        }
        return true;
    }

    public static int width;                 //当前屏幕的宽（像素）
    public static int height;                //当前屏幕的高（像素）
    public static int physicalWidth;        //物理宽度（真实像素）
    public static int physicalHeight;       //物理高度（真实像素）
    public static int screenDensity;        //屏幕密度


    public static void getScreenSize(Activity activity) {
        // Measured only once, because a non-zero width makes every later call skip this block, so
        // the values are not updated on rotation.
        if (width == 0) {
            WindowManager wm = activity.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenDensity = dm.densityDpi;
            //获取物理分辨率
            Display.Mode mode = wm.getDefaultDisplay().getMode();
            physicalWidth = mode.getPhysicalWidth();
            physicalHeight = mode.getPhysicalHeight();
            //设置宽高
            width = wm.getDefaultDisplay().getWidth();
            height = wm.getDefaultDisplay().getHeight();
        }
    }
}
