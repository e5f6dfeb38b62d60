/*
 * Runs the splash screen. On start it sets up local storage and image loading, then fetches app
 * configuration from the server. When the device is offline or the request returns nothing, it
 * reads the last cached copy instead. It copies that configuration into shared static settings,
 * shows a rotating start image, and then leaves for the guide or main screen. The network path
 * runs through appVersion and continueAppVersion, the cached path through getCache and
 * cacheAppVersion, and each starts the countdown only while isFirst is still true. The countdown
 * is a chain of delayed PASS_TIME messages on handler that ends in redirect, the one place that
 * opens the next screen and finishes.
 */
package com.android.jsbcmasterapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.AdBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.ThemeBean;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.service.LoginService;
import com.android.jsbcmasterapp.service.ParseAreaService;
import com.android.jsbcmasterapp.sort.ChannelManage;
import com.android.jsbcmasterapp.utils.AppReportUtils;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ColorFilterImageView;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.android.jsbcmasterapp.view.SecretDialog;
import com.android.jsbcmasterapp.view.baseview.CTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;

import demo.android.com.devlib.utils.DevConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * App欢迎界面<br>
 *
 * @ClassName Welcome
 */
public class Welcome extends BaseCompatActivity {
    /**
     * 倒计时
     */
    private static final int PASS_TIME = 500;
    /**
     * 跳过广告
     */
    private TextView passtime_tv;
    /**
     * 底部logo
     */
    private ColorFilterImageView bottom_img;
    /**
     * 底部logo背景
     */
    private ColorFilterImageView bottom_img_bg;
    /**
     * 广告显示
     */
    private ColorFilterImageView ad_view;
    /**
     * 顶部布局
     */
    private ViewGroup top_layout;
    /**
     * 底部布局
     */
    private ViewGroup bottom_layout;
    /**
     * Skip button container; tapping it ends the countdown and leaves at once, and it is only made
     * visible when a countdown actually starts.
     */
    private RelativeLayout redirecting_tv;
    private TextView version_tv;
    private ColorFilterImageView phototopleft_image;
    /**
     * Navigation timestamp from the server response, compared in checkNavUpdate against the stored
     * "nav_update_time" to decide whether navs are fetched again.
     */
    private long NavUpdateTime;
    private int IsNavUpdated;
    /**
     * Seconds left on the countdown shown in passtime_tv; the handler shows the value and then
     * decrements it once per tick until it reaches 0.
     */
    public int adTime1 = 2;
    /**
     * Lets showStartImage build the ad view only once, even though both the network path and the
     * cached path can call it.
     */
    public boolean isFirstShowImage = true;
    /**
     * Pixel height of the bottom logo strip, set in initData before any layout code that reads it
     * runs.
     */
    private int bottomHeight;
    private String pushdata;
    /**
     * True until the first countdown or immediate redirect has been started, so a second call
     * through getCache or continueAppVersion does not queue a second tick chain.
     */
    public boolean isFirst = true;
    /**
     * Set when the start image is tapped, so onResume can move on to the next screen once the user
     * returns from the opened content.
     */
    private boolean isClickAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViews() {
        Log.i("TAG", "JINLAILE");
        // Android only accepts window feature requests before content is added, so this must run
        // before the returned layout is set as the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        isImageTranslucentTheme = true;
        // Layouts are looked up by name through Res rather than through generated R constants.
        return Res.getLayoutID("welcome");
    }

