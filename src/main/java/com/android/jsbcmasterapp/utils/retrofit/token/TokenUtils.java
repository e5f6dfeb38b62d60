/*
 * Callers share the singleton. checkExpireAndRequest answers at once with the stored token unless
 * a renewal is running or the stored expiry has passed. In that case the listener joins the
 * observers and refresh runs. The refreshing flag lets only one renewal run at a time; it posts
 * the refresh token to Urls.REFRESH_TOKEN. Every outcome ends in finish, which wakes every waiting
 * observer and then drops them. Success stores the new token through parseToken, and failure
 * clears it.
 */
package com.android.jsbcmasterapp.utils.retrofit.token;

import android.content.Context;

import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import org.json.JSONObject;

import java.util.Observable;
import java.util.Observer;

/**
 * The login token: kept in the preferences (token, refresh_token, uid, platform, token_expire),
 * renewed with the refresh token when it has expired or the server refused it. Requests that wait
 * for a renewal are observers, told once it has ended.
 */
public class TokenUtils extends Observable {

    /**
     * Eager singleton: the observer list and the refreshing flag are shared by every caller.
     */
    private static final TokenUtils instance = new TokenUtils();
    /**
     * True from the moment refresh claims a renewal until finish resets it, and changed only under
     * this object's lock.
     */
    private boolean refreshing;

    /**
     * Waiters are woken through Observer.update, which notifyObservers calls with this object and
     * a null argument; onResult is used only on the fast path.
     */
    public interface OnTokenListener extends Observer {
        void onResult(int retCode, String token, Object type);
    }

    public static TokenUtils getInstance() {
        return instance;
    }

    /** Calls the listener at once, or after the renewal of an expired token. */
    public void checkExpireAndRequest(Context context, boolean needCheckIsExpire, OnTokenListener listener) {
        // 0 means no known expiry, as parseToken stores when expiresIn is missing, and the test
        // below then never treats the token as expired.
        long expire = Utils.obtainLongData(context, "token_expire", 0);
        synchronized (this) {
            if (!refreshing && !(needCheckIsExpire && Configs.isLogin(context) && expire > 0
                    && SystemBiz.currentTimeMillis() >= expire)) {
                // Fast path. Example with expire 1000: at time 999 the stored token is returned
                // here; at 1000 the condition fails and the listener waits for a renewal.
                listener.onResult(0, Utils.obtainData(context, "token", ""), null);
                return;
            }
            addObserver(listener);
        }
        // Called even when a renewal is already running. refresh then returns at once, and the
        // listener waits for the running renewal's finish.
        refresh(context);
    }

    /** Renews the token after the server refused it, then calls the listener. */
    public void reGetToken(Context context, OnTokenListener listener) {
        // Registers without any expiry test, so a renewal that is already running wakes this
        // listener too.
        addObserver(listener);
        refresh(context);
    }

    private void refresh(final Context context) {
        // Claims the renewal. A second caller returns here and relies on the running renewal's
        // finish.
        synchronized (this) {
            if (refreshing) {
                return;
            }
            refreshing = true;
        }
        String refreshToken = Utils.obtainData(context, "refresh_token", "");
        // When JsonUtils.checkStringIsNull rejects the stored refresh token, the waiters are woken
        // at once and the stored token stays as it is.
        if (!JsonUtils.checkStringIsNull(refreshToken)) {
            finish();
            return;
        }
        try {
            JSONObject json = new JSONObject().put("refreshToken", refreshToken);
            ApiRequest.getInstace().requestPostJsonCall(context, Urls.REFRESH_TOKEN, json, true, null,
                    new ApiRequest.OnResponeListener() {
                        @Override
                        public void onFailure(int errorCode, String msg) {
                            // A failed request clears the stored login before the waiters are
                            // woken.
                            clearToken(context);
                            finish();
                        }

                        @Override
                        public void onSuccess(int errorCode, String result) {
                            // Both a zero errorCode and a reply that parseToken accepts are needed
                            // to keep the login. The platform is saved again with its stored
                            // value.
                            if (errorCode != 0 || parseToken(context, result,
                                    Utils.obtainIntData(context, "platform", 0)) != 0) {
                                clearToken(context);
                            }
                            finish();
                        }
                    });
        } catch (Exception e) {
            // Building the JSON or the request threw, so finish still runs: refreshing is reset
            // and the waiters are released.
            e.printStackTrace();
            finish();
        }
    }

    private void finish() {
        synchronized (this) {
            refreshing = false;
            // setChanged is required, since Observable.notifyObservers skips observers unless the
            // object is marked changed.
            setChanged();
        }
        notifyObservers();
        // Observers are dropped after each renewal, so a listener is woken for one renewal only.
        deleteObservers();
    }

    /**
     * Stores the token of a login or renewal reply {code, message, data: {token, refreshToken,
     * userId, expiresIn (seconds)}}. Returns 0 on success, else the reply's code (-1 when unreadable).
     */
    public int parseToken(Context context, String result, int platform) {
        try {
            JSONObject json = new JSONObject(result);
            int code = JsonUtils.validIntIsNull(json, "code");
            JSONObject data = json.optJSONObject("data");
            String token = JsonUtils.validStringIsNull(data, "token");
            // Only code 200 with a token stores anything. Examples: code 401 returns 401, code 200
            // without a token returns -1, code 0 returns -1. So 0 is returned only after storing.
            if (code != 200 || !JsonUtils.checkStringIsNull(token)) {
                return code == 200 || code == 0 ? -1 : code;
            }
            // The int is widened to long, so expiresIn * 1000 is computed in long arithmetic.
            long expiresIn = JsonUtils.validIntIsNull(data, "expiresIn");
            Utils.saveData(context, "token", token);
            Utils.saveData(context, "refresh_token", JsonUtils.validStringIsNull(data, "refreshToken"));
            Utils.saveData(context, "uid", JsonUtils.validStringIsNull(data, "userId"));
            Utils.saveIntData(context, "platform", platform);
            // Example: with a SystemBiz time of 1,000,000 ms and expiresIn 7200, the stored expiry
            // is 1,000,000 + 7,200,000 = 8,200,000. An expiresIn of 0 or less stores 0.
            Utils.saveLongData(context, "token_expire", expiresIn > 0 ? SystemBiz.currentTimeMillis() + expiresIn * 1000 : 0);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * platform is kept. A token_expire of 0 makes checkExpireAndRequest skip its expiry test.
     */
    public void clearToken(Context context) {
        Utils.saveData(context, "token", "");
        Utils.saveData(context, "refresh_token", "");
        Utils.saveData(context, "uid", "");
        Utils.saveLongData(context, "token_expire", 0);
    }
}
