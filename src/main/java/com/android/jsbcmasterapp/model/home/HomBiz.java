package com.android.jsbcmasterapp.model.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.AdBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.ModuleBean;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.ThemeBean;
import com.android.jsbcmasterapp.model.type.WebBean;
import com.android.jsbcmasterapp.modules.comment.CommentBiz;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.CacheUtils;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import demo.android.com.devlib.utils.DevConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home screen's server calls and the state their replies set. Every reply is
 * {code, message, data}; a failed request or an unreadable reply gives the listener code -1.
 */
public class HomBiz {
    public final static String LOCAL_NAVS_FILE = "navs";
    public static Gson gson = new Gson();
    /** Non-zero: the start image leaves a band at the bottom for the logo. */
    public static int isHalfStartPhoto;
    public static List<Integer> loginPlatform = new ArrayList<>();
    public static List<Integer> sharePlatform = new ArrayList<>();
    public static List<NewsListBean> popads;
    public static List<NewsListBean> cornerAds;

    public static HomBiz getInstance() {
        return HomBizIntence.homBiz;
    }

    public static final class HomBizIntence {
        public static final HomBiz homBiz = new HomBiz();
    }

    public static interface OnNavsListener<T> {
        public void onResult(int code, String msg, ArrayList<T> data, List<String> navs);
    }

    /** Reads a reply's content into the listener's result; an exception makes it a failure. */
    private interface Reply<T> {
        T read(String content) throws Exception;
    }

