package com.android.jsbcmasterapp.utils;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Null-safe reads from org.json objects: a missing key, a JSON null or a null object gives "" or 0.
 */
public class JsonUtils {

    /** True when the string has content, that is neither empty nor the word "null". */
    public static boolean checkStringIsNull(String str) {
        return !TextUtils.isEmpty(str) && !"null".equals(str);
    }

    /** The value as text; a nested array or object gives its JSON text. */
    public static String validStringIsNull(JSONObject jsonObject, String key) {
        if (jsonObject == null || jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.opt(key).toString();
    }

    /** validStringIsNull, for text that is used as it comes (HTML, titles, addresses). */
    public static String validStringIsNullNoDecode(JSONObject jsonObject, String key) {
        return validStringIsNull(jsonObject, key);
    }

    public static long validLongIsNull(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return 0;
        }
        return jsonObject.optLong(key, 0);
    }

    public static int validIntIsNull(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return 0;
        }
        return jsonObject.optInt(key, 0);
    }

    public static int validIntIsNull(JSONObject jsonObject, String key, int defValue) {
        if (jsonObject == null) {
            return defValue;
        }
        return jsonObject.optInt(key, defValue);
    }

    public static boolean validBooleanIsNull(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return false;
        }
        return jsonObject.optBoolean(key, false);
    }
}