    @Override
    protected void initViews() {
        // The custom-font measurement only makes sense when a custom typeface was loaded;
        // otherwise these sample views are left alone.
        if (CTextView.typeface != null) {
            final TextView normal_textview = getView(Res.getWidgetID("normal_textview"));
            final TextView cusfont_textview = getView(Res.getWidgetID("cusfont_textview"));
            final TextView cusfont_textview_15 = getView(Res.getWidgetID("cusfont_textview_15"));
            cusfont_textview.setTypeface(CTextView.typeface);
            cusfont_textview_15.setTypeface(CTextView.typeface);
            // Posting defers the measurement until after the first layout pass, when the text
            // views report real sizes instead of zero.
            cusfont_textview.post(new Runnable() {
                @Override
                public void run() {
                    // Hands the measured heights of a normal-font view and two custom-font views,
                    // plus the custom font sizes, to CTextView, which presumably uses them to line
                    // up custom-font text with normal text elsewhere in the app.
                    CTextView.setNormalTextViewHeight(Utils.getSize(normal_textview, 1), Utils.getSize(cusfont_textview, 1),
                            Utils.getSize(cusfont_textview_15, 1), cusfont_textview.getTextSize(),
                            cusfont_textview_15.getTextSize());
                }
            });
        }
        top_layout = getView(Res.getWidgetID("top_layout"));
        passtime_tv = getView(Res.getWidgetID("passtime_tv"));
        redirecting_tv = getView(Res.getWidgetID("redirecting_tv"));
        phototopleft_image = getView(Res.getWidgetID("phototopleft_image"));
        bottom_img = getView(Res.getWidgetID("bottom_img"));
        bottom_img_bg = getView(Res.getWidgetID("bottom_img_bg"));
        version_tv = getView(Res.getWidgetID("version_tv"));
        bottom_layout = getView(Res.getWidgetID("bottom_layout"));
    }

