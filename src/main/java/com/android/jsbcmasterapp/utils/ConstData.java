package com.android.jsbcmasterapp.utils;

public class ConstData {
    /** Base URL of the web pages and their scripts (server domain "javascript"). */
    public static String WEB_HOST;
    /** Folder of the image cache. */
    public static String CACHE_FOlDER;
}
