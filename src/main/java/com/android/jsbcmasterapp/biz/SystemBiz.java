/*
 * Reads the bundled config.json at startup, builds a ModuleBean tree of tabs and modules from it,
 * and copies hosts, keys, font, theme and sharing settings into static holders and SDK
 * initializers. parseConfig handles the root object and hands the "tabs" and "modules" arrays to
 * getList, whose recursive parseJsonArray also fills the lookup maps in ModuleConfig. The isOpenBR
 * and isOpenTY flags read those maps, so modules must be parsed before those lines run. The
 * singleton also holds an optional login-check listener used by checkLogin, and currentTimeMillis
 * shifts device time by a server offset.
 */
package com.android.jsbcmasterapp.biz;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnCheckLoginListener;
import com.android.jsbcmasterapp.model.ExtendBean;
import com.android.jsbcmasterapp.model.ModuleBean;
import com.android.jsbcmasterapp.utils.AppReportUtils;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.ShareConfig;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.AntiTheftUtils;
import com.android.jsbcmasterapp.utils.search.LocationAddressUtil;
import com.android.jsbcmasterapp.view.baseview.CTextView;
import com.jstv.mystat.JStatService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemBiz {

    /**
     * Filled from the "AndroidStartUpCount" key on each successful run of parseConfig.
     */
    public static int AndroidStartUpCount;
    /**
     * Stays null until setCheckLoginListener is called, and while it is null checkLogin lets every
     * request through.
     */
    private OnCheckLoginListener checkLoginListener;

    /**
     * The holder class is initialized on first access, so the single instance is created then,
     * under the JVM's class-initialization locking.
     */
    public static SystemBiz getInstance() {
        return SystemBizInstance.instance;
    }

    /**
     * Returns the root bean, or null if any step throws. Statics assigned before the failing step
     * keep their new values.
     */
    public ModuleBean parseConfig(Context context) {
        try {
            String content = Utils.readAssets(context, "config.json");
            JSONObject jsonObject = new JSONObject(content);
            ModuleBean rootBean = new ModuleBean();
            Urls.SERVER = JsonUtils.validStringIsNull(jsonObject, "host");
            // A host without a trailing slash gets one, so "api" becomes "api/". Both hosts are
            // normalized before Urls.initUrls runs.
            if (JsonUtils.checkStringIsNull(Urls.SERVER) && !Urls.SERVER.endsWith("/")) {
                Urls.SERVER = Urls.SERVER + "/";
            }
            Urls.APIHOST = JsonUtils.validStringIsNull(jsonObject, "apiHost");
            if (JsonUtils.checkStringIsNull(Urls.APIHOST) && !Urls.APIHOST.endsWith("/")) {
                Urls.APIHOST = Urls.APIHOST + "/";
            }
            Urls.initUrls();
            rootBean.appId = JsonUtils.validStringIsNull(jsonObject, "appId");
            AntiTheftUtils.appID = rootBean.appId;
            AppSettingConfig.appID = rootBean.appId;
            // The chained assignment gives AntiTheftUtils and AppSettingConfig the same secret.
            AntiTheftUtils.appSecret = AppSettingConfig.appSecret = JsonUtils.validStringIsNull(jsonObject, "appSecret");
            AppSettingConfig.appFont = JsonUtils.validStringIsNull(jsonObject, "appFontName");
            // Runs after appID and appSecret are assigned, so the stat service receives both
            // values.
            JStatService.init(context, AppSettingConfig.appID, AppSettingConfig.appSecret);
            if (!TextUtils.isEmpty(AppSettingConfig.appFont)) {
                // The value of appFontName is itself a key in the root object, and the nested
                // object under that key holds the font names and paths.
                JSONObject fontObject = jsonObject.optJSONObject(AppSettingConfig.appFont);
                if (fontObject != null) {
                    AppSettingConfig.fontNameNormal = JsonUtils.validStringIsNull(fontObject, "fontNameNormal");
                    AppSettingConfig.fontNameBold = JsonUtils.validStringIsNull(fontObject, "fontNameBold");
                    AppSettingConfig.fontPathNormal = JsonUtils.validStringIsNull(fontObject, "fontPathNormal");
                    AppSettingConfig.fontPathBold = JsonUtils.validStringIsNull(fontObject, "fontPathBold");
                }
                // The extension is the text after the last dot: "fonts/a.b.ttf" splits into three
                // parts, giving ".ttf". A path with no dot splits into one part and leaves
                // fontNormalType unchanged.
                if (!TextUtils.isEmpty(AppSettingConfig.fontPathNormal)) {
                    String[] split = AppSettingConfig.fontPathNormal.split("\\.");
                    if (split.length > 1) {
                        AppSettingConfig.fontNormalType = "." + split[split.length - 1];
                    }
                }
                if (!TextUtils.isEmpty(AppSettingConfig.fontPathBold)) {
                    String[] split = AppSettingConfig.fontPathBold.split("\\.");
                    if (split.length > 1) {
                        AppSettingConfig.fontBoldType = "." + split[split.length - 1];
                    }
                }
            }
            // Called after the font fields are set, so the text view's typeface setup can read
            // them.
            CTextView.initTypeFace(context);
            long tabUpdateTime = JsonUtils.validIntIsNull(jsonObject, "tabUpdateTime");
            long navUpdateTimestamp = Utils.obtainLongData(context, "navUpdateTimestamp", 0);
            // The timestamp is seeded only when nothing is stored yet (0), so later launches keep
            // whatever value was saved since.
            if (navUpdateTimestamp == 0) {
                Utils.saveLongData(context, "navUpdateTimestamp", tabUpdateTime);
            }
            AndroidStartUpCount = JsonUtils.validIntIsNull(jsonObject, "AndroidStartUpCount");
            Utils.saveData(context, "appId", rootBean.appId);
            AppSettingConfig.UMAppKeyAndroid = JsonUtils.validStringIsNull(jsonObject, "UMAppKeyAndroid");
            AppReportUtils.preInitUMReport(context);
            // debugMode is read twice: here as a raw int, and again below as a boolean that is
            // true only for 1.
            AppSettingConfig.debugMode = JsonUtils.validIntIsNull(jsonObject, "debugMode");
            AppSettingConfig.mapAppkey = JsonUtils.validStringIsNull(jsonObject, "mapAppkey");
            LocationAddressUtil.initMapHost(JsonUtils.validStringIsNull(jsonObject, "mapApiHost"));
            AppSettingConfig.personalCenterLocation = JsonUtils.validIntIsNull(jsonObject, "personalCenterLocation");
            AppSettingConfig.qiniuUpHost = JsonUtils.validStringIsNull(jsonObject, "qiniuUpHost");
            AppSettingConfig.bottomTabType = JsonUtils.validIntIsNull(jsonObject, "bottomTabType");
            AppSettingConfig.BonreeApmKeyAndroid = JsonUtils.validStringIsNull(jsonObject, "BonreeApmKeyAndroid");
            AppSettingConfig.BorneeApmConfigAddress = JsonUtils.validStringIsNull(jsonObject, "BorneeApmConfigAddress");
            AppSettingConfig.TingyunApmKeyAndroid = JsonUtils.validStringIsNull(jsonObject, "TingyunApmKeyAndroid");
            AppSettingConfig.TingyunApmConfigAddress = JsonUtils.validStringIsNull(jsonObject, "TingyunApmConfigAddress");
            AppSettingConfig.baiduAndroidAppKey = JsonUtils.validStringIsNull(jsonObject, "baiduAndroidAppKey");
            // Each chained assignment stores the same value on the root bean and in
            // AppSettingConfig.
            rootBean.imagePos = AppSettingConfig.imagePos = JsonUtils.validIntIsNull(jsonObject, "imagePos");
            rootBean.cellLineStyle = AppSettingConfig.cellLineStyle = JsonUtils.validIntIsNull(jsonObject, "cellLineStyle");
            AppSettingConfig.DEBUGMODE = JsonUtils.validIntIsNull(jsonObject, "debugMode") == 1;
            rootBean.bannerStyle = AppSettingConfig.bannerStyle = JsonUtils.validIntIsNull(jsonObject, "bannerStyle");
            rootBean.corner = AppSettingConfig.corner = JsonUtils.validIntIsNull(jsonObject, "corner");
            Utils.saveIntData(context, "GeeTestAppId", JsonUtils.validIntIsNull(jsonObject, "GeeTestAppId"));
            Utils.saveIntData(context, "GeeTestAppKey", JsonUtils.validIntIsNull(jsonObject, "GeeTestAppKey"));
            // The same share keys are handed to platform registration here and are also copied
            // into ShareConfig just below.
            Utils.registerPlatform(context,
                    JsonUtils.validStringIsNull(jsonObject, "sinaAppKey"),
                    JsonUtils.validStringIsNull(jsonObject, "sinaAppSecret"),
                    JsonUtils.validStringIsNull(jsonObject, "weiXinAppId"),
                    JsonUtils.validStringIsNull(jsonObject, "weiXinAppSecret"),
                    JsonUtils.validStringIsNull(jsonObject, "weiXinMiniProgramId"),
                    JsonUtils.validStringIsNull(jsonObject, "QQAppKey"),
                    JsonUtils.validStringIsNull(jsonObject, "QQAppSecret"));

            ShareConfig.weiXinAppId = JsonUtils.validStringIsNull(jsonObject, "weiXinAppId");
            ShareConfig.QQAppKey = JsonUtils.validStringIsNull(jsonObject, "QQAppKey");
            ShareConfig.sinaAppKey = JsonUtils.validStringIsNull(jsonObject, "sinaAppKey");
            ShareConfig.sinaAppSecret = JsonUtils.validStringIsNull(jsonObject, "sinaAppSecret");
            ShareConfig.weiXinMiniProgramId = JsonUtils.validStringIsNull(jsonObject, "weiXinMiniProgramId");
            ShareConfig.weiXinAppSecret = JsonUtils.validStringIsNull(jsonObject, "weiXinAppSecret");
            AppSettingConfig.root = rootBean.root = JsonUtils.validStringIsNull(jsonObject, "root");
            // Any parse error inside the tab or module lists reaches the catch block, and the
            // whole method then returns null.
            rootBean.tabs = getList(jsonObject, "tabs");
            rootBean.modules = getList(jsonObject, "modules");

            // The theme arrives as a string holding JSON, so it is parsed a second time into its
            // own object.
            String themeJson = JsonUtils.validStringIsNull(jsonObject, "theme");
            if (JsonUtils.checkStringIsNull(themeJson)) {
                JSONObject themeObject = new JSONObject(themeJson);
                AppSettingConfig.tabTextColor = JsonUtils.validStringIsNull(themeObject, "tabTextColor");
                AppSettingConfig.headerColor = JsonUtils.validStringIsNull(themeObject, "headerColor");
                AppSettingConfig.sTextColor = JsonUtils.validStringIsNull(themeObject, "sTextColor");
                AppSettingConfig.sLineColor = JsonUtils.validStringIsNull(themeObject, "sLineColor");
                AppSettingConfig.sTabTextColor = JsonUtils.validStringIsNull(themeObject, "sTabTextColor");
                AppSettingConfig.textColor = JsonUtils.validStringIsNull(themeObject, "textColor");
                AppSettingConfig.bottomColor = JsonUtils.validStringIsNull(themeObject, "bottomColor");
            }

            // Depends on modulesMap having been filled by the "modules" parse above. A module
            // named "bonreeapm" turns this flag on.
            AppSettingConfig.isOpenBR = ModuleConfig.modulesMap.get("bonreeapm") != null;
            AppSettingConfig.isOpenTY = ModuleConfig.modulesMap.get("tingyunapm") != null;
            AppSettingConfig.youZanAppKey = JsonUtils.validStringIsNull(jsonObject, "youzanAppKeyAndroid");
            AppReportUtils.initGDY(context, JsonUtils.validStringIsNull(jsonObject, "gdyAccessId"),
                    JsonUtils.validStringIsNull(jsonObject, "gdyAccessKey"));

            return rootBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds the stored server offset to device time: a device clock of 1000 with a diff of 250
     * gives 1250.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis() + MyApplication.serverTimeDiff;
    }

    private static final class SystemBizInstance {
        private final static SystemBiz instance = new SystemBiz();
    }

    /**
     * Loads a font from assets and installs it in place of Typeface.MONOSPACE through setTypeFace.
     * A reflection failure is printed and ignored.
     */
    private void setTypeface(Context context) {
        Typeface typefaceIcon = Typeface.createFromAsset(context.getAssets(), "SourceHanSerifCN-Regular.otf");
        try {
            Typeface typeface = Typeface.create(typefaceIcon, Typeface.NORMAL);
            setTypeFace(typeface, "MONOSPACE");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 利用反射修改字体中的主体变量
     */
    private void setTypeFace(Typeface typeface, String defaultFontName) throws Exception {
        // The named field is static, so the null receiver in set writes the class-wide value.
        Field defaultTypeface = Typeface.class.getDeclaredField(defaultFontName);
        defaultTypeface.setAccessible(true);
        defaultTypeface.set(null, typeface);
    }

    /**
     * Reads the named key as a JSON array string and parses it. The name also decides the
     * registration rules in parseJsonArray.
     */
    public List<ModuleBean> getList(JSONObject jsonObject, String name) throws JSONException {
        String arrayJson = JsonUtils.validStringIsNull(jsonObject, name);
        JSONArray jsonArray = new JSONArray(arrayJson);
        return parseJsonArray(jsonArray, name);
    }

    /**
     * Recursively turns each array element into a ModuleBean. The name argument is "tabs",
     * "modules" or "subModules".
     */
    private List<ModuleBean> parseJsonArray(JSONArray jsonArray, String name) throws JSONException {
        List<ModuleBean> datas = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String moduleName = JsonUtils.validStringIsNull(jsonObject, "moduleName");
            String nodeTypeString = JsonUtils.validStringIsNull(jsonObject, "nodeType");
            int nodeType = 0;
            if (JsonUtils.checkStringIsNull(nodeTypeString)) {
                // A non-numeric nodeType throws NumberFormatException, which propagates up to
                // parseConfig's catch.
                nodeType = Integer.parseInt(nodeTypeString);
            }
            // In top-level lists, an entry with no moduleName and a nodeType of 0 or less is
            // dropped. Entries in subModules lists are never dropped.
            if (!JsonUtils.checkStringIsNull(moduleName) && nodeType <= 0 && !"subModules".equals(name)) {
                continue;
            }

            ModuleBean moduleBean = new ModuleBean();
            JSONArray subModules = jsonObject.optJSONArray("subModules");
            if (subModules != null && subModules.length() != 0) {
                // Children are parsed first, so their map registrations happen before the
                // parent's. A parent with the same name therefore overwrites a child's entry.
                moduleBean.subModules = parseJsonArray(subModules, "subModules");
            }
            if (!TextUtils.isEmpty(moduleName)) {
                // Splits at the first underscore: "news_list" gives name "news" and style "list",
                // and "a_b_c" gives "a" and "b_c". The "style" key is read only when there is no
                // underscore.
                int matchIndex = moduleName.indexOf("_");
                if (matchIndex != -1) {
                    moduleBean.moduleName = moduleName.substring(0, matchIndex);
                    moduleBean.style = moduleName.substring(matchIndex + 1);
                } else {
                    moduleBean.moduleName = moduleName;
                    moduleBean.style = JsonUtils.validStringIsNull(jsonObject, "style");
                }
            }
            moduleBean.nodeType = nodeType;
            String extendString = JsonUtils.validStringIsNull(jsonObject, "extend");
            if (JsonUtils.checkStringIsNull(extendString)) {
                JSONObject extendObject = new JSONObject(extendString);

                moduleBean.extend = new ExtendBean().setGlobalId(JsonUtils.validStringIsNull(extendObject, "globalId"));
            }
            // Only module and sub-module entries are registered by name, never tabs. A repeated
            // name replaces the earlier bean.
            if ("modules".equals(name) || "subModules".equals(name)) {
                if (!TextUtils.isEmpty(moduleBean.moduleName))
                    ModuleConfig.modulesMap.put(moduleBean.moduleName, moduleBean);
            }
            moduleBean.defaultSelect = JsonUtils.validIntIsNull(jsonObject, "defaultSelect");
            moduleBean.title = JsonUtils.validStringIsNull(jsonObject, "title");
            moduleBean.vcClassName = JsonUtils.validStringIsNull(jsonObject, "vcClassName");
            moduleBean.modelName = JsonUtils.validStringIsNull(jsonObject, "modelName");
            moduleBean.articleType = JsonUtils.validIntIsNull(jsonObject, "articleType");
            moduleBean.hideTitle = JsonUtils.validIntIsNull(jsonObject, "hideTitle") == 1;
            // Entries with articleType 0 are not mapped. modelNames gets an entry even when
            // modelName is empty, but classNames does not get one when vcClassName is empty.
            if (("modules".equals(name) || "subModules".equals(name)) && moduleBean.articleType != 0) {
                if (!TextUtils.isEmpty(moduleBean.vcClassName)) {
                    ModuleConfig.classNames.put(moduleBean.articleType, moduleBean.vcClassName);
                }
                ModuleConfig.modelNames.put(moduleBean.articleType, moduleBean.modelName);
            }
            datas.add(moduleBean);
        }
        return datas;
    }

    public void setCheckLoginListener(OnCheckLoginListener checkLoginListener) {
        this.checkLoginListener = checkLoginListener;
    }

    /**
     * Delegates to the listener when one is set. Otherwise it returns true, treating the check as
     * passed.
     */
    public boolean checkLogin(Context context, int moduleType, Object bean) {
        if (checkLoginListener != null) {
            return checkLoginListener.onCheckLogin(context, moduleType, bean);
        }
        return true;
    }
}