    @Override
    protected void initListener() {
        // Fills MyApplication.width and height, which initData and the layout code below divide
        // and subtract from, so it has to run before initData.
        MyApplication.getScreenSize(this);
        redirecting_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops any queued tick first so the handler cannot call redirect a second time
                // after this click has already left.
                handler.removeMessages(PASS_TIME);
                redirect();
            }
        });
        // The API client gets its base server address here, before appVersion issues the first
        // request from initData.
        ApiRequest.getInstace().init(this, Urls.SERVER);
    }

    @Override
    protected void initData() {
        // These extras are kept until redirect copies them into MyApplication for the main screen.
        isShortCut = getIntent().getBooleanExtra("isShortCut", false);
        publishId = getIntent().getStringExtra("id");
        // Records the first launch time in seconds only once; later launches find a non-zero value
        // and keep the original.
        if (Utils.obtainLongData(Welcome.this, "firstCome", 0) == 0) {
            Utils.saveLongData(Welcome.this, "firstCome", System.currentTimeMillis() / 1000);
        }
        // Scales a 316 px strip designed for a 1920 px tall screen; for example, a 2400 px tall
        // screen gives 2400 * 316 / 1920 = 395 px.
        bottomHeight = MyApplication.height * 316 / 1920;
        pushdata = getIntent().getStringExtra("pushdata");
        init();
    }

    private void init() {
        // The second argument is a receiver permission, so only receivers holding the
        // "<package>.receiver" permission get this init broadcast.
        sendBroadcast(new Intent(getPackageName() + ".init"), getPackageName() + ".receiver");
        // LitePal and the image loader must be ready before any configuration or image loading
        // that follows in appVersion.
        LitePal.initialize(getApplicationContext());
        MyApplication.initImageLoader(MyApplication.instance);
        version_tv.setText("v" + Utils.obtainCurrentVersion(Welcome.this));
        appVersion();
    }

    private void showSecretDialog(final AppVersionBean bean) {
        SecretDialog secretDialog = new SecretDialog(this, Res.getString("secret_text"));
        secretDialog.onSureClickListener = new SecretDialog.OnSureClickListener() {
            @Override
            public void onSure() {
                Utils.saveBooleanData(Welcome.this, "showSecret", true);
                if (MyApplication.checkPermession(Welcome.this, Configs.PERMESSION_ARR, 1000)) {
                    MyApplication.initSetting();
                    version_tv.setText("v" + Utils.obtainCurrentVersion(Welcome.this));
                    AppReportUtils.initUMReport(getApplicationContext());
                    continueAppVersion(bean);
                }
            }

            @Override
            public void onExit() {
                application.exit(Welcome.this);
            }
        };
        secretDialog.show();
    }

    boolean checkPermessionWrite() {
        // Request code 10011 ties the answer to the first case in onRequestPermissionsResult.
        return MyApplication.checkPermession(this, Configs.PERMESSION_WRITE, 10011);
    }

    boolean checkPermessionReadPhoneState() {
        return MyApplication.checkPermession(this, Configs.PERMESSION_READ_PHONE_STATE, 10012);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A 10011 result moves on to the phone-state check, which may itself trigger a 10012
        // request. A 10012 result starts init no matter what grantResults holds, so a denial does
        // not stop the splash screen.
        switch (requestCode) {
            case 10011:
                if (checkPermessionReadPhoneState()) {
                    init();
                }
                break;
            case 10012:
                init();
                break;
        }
    }

    /**
     * @return 初始化解析类
     */
    private Map<String, Class> getParseMap() {
        // Maps each extra configuration key to the class its JSON is parsed into;
        // packageExtraModel walks this map.
        Map<String, Class> classMap = new HashMap<>();
        try {
            // The class is found by name at runtime, so when it is not on the classpath the
            // exception is printed and the returned map is empty.
            classMap.put("memberProductInfo", Class.forName("com.vojs.member.bean.MemberProductDetailBean"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return classMap;
    }

    private List<String> getParseStringList() {
        // Keys whose raw string values packageExtraModel copies into extraModelValueMap without
        // parsing.
        List<String> listValue = new ArrayList<>();
        listValue.add("jiFenProductInfo");
        return listValue;
    }

    /**
     * 获取APP版本信息
     */
    private void appVersion() {
        // Without a network connection no request is made and startup goes straight to the cached
        // configuration.
        if (NetTools.getInstance().hasNet(this)) {
            HomBiz.getInstance().appServion(this, getParseStringList(), getParseMap(), new OnHttpRequestListener<AppVersionBean>() {
                @Override
                public void onResult(int resultCode, String msg, AppVersionBean appVersionBean) {
                    // The WebView is preloaded on every response, including a null result.
                    MyApplication.instance.preloadWebView();
                    if (null != appVersionBean) {
                        // A non-null response gets the bottom strip at bottomHeight and a fresh
                        // centered logo at 70% scale; this replaces the reference to the inflated
                        // bottom_img with the new view.
                        ViewGroup.LayoutParams lp = bottom_layout.getLayoutParams();
                        lp.height = bottomHeight;
                        bottom_layout.setLayoutParams(lp);
                        bottom_img = new ColorFilterImageView(Welcome.this);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        bottom_layout.addView(bottom_img, params);
                        bottom_img.setScaleX((float) 0.7);
                        bottom_img.setScaleY((float) 0.7);
                        bottom_img.setImageResource(Res.getMipMapID("start"));
                        continueAppVersion(appVersionBean);
                    } else {
                        // A null result, such as a failed request, falls back to whatever
                        // configuration was cached on an earlier launch.
                        getCache();
                    }
                }
            });
            // The ad request is fired in parallel with the version request, and its result is not
            // used here.
            HomBiz.getInstance().getAd(this, new OnHttpRequestListener<AdBean>() {
                @Override
                public void onResult(int resultCode, String msg, AdBean result) {
                }
            });
        } else {
            getCache();
        }
    }

    private void getCache() {
        String cacheJson = Utils.obtainData(Welcome.this, "cacheappversiondata", "");
        // When nothing was cached, for example on a first launch while offline, only the fixed
        // 3-second countdown runs.
        if (!TextUtils.isEmpty(cacheJson)) {
            cacheAppVersion(cacheJson);
        }
        if (isFirst) {
            // The cached path always uses 3 seconds. The first tick fires after 1 s and shows
            // "3s", then "2s" and "1s", and the fourth tick at about 4 s calls redirect.
            adTime1 = 3;
            redirecting_tv.setVisibility(View.VISIBLE);
            passtime_tv.setText(adTime1 + "s");
            handler.sendEmptyMessageDelayed(PASS_TIME, 1000);
            isFirst = false;
        }
    }

    private void cacheAppVersion(String resultString) {
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            // The cached JSON is the full response, so the configuration is read from its "data"
            // member.
            String result = JsonUtils.validStringIsNull(jsonObject, "data");
            Gson gson = new Gson();
            AppVersionBean appVersionBean = gson.fromJson(result, AppVersionBean.class);
            MyApplication.appVersionBean = appVersionBean;
            // Only the first user-center photo is kept as the banner image.
            if (appVersionBean.userCenterPhotoList != null && appVersionBean.userCenterPhotoList.size() > 0) {
                MyApplication.UserCenterBannerImage = appVersionBean.userCenterPhotoList.get(0);
            }
            if (appVersionBean.userCenterModule != null) {
                MyApplication.userCenterBean = appVersionBean.userCenterModule;
            }
            JSONObject json = new JSONObject(result);
            // The extra keys come from the same lists that the network request uses, so both paths
            // fill the same extra maps.
            packageExtraModel(appVersionBean, json, getParseStringList(), getParseMap());
            HomBiz.isHalfStartPhoto = JsonUtils.validIntIsNull(json, "isHalfStartPhoto");
            // The server sends seconds and the device clock is in milliseconds. For example, a
            // server value of 100 with a device time of 95000 ms stores a difference of 5000 ms.
            MyApplication.serverTimeDiff = JsonUtils.validLongIsNull(json, "systemTimestamp") * 1000 - System.currentTimeMillis();
            AppSettingConfig.navUpdateTimestamp = JsonUtils.validIntIsNull(json, "navUpdateTimestamp");
            AppSettingConfig.isNavUpdated = JsonUtils.validIntIsNull(json, "isNavUpdated");
            AppSettingConfig.navType = JsonUtils.validIntIsNull(json, "navType");
            AppSettingConfig.inviteCodeUrl = JsonUtils.validStringIsNull(json, "inviteCodeUrl");
            AppSettingConfig.aboutUsUrl = JsonUtils.validStringIsNull(json, "aboutUsUrl");
            AppSettingConfig.isScore = JsonUtils.validIntIsNull(json, "isScore");
            AppSettingConfig.isShowReadCount = JsonUtils.validIntIsNull(json, "isShowReadCount");
            AppSettingConfig.isShowPublishTime = JsonUtils.validIntIsNull(json, "isShowPublishTime");
            AppSettingConfig.weather = JsonUtils.validStringIsNull(json, "weather");
            AppSettingConfig.themeUrl = JsonUtils.validStringIsNull(json, "themeUrl");
            // Sets the app-wide gray filter flag only when "isGray" is exactly 1;
            // continueAppVersion reads it to switch the countdown text to black.
            DevConfig.isFilter = (JsonUtils.validIntIsNull(json, "isGray") == 1);
            String serverJson = JsonUtils.validStringIsNull(json, "domainList");
            if (JsonUtils.checkStringIsNull(serverJson)) {
                JSONArray array = new JSONArray(serverJson);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject domainJson = array.getJSONObject(i);
                    String key = JsonUtils.validStringIsNull(domainJson, "name");
                    String value = JsonUtils.validStringIsNull(domainJson, "url");
                    if (JsonUtils.checkStringIsNull(value) && !value.endsWith("/")) {
                        value = value + "/";
                    }
                    Urls.serverMap.put(key, value);
                }
                // The "javascript" entry, when present, replaces the web host, and Urls.initUrls
                // then rebuilds the URLs from the updated serverMap.
                if (!TextUtils.isEmpty(Urls.serverMap.get("javascript"))) {
                    ConstData.WEB_HOST = Urls.serverMap.get("javascript");
                }
                Urls.initUrls();

            }
            // Read even when no domain list came in, in which case it is whatever serverMap
            // already held for "chat".
            Urls.NODE_SERVER = Urls.serverMap.get("chat");
            Utils.saveData(this, "hotsearch", JsonUtils.validStringIsNull(json, "hotSearch"));
            Utils.saveIntData(this, "validateCodeType", JsonUtils.validIntIsNull(json, "validateCodeType"));
            String platForm = JsonUtils.validStringIsNull(json, "loginControl");
            // The platform ids are appended to the static lists without clearing them first.
            if (JsonUtils.checkStringIsNull(platForm)) {
                JSONArray array = new JSONArray(platForm);
                for (int i = 0; i < array.length(); i++) {
                    HomBiz.loginPlatform.add(array.getInt(i));
                }
            }
            platForm = JsonUtils.validStringIsNull(json, "shareControl");
            if (JsonUtils.checkStringIsNull(platForm)) {
                JSONArray array = new JSONArray(platForm);
                for (int i = 0; i < array.length(); i++) {
                    HomBiz.sharePlatform.add(array.getInt(i));
                }
            }
            JsonUtils.validStringIsNull(json, "popupAd");
            // The layout must be split into top and bottom before the start image is added to
            // top_layout.
            isHalfStartPhoto();
            // Tab loading and the start image are skipped when the activity is already finishing,
            // for example after the user pressed Back.
            if (!isFinishing()) {
                getCacheTab();
                showStartImage(appVersionBean);
            }
            ShareUtils.DEFAULT_SHARE_URL = JsonUtils.validStringIsNull(json, "defaultShareUrl");
            ShareUtils.DEFAULT_SHARE_IMG = JsonUtils.validStringIsNull(json, "defaultShareImage");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void continueAppVersion(final AppVersionBean appVersionBean) {
        // loadingTime is read here before the null checks further down, so a first call must
        // receive a non-null bean.
        if (isFirst) {
            if (appVersionBean.loadingTime > 0) {
                redirecting_tv.setVisibility(View.VISIBLE);
                passtime_tv.setText(adTime1 + "s");
                // A loading time of exactly 1 skips the countdown; 0 or less also leaves at once
                // through the else branch.
                if (appVersionBean.loadingTime == 1) {
                    redirect();
                } else {
                    handler.sendEmptyMessageDelayed(PASS_TIME, 1000);
                }
            } else {
                redirect();
            }
            isFirst = false;
        }
        // These calls run even when redirect above has already finished the activity, because
        // finish does not stop the rest of this method.
        refreshTheme();
        startService(new Intent(this, ParseAreaService.class));
        startService(new Intent(this, LoginService.class));
        AppReportUtils.initVojsPersoncenter(this);
        if (appVersionBean != null) {
            NavUpdateTime = appVersionBean.navUpdateTimestamp;
            IsNavUpdated = appVersionBean.isNavUpdated;
        }
        isHalfStartPhoto();
        if (appVersionBean != null) {
            // The first tick is only due 1 s later, so setting adTime1 here still controls the
            // visible countdown. With loadingTime 3 the ticks show "3s", "2s" and "1s", and
            // redirect comes at about 4 s.
            adTime1 = appVersionBean.loadingTime;
            showStartImage(appVersionBean);
        } else {
            adTime1 = 3;
        }
        passtime_tv.setText(adTime1 + "s");
        if (DevConfig.isFilter) {
            passtime_tv.setTextColor(Color.BLACK);
        }
        // Decides whether tabs are fetched from the server or read from the local cache.
        checkTabsUpdate();
    }

    /**
     * 首屏两图
     */
    private void isHalfStartPhoto() {
        // A non-zero flag selects the two-part layout: the image fills the top and a white logo
        // strip stays at the bottom. For example, on a 1920 px screen the top becomes 1920 - 316 =
        // 1604 px.
        if (HomBiz.isHalfStartPhoto != 0) {
            bottom_layout.setVisibility(View.VISIBLE);
            bottom_img_bg.setBackgroundColor(Color.WHITE);
            ViewGroup.LayoutParams lp = top_layout.getLayoutParams();
            lp.height = MyApplication.height - bottomHeight;
            top_layout.setLayoutParams(lp);
        } else {
            // In the full-screen mode the bottom strip gets a drawable background and is hidden
            // once the image finishes loading.
            bottom_img_bg.setBackgroundResource(Res.getDrawableID("video_bottom_bg"));
        }
    }

    /**
     * Each PASS_TIME message is one countdown tick, and each tick queues the next one for 1 s
     * later.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PASS_TIME) {
                // The isFinishing() checks stop the chain once the screen has already left (Back
                // during the countdown), so no further ticks are queued and nothing is opened.
                if (adTime1 > 0 && !isFinishing()) {
                    // The label is updated before the decrement, so the tick that sees adTime1
                    // equal to 1 shows "1s", and the next tick finds 0 and redirects.
                    passtime_tv.setText(adTime1 + "s");
                    handler.sendEmptyMessageDelayed(PASS_TIME, 1000);
                    adTime1--;
                } else if (!isFinishing()) {
                    redirect();
                }
            }
            super.handleMessage(msg);
        }
    };

    private void error(final int flag) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Res.getStringID("prompt")).setMessage(Res.getStringID("appversion_error")).setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(Res.getStringID("exit"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                application.exit(Welcome.this);
            }
        }).setNegativeButton(Res.getStringID("retry"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (flag == 0) {
                    appVersion();
                }
            }
        }).show();
    }

    /**
     * 初始化附加属性值对象
     *
     * @param appVersionBean
     * @param jsonObject
     * @param extraValuePropertyList
     * @param extraModelPropertyMap
     */
    private void packageExtraModel(AppVersionBean appVersionBean, JSONObject jsonObject, List<String> extraValuePropertyList, Map<String, Class> extraModelPropertyMap) {
        try {
            // Each listed key is stored as its raw string value from the configuration JSON.
            if (extraValuePropertyList != null && !extraValuePropertyList.isEmpty()) {
                appVersionBean.extraModelValueMap = new HashMap<>();
                for (String property : extraValuePropertyList) {
                    appVersionBean.extraModelValueMap.put(property, JsonUtils.validStringIsNull(jsonObject, property));
                }
            }
            // Each mapped key is parsed with Gson into the mapped class. Any exception stops the
            // loop, so the maps can end up only partly filled, and an empty class map leaves
            // extraModelMap as it was.
            if (extraModelPropertyMap != null && !extraModelPropertyMap.isEmpty()) {
                appVersionBean.extraModelMap = new HashMap<>();
                for (Map.Entry<String, Class> entry : extraModelPropertyMap.entrySet()) {
                    System.out.println("key = " + entry.getKey() + ", value = " + entry.getValue());
                    appVersionBean.extraModelMap.put(entry.getKey(), HomBiz.gson.fromJson(JsonUtils.validStringIsNull(jsonObject, entry.getKey()), entry.getValue()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshTheme() {
        // The theme is only requested when the configuration supplied a theme URL, and the
        // callback ignores the result.
        if (JsonUtils.checkStringIsNull(AppSettingConfig.themeUrl)) {
            HomBiz.getInstance().getTheme(this, new OnHttpRequestListener<ThemeBean>() {
                @Override
                public void onResult(int resultCode, String msg, ThemeBean themeBean) {
                }
            });
        }
    }

    public void logoImageDissmiss() {
        // Only the full-screen mode hides the logo strip; in the two-part mode it stays visible.
        if (HomBiz.isHalfStartPhoto == 0) {
            bottom_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 检查更新
     */
    private void checkTabsUpdate() {
        // A stored value of 0 means there is no earlier timestamp, so a first launch always reads
        // the cache. For example, a stored 100 and a server value of 120 fetch tabs again, while a
        // server value of 100 keeps the cache.
        long lastTime = Utils.obtainLongData(getApplicationContext(), "navUpdateTimestamp", 0);
        if (lastTime > 0 && AppSettingConfig.navUpdateTimestamp > lastTime) {
            refreshTabs();
        } else {
            getCacheTab();
        }
    }

    private void getCacheTab() {
        Object cachedTabs = Utils.readObjectFromFile(this, "index_tabs");
        // The file holds a serialized list; anything that is not an ArrayList is ignored and the
        // current tabs stay as they are.
        if (cachedTabs != null && cachedTabs instanceof ArrayList) {
            ModuleConfig.moduleBean.tabs = (ArrayList) cachedTabs;
        }
        // The current server timestamp is saved here, so the next launch compares against it in
        // checkTabsUpdate.
        Utils.saveLongData(getApplicationContext(), "navUpdateTimestamp", AppSettingConfig.navUpdateTimestamp);
    }

    /**
     * 检查导航更新
     */
    private void checkNavUpdate() {
        // NavUpdateTime comes from continueAppVersion; a value of 0 there never exceeds the stored
        // default of 0, so nothing is fetched.
        boolean navUpdated = NavUpdateTime > Utils.obtainIntData(getApplicationContext(), "nav_update_time", 0);
        if (navUpdated) {
            HomBiz.getInstance().obtainWelcomeNavs(this, navUpdated, NavUpdateTime, new HomBiz.OnNavsListener<ChannelItem>() {
                @Override
                public void onResult(int resultCode, String msg, ArrayList<ChannelItem> result, List<String> table) {
                }
            });
        }
    }

    /**
     * 检查栏目更新
     */
    private void checkItemExist(ArrayList<ChannelItem> newsClass, ArrayList<ChannelItem> TempNewsClass, List<String> newNavTables, String table) {
        for (int i = 0; i < newsClass.size(); i++) {
            ChannelItem item = newsClass.get(i);
            if (newNavTables.contains(item.getValue())) {
                TempNewsClass.remove(newNavTables.indexOf(item.getValue()));
                newNavTables.remove(item.getValue());
            } else {
                if (!TextUtils.isEmpty(Utils.obtainData(this, "chanelname", "")) && i == 0) {
                    continue;
                }
                ChannelManage.getManage(MyApplication.helper).deleteChannel(String.valueOf(item.id), table);
            }
        }
    }

    private void refreshTabs() {
        // The nav check runs after the tabs response, whatever its result code.
        HomBiz.getInstance().obtainTabs(this, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int resultCode, String msg, BaseBean tabs) {
                checkNavUpdate();
            }
        });
    }

    /**
     * True selects Glide for the start image; false selects the older image loader with its pan or
     * zoom effect.
     */
    boolean isNormalAdImg = true;

    private void showStartImage(final AppVersionBean appVersionBean) {
        if (appVersionBean != null
                && appVersionBean.startPhotoList != null
                && !appVersionBean.startPhotoList.isEmpty()
                && isFirstShowImage) {
            // Cleared right away so a second call from the other configuration path adds no second
            // view.
            isFirstShowImage = false;
            ad_view = new ColorFilterImageView(this);
            ad_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            top_layout.addView(ad_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The stored value is the index to show next. Offline it steps back one so the image
            // from the last online launch, which is more likely cached, is shown again and the
            // rotation does not advance. For example, with three photos and a stored 1 online,
            // photo 1 is shown and 2 is saved; a stored 3 online is out of range, so photo 0 is
            // shown and 1 is saved; a stored 2 offline shows photo 1 and saves nothing.
            int startImageShowIndex = Utils.obtainIntData(Welcome.this, "start_image_index", 0);
            if (startImageShowIndex > 0 && !NetTools.getInstance().hasNet(this)) {
                startImageShowIndex = startImageShowIndex - 1;
            }
            if (startImageShowIndex < appVersionBean.startPhotoList.size()) {
                if (NetTools.getInstance().hasNet(this)) {
                    Utils.saveIntData(Welcome.this, "start_image_index", startImageShowIndex + 1);
                }
            } else {
                startImageShowIndex = 0;
                if (NetTools.getInstance().hasNet(this)) {
                    Utils.saveIntData(Welcome.this, "start_image_index", 1);
                }
            }
            final AppVersionBean.ImgBean imgBean = appVersionBean.startPhotoList.get(startImageShowIndex);
            if (isNormalAdImg) {
                // GIFs cache only the decoded resource on disk, other images cache both source and
                // resource; both listeners hide the logo on success or failure.
                if (!TextUtils.isEmpty(imgBean.url) && imgBean.url.endsWith(".gif")) {
                    Glide.with(this)
                            .load(imgBean.url)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    logoImageDissmiss();
                                    // Returning false lets Glide go on with its normal handling,
                                    // such as putting the loaded drawable into ad_view.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    logoImageDissmiss();
                                    return false;
                                }
                            })
                            .into(ad_view);
                } else {
                    Glide.with(this)
                            .load(imgBean.url)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    logoImageDissmiss();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    logoImageDissmiss();
                                    return false;
                                }
                            })
                            .into(ad_view);
                }
                adImgClick(imgBean);
                // Offline the logo is hidden at once instead of waiting for the load to finish.
                if (!NetTools.getInstance().hasNet(this)) {
                    logoImageDissmiss();
                }
            } else {
                imageLoader.displayImage(imgBean.url, ad_view, options, new ImageLoadingListenerAdapter() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            // A pannable image is scaled to full screen height with its aspect
                            // ratio kept. For example, a 1500x1000 image on a 1080x1920 screen
                            // becomes 2880 px wide, is shifted left by (2880 - 1080) / 2 = 900 px
                            // to center it, and then slides 900 px to the right.
                            if (appVersionBean.CanHorizontalMove == 1) {
                                ViewGroup.LayoutParams params = view.getLayoutParams();
                                params.height = MyApplication.height;
                                params.width = MyApplication.height * loadedImage.getWidth() / loadedImage.getHeight();
                                view.setLayoutParams(params);
                                if (params.width > MyApplication.width) {
                                    int offset = (params.width - MyApplication.width) / 2;
                                    view.setX(-offset);
                                    transImage(offset);
                                }
                            } else {
                                scaleImage();
                            }
                            // In this branch the tap action is only attached after the image has
                            // loaded.
                            adImgClick(imgBean);

                        }
                    }
                });

            }
        }
    }

    //点击图片
    private void adImgClick(final AppVersionBean.ImgBean imgBean) {
        // An id that is empty or "0" means the image has no target, so no click listener is
        // attached and taps do nothing.
        if (imgBean != null
                && !TextUtils.isEmpty(imgBean.globalId)
                && !"0".equals(imgBean.globalId)
                && JsonUtils.checkStringIsNull(imgBean.getGlobalId())) {
            ad_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isClickAd = true;
                    // Stops the countdown so the splash screen waits; onResume moves on after the
                    // user comes back from the opened content.
                    handler.removeMessages(PASS_TIME);
                    try {
                        // The content class is chosen by article type and created by reflection;
                        // any failure is printed and the tap then has no effect.
                        NewsListBean bean = (NewsListBean) TypeUtils.getBean(imgBean.articleType).newInstance();
                        // When only a publisher id came with the image, a minimal publisher object
                        // is built so the routing code has one.
                        if (!TextUtils.isEmpty(imgBean.publisherId) &&
                                !imgBean.publisherId.equals("0") &&
                                imgBean.publisher == null) {
                            imgBean.publisher = new PubLishBean();
                            imgBean.publisher.publisherId = imgBean.publisherId;
                        }
                        bean.Route(Welcome.this, imgBean);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void scaleImage() {
        // animate() returns the same animator for the view, so duration and both scales apply to
        // one 2 s zoom to 110%.
        ad_view.animate().setDuration(2000);
        ad_view.animate().scaleX(1.1f);
        ad_view.animate().scaleY(1.1f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a return from a tapped ad triggers this; a normal resume leaves the countdown
        // running.
        if (isClickAd) {
            redirect();
        }
    }

    private boolean isShortCut;
    private String publishId;

    private void redirect() {
        // Any pending tick is cancelled so the handler cannot call redirect again after this exit.
        handler.removeMessages(PASS_TIME);
        int guideInit = Utils.obtainIntData(this, "guide_init", 0);
        // The guide is shown when the startup count is positive and the stored guide version
        // differs from the current version code; otherwise the shortcut extras are passed to
        // MainActivity through static fields.
        if (SystemBiz.AndroidStartUpCount > 0 && guideInit != Utils.obtainVersionCode(this)) {
            startActivity(new Intent(this, GuideActivity.class).putExtra("pushdata", pushdata));
        } else {
            MyApplication.isShortCut = isShortCut;
            MyApplication.publishId = publishId;
            MyApplication.shortCutArticleType = getIntent().getIntExtra("articleType", 0);
            startActivity(new Intent(Welcome.this, MainActivity.class).putExtra("pushdata", pushdata));
        }
        // Finishing makes the isFinishing checks true, which stops the tick chain and the later
        // image and tab work.
        finish();
    }

    private void transImage(int offset) {
        // Slides the view from its start position by offset pixels along x; with the view at
        // -offset, it ends with its left edge at the screen edge.
        Animation translateAnimation = new TranslateAnimation(0,offset, 0, 0);
        translateAnimation.setDuration(3000);
        ad_view.setAnimation(translateAnimation);
        // Fill-after keeps the view at its end position after the 3 s animation, instead of
        // jumping back.
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        translateAnimation.startNow();
    }
}
