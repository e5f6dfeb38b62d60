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

    public static String REFRESH_TOKEN;

    public static void initUrls() {
        REFRESH_TOKEN = SERVER + "api/account/refreshToken";
    }
}
