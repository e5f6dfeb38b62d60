package com.android.jsbcmasterapp.newsdetail.model;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.WebJsAssist;
import com.android.jsbcmasterapp.base.BaseAssist;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.newsdetail.NewsBiz;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.bdsynth.BDSynthUtils;
import com.android.jsbcmasterapp.view.TextSizeSetDialog;
import com.android.jsbcmasterapp.view.X5WebView;
import com.android.jsbcmasterapp.view.share.ShareDialog;

/**
 * The article page's content for NewsDetailFragment: the article (NewsBiz.obtainNewsDetail) as
 * the page ArticleDetailsBean builds, in the chosen font size, shown in a WebView with the app's
 * bridge; its publisher, its share panel and reading it aloud.
 */
public class NewsDetailAssist extends BaseAssist {
    private static final int SPEECH_IDLE = 0, SPEECH_SPEAKING = 1, SPEECH_PAUSED = 2;
    protected final AppCompatActivity activity;
    protected final String id;
    protected X5WebView webView;
    protected NewsDetailBean detail;
    public WebJsAssist webJsAssist;
    private int speechStatus = SPEECH_IDLE;
    private boolean destroyed;

    public NewsDetailAssist(AppCompatActivity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    public int getContentView() {
        return Res.getLayoutID("news_detail_layout");
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void onViewCreated(View view) {
        webView = view.findViewById(Res.getWidgetID("webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + Utils.getUA(activity));
        webJsAssist = new WebJsAssist(activity, webView);
        webView.addJavascriptInterface(webJsAssist, ConstData.WEB_JS);
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 0 && showLineListener != null) {
                    showLineListener.showLine();
                }
            }
        });
        loadDetail();
    }

    private void loadDetail() {
        NewsBiz.getInstance().obtainNewsDetail(activity, id, new OnHttpRequestListener<NewsDetailBean>() {
            @Override
            public void onResult(int code, String msg, NewsDetailBean data) {
                if (destroyed) {
                    return;
                }
                if (data == null) {
                    ToastUtils.showShort(activity, Res.getString("no_net"));
                    return;
                }
                detail = data;
                showDetail(data);
            }
        });
    }

    /** The article's page, with the title above its body, in the font size kept by TextSizeSetDialog. */
    protected void showDetail(NewsDetailBean detail) {
        int fontSize = Utils.obtainIntData(activity, TextSizeSetDialog.FONT_SIZE, 1);
        String content = "<h1 class=\"title\">" + detail.title + "</h1>" + detail.htmlContent;
        String page = detail.getContent(activity, String.valueOf(detail.publishTime), detail.title, fontSize, content,
                detail.publisher, null, detail.summary);
        webView.loadDataWithBaseURL(ConstData.WEB_HOST, page, "text/html", "utf-8", null);
    }

    public X5WebView getWebView() {
        return webView;
    }

    /** Opens the article's publisher. */
    public void jumpPublish() {
        if (detail != null) {
            detail.redirectPublisher(activity);
        }
    }

    /** The share panel of the article; its refresh reloads the article, its font size redraws it. */
    public void baseShare() {
        if (detail == null) {
            return;
        }
        ShareDialog shareDialog = new ShareDialog(activity, false, detail.title, detail.summary, detail.shareThumbnail, detail.href);
        shareDialog.filterPlatform = new int[]{6};
        shareDialog.globalId = id;
        shareDialog.isNeedReresh = true;
        shareDialog.onItemClickListener = new ShareDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(int actionId) {
                if (actionId == 5) {
                    loadDetail();
                }
            }
        };
        shareDialog.onTextSizeChangeListener = new TextSizeSetDialog.OnTextSizeChangeListener() {
            @Override
            public void onTextSizeChange(int size) {
                showDetail(detail);
            }
        };
        shareDialog.show();
    }

    /** Reads the title and the text of the article aloud; a second tap pauses, a third goes on. */
    public void radioPlay() {
        if (detail == null) {
            return;
        }
        BDSynthUtils synth = BDSynthUtils.getInstance();
        if (speechStatus == SPEECH_SPEAKING) {
            synth.pause(activity);
            speechStatus = SPEECH_PAUSED;
        } else if (speechStatus == SPEECH_PAUSED) {
            synth.resume(activity);
            speechStatus = SPEECH_SPEAKING;
        } else {
            synth.initTTs(activity);
            speechStatus = SPEECH_SPEAKING;
            synth.speak(activity, detail.title + "\n" + Html.fromHtml(detail.htmlContent), new BDSynthUtils.OnBDSynthListener() {
                @Override
                public void onBDSynth(int status) {
                    if (status != 0) {
                        speechStatus = SPEECH_IDLE;
                    }
                }
            });
        }
    }

    /** Nothing to hold: reading aloud goes on while the page is covered. */
    public void onPause() {
    }

    /** The page lays itself out again in the WebView. */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** The page's own results (login for the page) go to webJsAssist. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** A reply that comes after the page has closed is dropped. */
    public void onDestroy() {
        destroyed = true;
    }
}
