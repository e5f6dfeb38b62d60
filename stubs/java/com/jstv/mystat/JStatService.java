package com.jstv.mystat;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the vendor statistics SDK (com.jstv.mystat), which is served by no registry.
 * It keeps the app's id and the behaviours reported to it in a local queue, as the SDK does
 * before it uploads them; there is no statistics server here to upload to.
 */
public class JStatService {
    private static final String PREFS = "jstat";
    static String appId;
    static String appSecret;

    public static void init(Context context, String appId, String appSecret) {
        JStatService.appId = appId;
        JStatService.appSecret = appSecret;
    }

    /** Appends one behaviour, with the user id and the time, to the queue. */
    public static void saveBehaviors(Context context, String uid, Map params) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            JSONArray queue = new JSONArray(prefs.getString("queue", "[]"));
            JSONObject event = new JSONObject(params);
            event.put("uid", uid);
            event.put("appId", appId);
            event.put("time", System.currentTimeMillis());
            queue.put(event);
            prefs.edit().putString("queue", queue.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
