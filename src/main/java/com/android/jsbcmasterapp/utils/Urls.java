package com.android.jsbcmasterapp.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The server addresses: SERVER and APIHOST from config.json, the other domains (serverMap) from
 * the app-version reply, and the endpoint URLs derived from them by initUrls.
 */
public class Urls {
    public static String SERVER;
    public static String APIHOST;
    public static Map<String, String> serverMap = new HashMap<>();

    /** The chat server, from serverMap "chat". */
    public static String NODE_SERVER;

    public static String REFRESH_TOKEN;
    public static String APP_VERSION;
    public static String AD_LIST;
    public static String TABS;
    public static String WELCOME_NAVS;
    public static String LOGIN;
    public static String USERINFO;
    public static String UPlOAD_IMAGE;
    public static String UPLOAD_TOKEN;
    public static String DELETE_HISTORY;
    public static String CANCALCOLLECTION;
    public static String COLLECTION;
    public static String ADDRESS;
    public static String USER_BEHAVIOUR;
    public static String REPORT;
    public static String NAV_LIST;
    public static String NAV_NEWS;
    public static String LINK;
    public static String SEND_CODE;
    public static String SUGGESTION;
    public static String UPDATE_USERINFO;
    /** The article's detail: the article's id follows. */
    public static String NEWS_DETAIL;
    /** A live room's information: ?id=&globalId= follow. */
    public static String ROOM_INFO;

    public static void initUrls() {
        REFRESH_TOKEN = SERVER + "api/account/refreshToken";
        APP_VERSION = SERVER + "api/app/version";
        AD_LIST = SERVER + "api/app/ads";
        TABS = SERVER + "api/app/tabs";
        WELCOME_NAVS = SERVER + "api/app/navs";
        LOGIN = SERVER + "api/account/login";
        USERINFO = SERVER + "api/account/userInfo";
        UPlOAD_IMAGE = SERVER + "api/file/uploadImage";
        UPLOAD_TOKEN = SERVER + "api/file/uploadToken";
        DELETE_HISTORY = SERVER + "api/user/deleteHistory";
        CANCALCOLLECTION = SERVER + "api/user/cancelCollection";
        COLLECTION = SERVER + "api/user/collection";
        ADDRESS = SERVER + "api/user/address";
        USER_BEHAVIOUR = SERVER + "api/article/behaviour";
        REPORT = SERVER + "api/article/report";
        NAV_LIST = SERVER + "api/app/navList";
        NAV_NEWS = SERVER + "api/app/navNews";
        LINK = SERVER + "api/article/link";
        SEND_CODE = SERVER + "api/account/sendCode";
        SUGGESTION = SERVER + "api/user/suggestion";
        UPDATE_USERINFO = SERVER + "api/account/updateUserInfo";
        NEWS_DETAIL = SERVER + "api/article/detail?globalId=";
        ROOM_INFO = SERVER + "api/live/roomInfo";
    }
}