    private <T> void get(Context context, String url, final Reply<T> reply, final OnHttpRequestListener<T> listener) {
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    T result = reply.read(content);
                    if (listener != null) {
                        listener.onResult(0, null, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    private static JSONObject data(String content) throws Exception {
        return new JSONObject(content).getJSONObject("data");
    }

    /**
     * The app's version and settings. The reply is kept as "cacheappversiondata" for starts without
     * network, and its settings are applied: server domains, clock offset, switches, platforms.
     * Each key of extraValueKeys is read as text into extraModelValueMap, each key of extraModels
     * as its class into extraModelMap.
     */
    public void appServion(final Context context, final List<String> extraValueKeys, final Map<String, Class> extraModels,
                           final OnHttpRequestListener<AppVersionBean> listener) {
        get(context, Urls.APP_VERSION, content -> {
            JSONObject data = data(content);
            AppVersionBean bean = gson.fromJson(data.toString(), AppVersionBean.class);
            if (extraValueKeys != null && !extraValueKeys.isEmpty()) {
                bean.extraModelValueMap = new HashMap<>();
                for (String key : extraValueKeys) {
                    bean.extraModelValueMap.put(key, JsonUtils.validStringIsNull(data, key));
                }
            }
            if (extraModels != null && !extraModels.isEmpty()) {
                bean.extraModelMap = new HashMap<>();
                for (Map.Entry<String, Class> entry : extraModels.entrySet()) {
                    bean.extraModelMap.put(entry.getKey(), gson.fromJson(JsonUtils.validStringIsNull(data, entry.getKey()), entry.getValue()));
                }
            }
            applyAppVersion(context, data, bean);
            Utils.saveData(context, "cacheappversiondata", content);
            return bean;
        }, listener);
    }

    /** The app's version and settings, with no extra values or models. */
    public void appServion(Context context, OnHttpRequestListener<AppVersionBean> listener) {
        appServion(context, null, null, listener);
    }

    /** The page of a web item: its url, and the title, summary, thumbnail and link its share shows. */
    public void obtainLink(Context context, String id, final OnHttpRequestListener<WebBean> listener) {
        get(context, Urls.LINK + "?globalId=" + id, content -> gson.fromJson(data(content).toString(), WebBean.class), listener);
    }

    private static void applyAppVersion(Context context, JSONObject data, AppVersionBean bean) throws Exception {
        MyApplication.appVersionBean = bean;
        if (bean.userCenterPhotoList != null && !bean.userCenterPhotoList.isEmpty()) {
            MyApplication.UserCenterBannerImage = bean.userCenterPhotoList.get(0);
        }
        if (bean.userCenterModule != null) {
            MyApplication.userCenterBean = bean.userCenterModule;
        }
        MyApplication.userCenterList = bean.userCenterList;
        isHalfStartPhoto = JsonUtils.validIntIsNull(data, "isHalfStartPhoto");
        MyApplication.serverTimeDiff = JsonUtils.validLongIsNull(data, "systemTimestamp") * 1000 - System.currentTimeMillis();
        AppSettingConfig.navUpdateTimestamp = JsonUtils.validIntIsNull(data, "navUpdateTimestamp");
        AppSettingConfig.isNavUpdated = JsonUtils.validIntIsNull(data, "isNavUpdated");
        AppSettingConfig.navType = JsonUtils.validIntIsNull(data, "navType");
        AppSettingConfig.inviteCodeUrl = JsonUtils.validStringIsNull(data, "inviteCodeUrl");
        AppSettingConfig.aboutUsUrl = JsonUtils.validStringIsNull(data, "aboutUsUrl");
        AppSettingConfig.isScore = JsonUtils.validIntIsNull(data, "isScore");
        AppSettingConfig.isShowReadCount = JsonUtils.validIntIsNull(data, "isShowReadCount");
        AppSettingConfig.isShowPublishTime = JsonUtils.validIntIsNull(data, "isShowPublishTime");
        AppSettingConfig.weather = JsonUtils.validStringIsNull(data, "weather");
        AppSettingConfig.themeUrl = JsonUtils.validStringIsNull(data, "themeUrl");
        DevConfig.isFilter = JsonUtils.validIntIsNull(data, "isGray") == 1;
        JSONArray domains = data.optJSONArray("domainList");
        if (domains != null) {
            for (int i = 0; i < domains.length(); i++) {
                JSONObject domain = domains.getJSONObject(i);
                String url = JsonUtils.validStringIsNull(domain, "url");
                Urls.serverMap.put(JsonUtils.validStringIsNull(domain, "name"),
                        JsonUtils.checkStringIsNull(url) && !url.endsWith("/") ? url + "/" : url);
            }
            if (!TextUtils.isEmpty(Urls.serverMap.get("javascript"))) {
                ConstData.WEB_HOST = Urls.serverMap.get("javascript");
            }
            Urls.initUrls();
        }
        Urls.NODE_SERVER = Urls.serverMap.get("chat");
        Utils.saveData(context, "hotsearch", JsonUtils.validStringIsNull(data, "hotSearch"));
        Utils.saveIntData(context, "validateCodeType", JsonUtils.validIntIsNull(data, "validateCodeType"));
        // a local (city) channel asks for the device's location once the user has consented
        Utils.saveBooleanData(context, "is_have_city_node", JsonUtils.validIntIsNull(data, "isHaveCityNode") == 1);
        readPlatforms(data.optJSONArray("loginControl"), loginPlatform);
        readPlatforms(data.optJSONArray("shareControl"), sharePlatform);
        ShareUtils.DEFAULT_SHARE_URL = JsonUtils.validStringIsNull(data, "defaultShareUrl");
        ShareUtils.DEFAULT_SHARE_IMG = JsonUtils.validStringIsNull(data, "defaultShareImage");
    }

    private static void readPlatforms(JSONArray array, List<Integer> platforms) throws Exception {
        if (array != null) {
            platforms.clear();
            for (int i = 0; i < array.length(); i++) {
                platforms.add(array.getInt(i));
            }
        }
    }

    /** The pop-up and corner ads of the home page, and whether each shows every time (period 1). */
    public void getAd(Context context, final OnHttpRequestListener<AdBean> listener) {
        get(context, Urls.AD_LIST, content -> {
            AdBean bean = gson.fromJson(data(content).toString(), AdBean.class);
            popads = bean.popupAds;
            cornerAds = bean.cornerAds;
            AppSettingConfig.adPeriod = bean.adPeriod;
            AppSettingConfig.period = bean.period;
            return bean;
        }, listener);
    }

    /**
     * Adds the article to the logged-in user's favourites (type: 0, a favourite); the listener
     * gets the server's code and message.
     */
    public void collection(Context context, String globalId, int type, final OnHttpRequestListener<BaseBean> listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("globalId", globalId).put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.COLLECTION, json, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String msg) {
                listener.onResult(-1, msg, null);
            }

            @Override
            public void onSuccess(int errorCode, String content) {
                try {
                    JSONObject reply = new JSONObject(content);
                    listener.onResult(JsonUtils.validIntIsNull(reply, "code"), JsonUtils.validStringIsNull(reply, "message"), null);
                } catch (Exception e) {
                    onFailure(errorCode, null);
                }
            }
        });
    }

