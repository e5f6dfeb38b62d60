package com.jstv.mystat;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.jsbcmasterapp.utils.Urls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the vendor statistics SDK (com.jstv.mystat), which is served by no registry.
 * It keeps the app's id and queues the behaviours reported to it locally, then uploads the queue
 * ({appId, events}) to the statistics server, the "statistic" domain of the app's server
 * settings (Urls.serverMap); what was uploaded leaves the queue, the rest waits for the next
 * report.
 */
public class JStatService {
    private static final String PREFS = "jstat";
    private static final OkHttpClient client = new OkHttpClient();
    static String appId;
    static String appSecret;

    public static void init(Context context, String appId, String appSecret) {
        JStatService.appId = appId;
        JStatService.appSecret = appSecret;
    }

    /** Appends one behaviour, with the user id and the time, to the queue and uploads the queue. */
    public static synchronized void saveBehaviors(Context context, String uid, Map params) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            JSONArray queue = new JSONArray(prefs.getString("queue", "[]"));
            JSONObject event = new JSONObject(params);
            event.put("uid", uid);
            event.put("appId", appId);
            event.put("time", System.currentTimeMillis());
            queue.put(event);
            prefs.edit().putString("queue", queue.toString()).apply();
            String server = Urls.serverMap.get("statistic");
            if (server == null) {
                return;
            }
            final int sent = queue.length();
            String body = new JSONObject().put("appId", appId).put("events", queue).toString();
            client.newCall(new Request.Builder().url(server + "stat/behaviors")
                    .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body)).build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            response.close();
                            if (response.isSuccessful()) {
                                dropSent(prefs, sent);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static synchronized void dropSent(SharedPreferences prefs, int sent) {
        try {
            JSONArray queue = new JSONArray(prefs.getString("queue", "[]"));
            JSONArray rest = new JSONArray();
            for (int i = sent; i < queue.length(); i++) {
                rest.put(queue.get(i));
            }
            prefs.edit().putString("queue", rest.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
