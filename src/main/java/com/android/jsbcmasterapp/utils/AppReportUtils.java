/*
 * Starts optional SDK modules by reflection, so the app calls none of them directly. Most entry
 * points look up a class name in ModuleConfig.modulesMap by a module key and hand it to modelInit.
 * modelInit creates an instance of that class and calls a named method with the given argument
 * types. initThirdSDK is the startup sequence: unimp, Baidu, Bonree, Tingyun, Umeng, YouZan, then
 * two more modules, in that order. modelInit catches and prints every exception, so a missing
 * module or a failing init does not stop the modules that follow it.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.jsbcmasterapp.model.ModuleBean;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AppReportUtils {

    public static void initThirdSDK(Context context) {
        UNIReport(context);
        BDStat(context);
        BRReport(context);
        TYReport(context);
        initUMReport(context);
        // YouZan starts only when both AppSettingConfig.clientId and youZanAppKey are non-empty,
        // so both must be set before initThirdSDK runs.
        initYouZanConfig(context, AppSettingConfig.clientId, AppSettingConfig.youZanAppKey);
        initModule(context, "governmentservices");
        initModule(context, "sheyangruralcommercialbank");
    }

    public static void initModule(Context context,String moduleName){
        try {
            // If no bean is registered for moduleName, the .modelName access throws and the catch
            // below absorbs it.
            initConfig(context,ModuleConfig.modulesMap.get(moduleName).modelName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void initVojsPersoncenter(Context context){
        initModule(context, "vojspersoncenter");
    }

    public static void BRReport(Context context) {
        // Unlike initModule, this checks for a missing bean up front and skips the module instead
        // of relying on a caught exception.
        ModuleBean moduleBean = ModuleConfig.modulesMap.get("bonreeapm");
        if (moduleBean != null) {
            initConfig(context, moduleBean.modelName);
        }
    }

    public static void TYReport(Context context) {
        ModuleBean moduleBean = ModuleConfig.modulesMap.get("tingyunapm");
        if (moduleBean != null) {
            initConfig(context, moduleBean.modelName);
        }
    }

    public static void DRReport(Context context) {
        try {
            initConfig(context,ModuleConfig.modulesMap.get("doraemonkit").modelName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 初始化百度统计
     *
     * @param context
     */
    public static void BDStat(Context context) {
        try {
            // Baidu statistics start only when a Baidu app key is configured; the key is not
            // passed to the module's initConfig.
            if (!TextUtils.isEmpty(AppSettingConfig.baiduAndroidAppKey)) {
                initConfig(context, ModuleConfig.modulesMap.get("baidumobstat").modelName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化 unimp 模块
     *
     * @param context
     */
    public static void UNIReport(Context context) {
        try {
            initConfig(context, ModuleConfig.modulesMap.get("unimp").modelName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 有赞
     */
    public static void initYouZanConfig(Context context, String clientId, String appKey) {
        if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(appKey)) {
            try {
                Map<String, String> param =new HashMap<>();
                param.put("clientId",clientId);
                param.put("appKey",appKey);
                // The class name is fixed here instead of read from ModuleConfig. Its initConfig
                // is looked up with the (Context, Map) signature, and the map carries clientId and
                // appKey entries.
                modelInit(context, "com.android.jsbcmasterapp.youzan.model.YouZanBean", "initConfig",
                        new Class[]{Context.class,Map.class}, new Object[]{context,param});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化广电云
     */
    public static void initGDY(Context context, String accessId, String accessKey) {
        // accessId and accessKey are not checked for emptiness; HashMap accepts null values, so
        // nulls reach the module unchanged.
        try {
            Map<String, String> param =new HashMap<>();
            param.put("accessId",accessId);
            param.put("accessKey",accessKey);
            modelInit(context, ModuleConfig.modulesMap.get("radiotelevisionlive").modelName, "initConfig",
                    new Class[]{Context.class,Map.class}, new Object[]{context,param});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 友盟统计
     */
    public static void initUMReport(Context context) {
        // Returns quietly unless both the Umeng key and the umengapm module are present. The same
        // guard is repeated in preInitUMReport, umResume and umPause.
        if (TextUtils.isEmpty(AppSettingConfig.UMAppKeyAndroid) ||
                ModuleConfig.modulesMap.get("umengapm") == null) {
            return;
        }
        try {
            Map<String, String> param =new HashMap<>();
            param.put("appKey",AppSettingConfig.UMAppKeyAndroid);
            modelInit(context, ModuleConfig.modulesMap.get("umengapm").modelName, "initConfig",
                    new Class[]{Context.class,Map.class}, new Object[]{context,param});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void preInitUMReport(Context context) {
        if (TextUtils.isEmpty(AppSettingConfig.UMAppKeyAndroid) ||
                ModuleConfig.modulesMap.get("umengapm") == null) {
            return;
        }
        try {
            Map<String, String> param =new HashMap<>();
            param.put("appKey",AppSettingConfig.UMAppKeyAndroid);
            // Targets the same class as initUMReport but calls preInitConfig, also with (Context,
            // Map). If that method is absent, the failure is only printed.
            modelInit(context, ModuleConfig.modulesMap.get("umengapm").modelName, "preInitConfig",
                    new Class[]{Context.class,Map.class}, new Object[]{context,param});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void umResume(Context context){
        if (TextUtils.isEmpty(AppSettingConfig.UMAppKeyAndroid) ||
                ModuleConfig.modulesMap.get("umengapm") == null) {
            return;
        }
        // No try block is needed here because modelInit already catches every exception.
        modelInit(context, ModuleConfig.modulesMap.get("umengapm").modelName, "onResume",
                new Class[]{Context.class}, new Object[]{context});
    }

    public static void umPause(Context context){
        if (TextUtils.isEmpty(AppSettingConfig.UMAppKeyAndroid) ||
                ModuleConfig.modulesMap.get("umengapm") == null) {
            return;
        }
        modelInit(context, ModuleConfig.modulesMap.get("umengapm").modelName, "onPause",
                new Class[]{Context.class}, new Object[]{context});
    }

    public static void initConfig(Context context, String modelName) {
        // Serves modules whose initConfig takes only the Context.
        modelInit(context, modelName, "initConfig", new Class[]{Context.class}, new Object[]{context});
    }

    public static void modelInit(Context context, String modelName, String methodName, Class[] paramTypes, Object[] paramValues) {
        try {
            // Class.forName throws for a null or unknown name, and getMethod finds public methods
            // only. The target therefore needs a public no-arg constructor and a public method
            // whose parameter types match paramTypes exactly. A fresh instance is made on every
            // call, so no instance state carries over from, say, umResume to umPause.
            Class<?> modelClass = Class.forName(modelName);
            Object obj = modelClass.newInstance();
            Method method = modelClass.getMethod(methodName, paramTypes);
            method.invoke(obj, paramValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