    /** The theme at AppSettingConfig.themeUrl; once it is set, the bottom tabs are told (action 121). */
    public void getTheme(final Context context, final OnHttpRequestListener<ThemeBean> listener) {
        get(context, AppSettingConfig.themeUrl, content -> {
            AppSettingConfig.theme = gson.fromJson(data(content).toString(), ThemeBean.class);
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 121));
            return AppSettingConfig.theme;
        }, listener);
    }

    /**
     * The bottom tabs, in the form of config.json's "tabs". They are stored as "index_tabs" for the
     * next start, together with the navigation timestamp they answer to.
     */
    public void obtainTabs(final Context context, final OnHttpRequestListener<BaseBean> listener) {
        get(context, Urls.TABS, content -> {
            List<ModuleBean> tabs = SystemBiz.getInstance().getList(new JSONObject(content), "data");
            CacheUtils.getInstance().writeObjectToFile(context, "index_tabs", new ArrayList<>(tabs));
            Utils.saveLongData(context, "navUpdateTimestamp", AppSettingConfig.navUpdateTimestamp);
            return null;
        }, listener);
    }

    /**
     * The channels of the start screen, changed since navUpdateTime. They are cached as
     * LOCAL_NAVS_FILE, and navUpdateTime is stored as "nav_update_time"; the listener also gets each
     * channel's key (ChannelItem.getValue()).
     */
    public void obtainWelcomeNavs(final Context context, boolean isUpdated, final long navUpdateTime,
                                  final OnNavsListener<ChannelItem> listener) {
        final List<String> keys = new ArrayList<>();
        String url = Urls.WELCOME_NAVS + "?isUpdated=" + (isUpdated ? 1 : 0) + "&updateTime=" + navUpdateTime;
        get(context, url, content -> {
            ArrayList<ChannelItem> navs = readNavs(content, keys);
            CacheUtils.getInstance().writeObjectToFile(context, LOCAL_NAVS_FILE, navs);
            Utils.saveIntData(context, "nav_update_time", (int) navUpdateTime);
            return navs;
        }, navsListener(listener, keys));
    }

    /** The channels under the channel id (the home tab's "id"); the listener also gets each one's key. */
    public void obtainNavs(Context context, String id, final OnNavsListener<ChannelItem> listener) {
        final List<String> keys = new ArrayList<>();
        get(context, Urls.NAV_LIST + "?parentId=" + id, content -> readNavs(content, keys), navsListener(listener, keys));
    }

    /**
     * A page of the channel id: on the first page (orderIndex 0) its banners, menu, blocks and
     * first articles; on the next ones the pageSize articles after the one of orderIndex.
     */
    public void obtainNavNews(Context context, String id, long orderIndex, int pageSize, OnHttpRequestListener<NavChildBean> listener) {
        String url = Urls.NAV_NEWS + "?id=" + id + "&orderIndex=" + orderIndex + "&pageSize=" + pageSize;
        get(context, url, content -> gson.fromJson(data(content).toString(), NavChildBean.class), listener);
    }

    private static ArrayList<ChannelItem> readNavs(String content, List<String> keys) throws Exception {
        ArrayList<ChannelItem> navs = gson.fromJson(new JSONObject(content).getJSONArray("data").toString(),
                new TypeToken<ArrayList<ChannelItem>>() {
                }.getType());
        for (ChannelItem nav : navs) {
            keys.add(nav.getValue());
        }
        return navs;
    }

    private static OnHttpRequestListener<ArrayList<ChannelItem>> navsListener(final OnNavsListener<ChannelItem> listener, final List<String> keys) {
        return new OnHttpRequestListener<ArrayList<ChannelItem>>() {
            @Override
            public void onResult(int code, String msg, ArrayList<ChannelItem> navs) {
                if (listener != null) {
                    listener.onResult(code, msg, navs, navs == null ? null : keys);
                }
            }
        };
    }

    /**
     * Reports what the user did with an article (userBehavior: 2 read a web page, 11 shared it);
     * the listener gets the server's code and message.
     */
    public void collectUserBehaviour(Context context, String globalId, int articleType, long readDuration, String title,
                                     int userBehavior, int articleLength, int readLength, int sharePlatform,
                                     final OnHttpRequestListener<String> listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("globalId", globalId).put("articleType", articleType).put("readDuration", readDuration)
                    .put("title", title).put("userBehavior", userBehavior).put("articleLength", articleLength)
                    .put("readLength", readLength).put("sharePlatform", sharePlatform);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.USER_BEHAVIOUR, json, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String msg) {
                if (listener != null) {
                    listener.onResult(-1, msg, null);
                }
            }

            @Override
            public void onSuccess(int errorCode, String content) {
                try {
                    JSONObject reply = new JSONObject(content);
                    if (listener != null) {
                        listener.onResult(JsonUtils.validIntIsNull(reply, "code"), JsonUtils.validStringIsNull(reply, "message"), content);
                    }
                } catch (Exception e) {
                    onFailure(errorCode, null);
                }
            }
        });
    }

    /**
     * A page (10 comments) of the comments on the article globalId, newest first; msg is their
     * total count. The comment calls are CommentBiz's.
     */
    public void commentList(Context context, String globalId, int page, int extraType, OnHttpRequestListListener<CommentBean> listener) {
        CommentBiz.getMomentComments(context, 0, globalId, extraType, page, listener);
    }

    /** Likes the article globalId, or its comment commentId when that is above 0; code 200 is done. */
    public void prise(Context context, String globalId, int commentId, int extraType, boolean fromListVideo, OnHttpRequestListener<BaseBean> listener) {
        CommentBiz.postLike(context, commentId, fromListVideo ? 1 : 0, Integer.parseInt(globalId), extraType, listener);
    }

    /** The same with the comment's id as text: "" likes the article. */
    public void prise(Context context, String globalId, String commentId, int extraType, boolean fromListVideo, OnHttpRequestListener<BaseBean> listener) {
        prise(context, globalId, TextUtils.isEmpty(commentId) ? 0 : Integer.parseInt(commentId), extraType, fromListVideo, listener);
    }
}
