/*
 * Shows one web page in a fragment. onViewCreated reads the id, url and showShare arguments,
 * builds the toolbar, sets up the WebView in initListener and, when a network is present, calls
 * initData, which loads url (or downloads it if it is an office document) and then fetches the
 * item for id through refreshData. Every navigation passes through redirect, which lets the
 * WebView load the link, reloads it with headers, blocks it or hands it to another app. The
 * JavaScript bridge object webJsAssist stays attached only while the page shares url's host. Page
 * file pickers park their callbacks until onActivityResult or onResume answers them.
 */
package com.android.jsbcmasterapp.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.activity.common.WebJsAssist;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.Const;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.type.WebBean;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.InstanceOfUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.PermessionUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.DownloadApiRequest;
import com.android.jsbcmasterapp.utils.web.VideoEnabledWebChromeClient;
import com.android.jsbcmasterapp.view.X5WebView;
import com.android.jsbcmasterapp.view.indexdialog.InfoPromptDialog;
import com.android.jsbcmasterapp.view.share.ShareDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;

public class X5WebFragment extends BaseFragment {
    private final static String TAG = "WebviewTAG：";
    /**
     * Request code for the storage permission asked in downFile; onRequestPermissionsResult
     * matches it and retries the download with downloadUrl.
     */
    private final static int DOWNLOAD_PERMISSION_REQUESTCODE = 10123;
    private X5WebView webview;
    private ProgressBar progressabr;
    /**
     * Address this screen loads, taken from the arguments or set by refreshData when that is
     * empty; redirect compares links against it and bridgeFor uses its host as the trusted host.
     */
    public String url;
    private TextView tv_topbar_title;
    private LinearLayout empty_view;
    private WebJsAssist webJsAssist;
    /**
     * Item fetched by refreshData; null until that request answers, and preferred over the
     * page-supplied values in onShare.
     */
    private WebBean detail;
    private ShareDialog shareDialog;
    private String id;
    /**
     * Passed to the image selector as its already-picked list.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    private final static int PHOTO_REQUEST = 0x22;
    /**
     * Request code for the video capture launched by openCamera; onActivityResult hands its Uri to
     * whichever upload callback is pending.
     */
    private final static int VIDEO_REQUEST = 0x11;
    boolean showShare;
    /**
     * After any share action the page is reloaded.
     */
    private ShareDialog.OnItemSelectListener onItemClickListener = new ShareDialog.OnItemSelectListener() {
        @Override
        public void onItemSelect(int actionId) {
            webview.reload();
        }
    };
    /**
     * Pending callback from onShowFileChooser; the page waits on it until it is called, with a
     * result or null.
     */
    private ValueCallback<Uri[]> mUploadMessage;
    /**
     * Pending callback from the older openFileChooser overloads; released the same way as
     * mUploadMessage.
     */
    private ValueCallback<Uri> uploadFile;
    View leftClose;
    ImageView iv_close;

    /**
     * Lets injectJs run only once per page: cleared in onPageStarted and set on the first progress
     * report of at least 1.
     */
    private boolean isInjectJs;
    private InfoPromptDialog promptDialog;
    private View webcontent_layout;//受影响的fragment的布局view

    ProgressDialog progressDialog;
    /**
     * Set once any page has finished loading; until then redirect does not hand non-http schemes
     * to other apps and returns false, leaving them to the WebView.
     */
    private boolean isLoaded;

    /**
     * Set by closePage just before stepping back. While it is set, redirect swallows links with
     * the wap pay scheme, so going back over that page does not start the payment again. The next
     * link that gets past the two payment checks clears it.
     */
    private boolean isWebBackPage;
    /**
     * Makes onDestroy record the behaviour event only once.
     */
    public boolean isDestory = false;

