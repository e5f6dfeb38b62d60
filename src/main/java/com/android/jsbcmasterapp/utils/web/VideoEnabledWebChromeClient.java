package com.android.jsbcmasterapp.utils.web;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.android.jsbcmasterapp.view.X5WebView;

/**
 * The web page's chrome client. It declares openFileChooser, the file input callback of the
 * WebViews before Android 5, which subclasses override; later WebViews call onShowFileChooser.
 * The views are those of a full-screen video; a page without a video view keeps the default.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {
    public VideoEnabledWebChromeClient(Activity activity, View activityNonVideoView, ViewGroup activityVideoView,
                                       View loadingView, X5WebView webView) {
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
    }
}
