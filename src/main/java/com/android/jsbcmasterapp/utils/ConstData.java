package com.android.jsbcmasterapp.utils;

public class ConstData {
    /** Base URL of the web pages and their scripts (server domain "javascript"). */
    public static String WEB_HOST;
    /** Folder of the image cache. */
    public static String CACHE_FOlDER;
    /** Name under which web pages reach the app's bridge (WebJsAssist). */
    public static final String WEB_JS = "jsbc";
}