    /**
     * Listens on the local broadcast registered in initListener. Only type 5 is handled: code 0
     * shows a failure toast, code 1 a success toast, and any other code is ignored. Exceptions are
     * swallowed, so a broadcast that arrives while the fragment has no activity does nothing.
     */
    BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The -100 defaults make a broadcast without these extras fall through silently.
                int code = intent.getIntExtra("code", -100);
                int type = intent.getIntExtra("type", -100);
                if(type == 5){
                    switch (code){
                        case 0:
                            ToastUtils.showShort(getActivity().getApplicationContext(),"支付失败");
                            break;
                        case 1:
                            ToastUtils.showShort(getActivity().getApplicationContext(),"支付成功");
                            break;
                    }
                }
            }catch (Exception e){
            }
        }
    };

    @Override
    protected int getLayoutId() {
        is_web_fragment = true;
        if (isForceShowHeader || getParentFragment() == null) {
            standToolBarCenter();
            leftClose = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("web_close_layout"), null);
            addBarLeft(leftClose);
            addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
            addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("share_layout"), null));
        }
        return R.layout.x5webjs_layout;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        id = bundle.getString("id");
        url = bundle.getString("url");
        showShare = bundle.getBoolean("showShare");
        getView(view, Res.getWidgetID("top"));
        tv_topbar_title = (TextView) getView(view, Res.getWidgetID("tv_topbar_title"));
        empty_view = (LinearLayout) getView(view, Res.getWidgetID("empty_view"));
        webcontent_layout = getView(view, Res.getWidgetID("webcontent_layout"));
        webview = (X5WebView) getView(view, Res.getWidgetID("webview"));
        progressabr = (ProgressBar) getView(view, Res.getWidgetID("progressabr"));
        getView(view, Res.getWidgetID("back_btn")).setOnClickListener(this);
        initListener();
        getView(view, Res.getWidgetID("share_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShare();
            }
        });

        // leftClose exists only when getLayoutId built the header. A tap on it finishes the host
        // activity without consulting the page history.
        if (leftClose != null) {
            iv_close = (ImageView) getView(leftClose, Res.getWidgetID("iv_close"));
            leftClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }
        if (iv_back != null) {
            iv_back.setOnClickListener(this);
        }

        getArguments().getBoolean("isFromActivity");
        // Uses the same condition as getLayoutId, so the bar is visible exactly when its views
        // were added.
        linear_bar.setVisibility((getParentFragment() == null || isForceShowHeader) ? View.VISIBLE : View.GONE);
        if (image_share != null) {
            image_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShare();
                }
            });
        }
        // With network state 0 the empty view shows and initData is skipped. webJsAssist and
        // detail then stay null, which onShare checks.
        if (NetTools.getInstance().getNetworkState(getActivity()) == 0) {
            empty_view.setVisibility(View.VISIBLE);
        } else {
            initData();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == Res.getWidgetID("back_btn") || view.getId() == Res.getWidgetID("iv_back")) {
            if (back()) {
                checkPageCanFinish();
            }
        }
    }

    /**
     * 隐藏navBar
     *
     * @param visiable
     */
    @Override
    public void hideNavBar(int visiable) {
        if (linear_bar != null) {
            linear_bar.setVisibility(visiable == 0 ? View.GONE : View.VISIBLE);
        }
        super.hideNavBar(visiable);
    }

    /**
     * Registers payReceiver here and onDestroy unregisters it, so each fragment instance registers
     * it once. It also applies the WebView settings and attaches both clients.
     */
    protected void initListener() {
        if (iv_back != null) {
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPress();
                }
            });
        }
        if (iv_close != null) {
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPageCanFinish();
                }
            });
        }
        // The broadcast action is the stored app_package value followed by ".wxpay".
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(payReceiver,
                new IntentFilter(Utils.obtainData(getActivity(),"app_package",null)+".wxpay"));

        WebSettings settings = webview.getSettings();
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().sync();
        // JavaScript is enabled, but pages get no file access and file URLs get no cross-origin
        // access.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);

        //默认user-agent
        String UA = settings.getUserAgentString();
        // Images are held back while a page loads; onPageFinished turns them on again, so text can
        // lay out first.
        settings.setLoadsImagesAutomatically(false);

        settings.getBlockNetworkImage();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The app's own marker is appended to the default user agent read above.
        settings.setUserAgentString(UA + Utils.getUA(getActivity()));
        webview.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                if (InstanceOfUtils.isInstanceOfMain(getActivity())) {
                    if (request.hasGesture()) {
                        getActivity().startActivity(new Intent(getActivity(), WebJSActivity.class).putExtra("url", request.getUrl().toString()));
                    }
                    return true;
                } else {
                    return redirect(webView, request.getUrl().toString());
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String link) {
                return redirect(webView, link);
            }

            // Returns true when the link is handled here or blocked, and false to let the WebView
            // load it. The checks run in order: the pay scheme, the checkmweb reload, http or
            // empty links, map schemes, then other schemes.
            private boolean redirect(WebView webView, String link) {
                try {
                    if (link.startsWith("weixin://wap/pay") && isWebBackPage) {
                        return true;
                    }

                    if (link.startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
                        Uri payUri = Uri.parse(link);
                        Uri redirectUri = Uri.parse(payUri.getQueryParameter("redirect_url"));
                        String referer = redirectUri.getScheme() + "://" + redirectUri.getHost();
                        Map<String, String> extraHeaders = new HashMap();
                        extraHeaders.put("Referer", referer);
                        webView.loadUrl(link, extraHeaders);
                        return true;
                    }

                    isWebBackPage = false;
                    // Only empty links and links starting with http get in here. The link equal to
                    // url is left to the WebView. Other http links that do not end in .apk get
                    // their bridge state set and are loaded here. .apk links and empty links are
                    // blocked.
                    if (TextUtils.isEmpty(link) || link.startsWith("http")) {
                        if (!TextUtils.isEmpty(url) && url.equals(link)) {
                            return super.shouldOverrideUrlLoading(webView, link);
                        } else {
                            if (!TextUtils.isEmpty(link) && link.startsWith("tel")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                startActivity(intent);
                                return true;
                            } else {
                                if (!TextUtils.isEmpty(link) && link.startsWith("http")) {
                                    if (!link.endsWith(".apk")) {
                                        // The bridge is set before loadUrl, so the page being
                                        // loaded gets the right interface.
                                        bridgeFor(webView, link);
                                        webView.loadUrl(link);
                                    }
                                }
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception here lets the WebView load the link itself.
                    return false;
                }

                try {
                    // Each of the three map schemes is checked against the package of its app. If
                    // that app is missing, a toast is shown and the navigation is blocked.
                    if (link.startsWith("baidumap") && !isAvilible(getActivity(), "com.baidu.BaiduMap")) {
                        ToastUtils.toast(getActivity(), "您未安装该地图应用,请重新选择");
                        return true;
                    } else if (link.startsWith("androidamap") && !isAvilible(getActivity(), "com.autonavi.minimap")) {
                        ToastUtils.toast(getActivity(), "您未安装该地图应用,请重新选择");
                        return true;
                    } else if (link.startsWith("qqmap") && !isAvilible(getActivity(), "com.tencent.map")) {
                        ToastUtils.toast(getActivity(), "您未安装该地图应用,请重新选择");
                        return true;
                    } else {
                        // Other schemes are handed to the system only after the first page has
                        // loaded. If no app can handle the Intent, startActivity throws, the catch
                        // below shows a toast and redirect returns false.
                        if (isLoaded) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            startActivity(intent);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    try {
                        ToastUtils.toast(getActivity(), "未安装三方app");
                    } catch (Exception e2) {

                    }
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView webView, String pageUrl, Bitmap bitmap) {
                progressabr.setVisibility(View.VISIBLE);
                isInjectJs = false;
                injectJs();
                super.onPageStarted(webView, pageUrl, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String pageUrl) {
                isLoaded = true;
                webView.getSettings().setBlockNetworkImage(false);
                boolean loadsImages = webView.getSettings().getLoadsImagesAutomatically();
                if (!loadsImages) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                progressabr.setVisibility(View.GONE);
                webview.loadUrl("javascript:loadFinish()");
                super.onPageFinished(webView, pageUrl);
            }

            @Override
            public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
                // Refuse pages whose certificate could not be verified
                handler.cancel();
            }
        });
        // The chrome client adds file pickers, progress, the title and alert dialogs on top of the
        // video-capable base client.
        webview.setWebChromeClient(new VideoEnabledWebChromeClient(getActivity(), webcontent_layout, null, null, webview) {

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                uploadFile = valueCallback;
                openCamera(acceptType);
            }

            // Only stores the callback and opens nothing; onResume later answers it with null.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadFile = valueCallback;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadFile = valueCallback;
                openCamera(acceptType);
            }


            private void openCamera(String acceptType) {
                if (acceptType.equals("*/*") || acceptType.contains("image")) {
                    chooseIamge();
                } else if (acceptType.contains("video")) {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.5);
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
                    getActivity().startActivityForResult(intent, VIDEO_REQUEST);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                mUploadMessage = valueCallback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                for (int i = 0; i < acceptTypes.length; i++) {
                    if (acceptTypes[i].equals("")) {
                        openCamera("image/*");
                    } else {
                        openCamera(acceptTypes[i]);
                    }
                }
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                progressabr.setProgress(newProgress);
                if (!isInjectJs && newProgress >= 1) {
                    isInjectJs = true;
                    injectJs();
                }
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                tv_topbar_title.setText(title);
                if (tv_title != null) {
                    tv_title.setText(title);
                    tv_title.setTextColor(Res.getColor("list_title_color"));
                }
                super.onReceivedTitle(webView, title);
            }

            @Override
            public boolean onJsAlert(WebView webView, String pageUrl, String message, JsResult jsResult) {
                if (promptDialog != null) {
                    promptDialog.dismiss();
                    promptDialog = null;
                }
                promptDialog = new InfoPromptDialog(getActivity(), message);
                promptDialog.clickListener = new InfoPromptDialog.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(int type) {
                        switch (type) {
                            case 0:
                                jsResult.cancel();
                                break;
                            case 1:
                                jsResult.confirm();
                                break;
                        }
                    }
                };
                promptDialog.show();
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
        if (uploadFile != null) {
            uploadFile.onReceiveValue(null);
        }
        mUploadMessage = null;
        uploadFile = null;
    }

    /**
     * True when the package manager knows packageName; NameNotFoundException gives false.
     */
    private boolean isAvilible(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens a single-image selector with a camera tile, but only when
     * MyApplication.checkPermession returns true for the camera (request code 5000). Its result
     * comes back under request code 6000.
     */
    public void chooseIamge() {
        if (MyApplication.checkPermession(getActivity(), Configs.PERMESSION_CAMERA, 5000)) {
            MultiImageSelector selector = MultiImageSelector.create(getActivity());
            selector.count(1)
                    .setType(0)
                    .showCamera(true)
                    .origin(mSelectPath)
                    .setClickCameraBack(false).multi();
            selector.start(getActivity(), 6000);
        }
    }

    private boolean checkGRANTEDPermession() {
        return MyApplication.checkPermession(getActivity(), Const.PERMESSION_WRITE_EXTERNAL_STORAGE, 0x67);
    }

    @Override
    public void onBackPress() {
        webview.evaluateJavascript("javascript:interceptAppNavBack()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (!"true".equals(value)) {
                    closePage();
                }
            }
        });
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. With no WebView, no history or
     * no network it runs checkPageCanFinish. Otherwise it marks the step back, sets the bridge for
     * the previous page and goes back.
     */
    public void closePage() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webview == null || !webview.canGoBack() || !NetTools.getInstance().hasNet(getActivity())) {
                    checkPageCanFinish();
                } else {
                    isWebBackPage = true;
                    bridgeForBack();
                    webview.goBack();
                }
            }
        });
    }

    /**
     * The bridge is for the pages of the site this screen opened, not for other sites its links
     * lead to. The change holds from the next page the WebView loads.
     */
    private void bridgeFor(WebView webView, String page) {
        if (TextUtils.equals(Uri.parse(page).getHost(), Uri.parse(url).getHost())) {
            webView.addJavascriptInterface(webJsAssist, ConstData.WEB_JS);
        } else {
            webView.removeJavascriptInterface(ConstData.WEB_JS);
        }
    }

    /** bridgeFor the page that going back leads to. */
    private void bridgeForBack() {
        // An index of 0 means there is nothing behind the current page, so the bridge is left as
        // it is.
        WebBackForwardList history = webview.copyBackForwardList();
        if (history.getCurrentIndex() > 0) {
            bridgeFor(webview, history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
        }
    }

    /**
     * Plain, case-sensitive suffix test: "a.PDF" or "a.pdf?x=1" does not match and is loaded as a
     * web page.
     */
    private boolean checkIsOffice(String url) {
        return (url.endsWith(".pdf")
                || url.endsWith(".doc")
                || url.endsWith(".docx")
                || url.endsWith(".xlsx")
                || url.endsWith(".xls")
        );
    }

    /**
     * The bridge is attached without a host check for the first page, since that page is url
     * itself. The share icon is shown when url is set, but showShare false hides it in every case.
     */
    protected void initData() {
        webJsAssist = new WebJsAssist(getActivity(), webview);
        webview.addJavascriptInterface(webJsAssist, ConstData.WEB_JS);
        if (!TextUtils.isEmpty(url)) {
            if (checkIsOffice(url)) {
                downFile(url);
            } else {
                webview.loadUrl(url);
            }
            if (image_share != null) {
                image_share.setVisibility(View.VISIBLE);
            }
        }
        checkVersion();
        if (image_share != null) {
            if (!showShare) {
                image_share.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When the server map is still empty, the app version request runs first. refreshData follows
     * whatever flag it reports; otherwise refreshData runs at once.
     */
    public void checkVersion() {
        if (Urls.serverMap == null  || Urls.serverMap.size() == 0) {
            HomBiz.getInstance().appServion(getActivity(), new OnHttpRequestListener<AppVersionBean>() {

                @Override
                public void onResult(int flag, String message, AppVersionBean obj) {
                    refreshData();
                }
            });
        } else {
            refreshData();
        }
    }

    /**
     * Always stores the fetched item for sharing, but loads its link only when no url was passed.
     * The link is stored in url, so bridgeFor has a host to compare against.
     */
    private void refreshData() {
        HomBiz.getInstance().obtainLink(getActivity(), id, new OnHttpRequestListener<WebBean>() {

            @Override
            public void onResult(int flag, String message, WebBean obj) {
                detail = obj;
                if (TextUtils.isEmpty(url) && obj != null) {
                    if (checkIsOffice(detail.url)) {
                        downFile(detail.url);
                    } else {
                        url = Utils.getUrl(detail.url);
                        webview.loadUrl(Utils.getUrl(detail.url));
                    }
                }
            }
        });
    }

    /**
     * Kept so that onRequestPermissionsResult can retry the download after the permission is
     * granted.
     */
    private String downloadUrl;

    /**
     * Ignores an empty address. Without the write permission it only asks for it; the grant comes
     * back under DOWNLOAD_PERMISSION_REQUESTCODE and calls this method again. With the permission
     * it shows a cancelable dialog and downloads the file.
     */
    public void downFile(String url) {
        if (TextUtils.isEmpty(url)) return;
        downloadUrl = url;
        boolean isGranted = PermessionUtils.checkRequestPermession(getActivity(), Configs.PERMESSION_WRITE, DOWNLOAD_PERMISSION_REQUESTCODE);
        if (isGranted) {
            progressDialog = ProgressDialog.show(getActivity(), "", "正在加载...");
            progressDialog.setCancelable(true);
            new DownloadApiRequest().downloadWgt(getActivity(), url, new DownloadApiRequest.OnDownWgtloadListener() {
                @Override
                public void onDownload(boolean isDownSuc, long current, long progress, String path, String versionName) {
                    // A PDF opens in the in-app preview activity with the downloaded path, and the
                    // host activity finishes. Any other type is opened by the system.
                    if (!getActivity().isFinishing() && isDownSuc) {
                        progressDialog.dismiss();
                        if (url.endsWith(".pdf")) {
                            Intent intent = new Intent();
                            intent.setClassName(getActivity(), "com.android.jsbcmasterapp.activity.common.JSBCPdfPreviewActivity");
                            intent.putExtra("filepath", path);
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        } else {
                            Utils.openFileInSystem(getActivity(), path);
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses detail when it was fetched, filling an empty href from the current page URL. Otherwise
     * it uses the values the page put into webJsAssist, falling back to the toolbar title and the
     * current URL.
     */
    public void onShare() {
        if (detail == null && webJsAssist == null) {
            // opened offline: no page and no item to share
            return;
        }
        if (detail != null) {
            if (TextUtils.isEmpty(detail.href) && !TextUtils.isEmpty(webview.getUrl())) {
                detail.href = webview.getUrl();
            }
            shareDialog = new ShareDialog(getActivity(), false, detail.title, detail.summary, detail.shareThumbnail, detail.href);
        } else {
            shareDialog = new ShareDialog(getActivity(), false, TextUtils.isEmpty(webJsAssist.app_title) ? tv_topbar_title.getText().toString() : webJsAssist.app_title, webJsAssist.app_desc, webJsAssist.app_imgUrl, TextUtils.isEmpty(webJsAssist.app_link) ? webview.getUrl() : webJsAssist.app_link);
        }
        shareDialog.filterPlatform = new int[]{6, 7};
        shareDialog.globalId = id;
        shareDialog.isNeedReresh = true;
        shareDialog.onItemClickListener = onItemClickListener;
        shareDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == VIDEO_REQUEST) {
            if (uploadFile != null) {
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                        : data.getData();
                uploadFile.onReceiveValue(result);
                uploadFile = null;
            }
            if (mUploadMessage != null) {
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                        : data.getData();
                mUploadMessage.onReceiveValue(new Uri[]{result});
                mUploadMessage = null;
            }
            return;
        } else if (requestCode == 6000) {
            // result of the image selector opened in chooseIamge()
            if (mUploadMessage == null) {
                return;
            }
            // The selector was limited to one image, so only the first path is used. An empty
            // result leaves the callback unanswered before it is cleared.
            List<String> path = null;
            if (data != null) {
                path = data.getStringArrayListExtra("select_result");
            }
            if (path != null && path.size() > 0) {
                Uri result = Uri.fromFile(new File(path.get(0)));
                mUploadMessage.onReceiveValue(new Uri[]{result});
            }
            mUploadMessage = null;
            uploadFile = null;
            return;
        }
        // A result carrying no_login=false reports a failed login to the page and stops. A missing
        // extra counts as true and falls through.
        if(data!=null){
            boolean no_login = data.getBooleanExtra("no_login",true);
            if(!no_login){
                try {
                    webJsAssist.loginFailure();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        if (webJsAssist != null) {
            webJsAssist.onActivityResult(requestCode, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (DOWNLOAD_PERMISSION_REQUESTCODE == requestCode) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downFile(downloadUrl);
            }
        } else if (requestCode == 5000) {
            int result = grantResults[0];
        } else {
            if (webJsAssist != null) {
                webJsAssist.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public boolean back() {
        if (webview != null && webview.canGoBack()) {
            bridgeForBack();
            webview.goBack();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(payReceiver);
        if (!isDestory) {
            isDestory = true;
            BehaviourUtil.collectBehaviour(getActivity(), id, 10, 0, "", 2, 0, 0,0);
        }
        super.onDestroy();
        try {
            webview.destroy();
        } catch (Exception e) {

        }
    }

    private void injectJs() {

    }
}
