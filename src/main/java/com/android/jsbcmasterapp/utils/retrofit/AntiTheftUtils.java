package com.android.jsbcmasterapp.utils.retrofit;

import com.android.jsbcmasterapp.utils.MD5;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the app's requests so the server can tell them from copies. The URL gets appId, timestamp
 * (seconds, corrected by the server's offset) and sign: the MD5, in upper case, of the URL's path,
 * its query parameters sorted by name and decoded (sign left out), the JSON body of a POST and the
 * app secret, joined as path?k1=v1&k2=v2 + body + secret.
 */
public class AntiTheftUtils {
    public static String appID;
    public static String appSecret;

    public static String transform(String url, int timeStampExtra) {
        return transform(url, null, timeStampExtra);
    }

    public static String transform(String url, JSONObject params, int timeStampExtra) {
        long timestamp = System.currentTimeMillis() / 1000 + timeStampExtra;
        String signed = url + (url.contains("?") ? "&" : "?") + "appId=" + encode(appID) + "&timestamp=" + timestamp;
        String sign = sign(signed, params == null ? "" : params.toString(), appSecret);
        return signed + "&sign=" + sign;
    }

    private static String sign(String url, String body, String secret) {
        String rest = url.substring(url.indexOf("://") + 3);
        String path = rest.indexOf('/') < 0 ? "/" : rest.substring(rest.indexOf('/'));
        String query = "";
        int q = path.indexOf('?');
        if (q >= 0) {
            query = path.substring(q + 1);
            path = path.substring(0, q);
        }
        Map<String, String> sorted = new TreeMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!"sign".equals(key)) {
                sorted.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        StringBuilder text = new StringBuilder(path).append('?');
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (text.charAt(text.length() - 1) != '?') {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return MD5.Md5(text + body + secret).toUpperCase();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
