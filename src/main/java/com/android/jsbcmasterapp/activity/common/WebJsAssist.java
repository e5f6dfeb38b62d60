package com.android.jsbcmasterapp.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge a web page reaches as window[ConstData.WEB_JS]. The page gives the share data of
 * its share panel and asks for the user's login; the app answers through the page's function
 * loginResult(json).
 */
public class WebJsAssist {
    public static final int LOGIN_REQUEST = 0x31;
    private final Activity activity;
    private final X5WebView webView;
    public String app_title, app_desc, app_imgUrl, app_link;

    public WebJsAssist(Activity activity, X5WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void setShareInfo(String title, String desc, String imgUrl, String link) {
        app_title = title;
        app_desc = desc;
        app_imgUrl = imgUrl;
        app_link = link;
    }

    /** Logged in, the page hears so at once; otherwise the login screen opens. */
    @JavascriptInterface
    public void login() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Configs.isLoginProxy(activity, LOGIN_REQUEST, null)) {
                    loginResult();
                }
            }
        });
    }

    private void loginResult() {
        try {
            callPage("loginResult", new JSONObject().put("isLogin", Configs.isLogin(activity))
                    .put("uid", Utils.obtainData(activity, "uid", ""))
                    .put("token", Utils.obtainData(activity, "token", "")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loginFailure() throws JSONException {
        callPage("loginResult", new JSONObject().put("isLogin", false));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOGIN_REQUEST) {
            loginResult();
        }
    }

    /** The bridge asks for no permission of its own, so no result is its to answer. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    private void callPage(String function, JSONObject json) {
        webView.evaluateJavascript("javascript:" + function + "(" + json + ")", null);
    }
}
