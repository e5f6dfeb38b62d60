/*
 * Taps the rows of channel 5, built through FeedCellsTest.channel with 6 rows, and checks which
 * page, mini-program request or external app each tap leads to, then exercises the article page.
 * tap clicks a row's item view and builds CommonDetailActivity from the intent the application
 * recorded. article waits until the NewsDetailFragment's web view has been given HTML, which html
 * reads back. The tests check the article's text and publisher header, the share dialog, and
 * reading aloud through a TextToSpeech held inside SpeechSynthesizer until the page is destroyed.
 * They also check the fallback page for an unknown article type and the font-size stylesheet
 * picked from saved settings and from the share panel.
 */
package com.android.jsbcmasterapp;

import static com.android.jsbcmasterapp.FeedCellsTest.channel;
import static com.android.jsbcmasterapp.FeedCellsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.activity.common.CommonDetailActivity;
import com.android.jsbcmasterapp.activity.common.ItemActivity;
import com.android.jsbcmasterapp.activity.fragment.X5WebFragment;
import com.android.jsbcmasterapp.fragment.NotFoundFragment;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.newsdetail.NewsDetailFragment;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.TextSizeSetDialog;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.baidu.tts.client.SpeechSynthesizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** J16, J17: a tap on a channel's item opens its detail page, mini-program or app; the article page. */
@RunWith(RobolectricTestRunner.class)
public class DetailPageTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        Backend.start();
        // The flag is saved before any screen is built, so every test here runs with it set.
        Utils.saveBooleanData(app, "showSecret", true);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The detail page that a tap on the list's row opened. */
    private ActivityController<CommonDetailActivity> tap(RecyclerView list, int position) {
        row(list, position).itemView.performClick();
        // The intent is taken from the application's queue; if the tap started nothing,
        // buildActivity receives null.
        return Robolectric.buildActivity(CommonDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** The article page of channel 5's first item, once its article is shown. */
    private ActivityController<CommonDetailActivity> article() throws Exception {
        ActivityController<CommonDetailActivity> controller = tap(channel("5", 6), 1);
        NewsDetailFragment page = (NewsDetailFragment) controller.get().fragment;
        // The wait ends once loadDataWithBaseURL has been called, which is when the article's HTML
        // is ready to read.
        Backend.await(() -> shadowOf(page.assist.getWebView()).getLastLoadDataWithBaseURL() != null);
        return controller;
    }

    private static String html(NewsDetailFragment page) {
        // data is the HTML string handed to loadDataWithBaseURL, including the stylesheet links
        // that the font-size test checks.
        return shadowOf(page.assist.getWebView()).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aTapOpensTheItemsDetailPageItsMiniProgramOrItsApp() throws Exception {
        RecyclerView list = channel("5", 6);
        // Row 1 opens the native article page, and row 3 opens a web page whose URL ends in
        // /web/about.html.
        assertTrue(tap(list, 1).get().fragment instanceof NewsDetailFragment);
        X5WebFragment web = (X5WebFragment) tap(list, 3).get().fragment;
        WebView webView = web.getView().findViewById(Res.getWidgetID("webview"));
        Backend.await(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/web/about.html"));

        // The log is cleared first, so a sendReq line can only come from row 4's tap.
        ShadowLog.clear();
        row(list, 4).itemView.performClick();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("sendReq")));

        // no app answers the scheme: the item's title is shown
        row(list, 5).itemView.performClick();
        // With no activity for the newsreader scheme, the tap shows only this toast and starts
        // nothing.
        assertEquals("请先安装阅读应用", ShadowToast.getTextOfLatestToast());
        ComponentName reader = new ComponentName("org.example.reader", "org.example.reader.ArticleActivity");
        // Registering an activity with a VIEW, DEFAULT and newsreader filter lets the app's lookup
        // resolve the scheme, so after two seconds the same tap starts the item's URL.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(reader);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("newsreader");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(reader, filter);
        Backend.pass(Duration.ofSeconds(2));
        row(list, 5).itemView.performClick();
        assertEquals("newsreader://article?id=7&from=news", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void theArticlePageShowsTheArticleAndItsPublisherSharesAndReadsAloudUntilClosed() throws Exception {
        ActivityController<CommonDetailActivity> controller = article();
        NewsDetailFragment page = (NewsDetailFragment) controller.get().fragment;
        // The HTML holds the title as an h1 directly followed by the first paragraph.
        assertTrue(html(page).contains("城市更新项目今日启动</h1><p>城市更新项目今日在老城区启动，首批改造二十个老旧小区。</p>"));
        assertEquals("融媒记者", page.report_header_name.getText().toString());
        // The expected time is formatted in the test's own default zone with the screen's pattern,
        // so 1700000000000 ms matches whatever zone the test runs in.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(1700000000000L)), page.report_header_time.getText().toString());

        // the publisher's own page is not in this build: PubLishBean.Route's fallback opens
        page.rl_report.performClick();
        Intent publisher = shadowOf(app).getNextStartedActivity();
        assertEquals("记者详情", publisher.getStringExtra("title"));
        Robolectric.buildActivity(ItemActivity.class, publisher).setup();

        page.image_share.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // the device's engine (the app starts it once) says it is ready
        page.radio_play.performClick();
        // The engine is read from SpeechSynthesizer's private tts field by reflection, and the
        // test delivers SUCCESS to its init listener itself.
        TextToSpeech tts = ReflectionHelpers.getField(SpeechSynthesizer.getInstance(), "tts");
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The spoken text begins with the title, a newline, then the article body.
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith("城市更新项目今日启动\n城市更新项目今日在老城区启动"));
        // Pausing, stopping and destroying the page must leave the engine stopped.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(tts).isStopped());
    }

    @Test
    public void anArticleTypeWithoutAPageOpensTheNotFoundPage() {
        NewsListBean bean = new NewsListBean();
        bean.globalId = "9";
        bean.articleType = 999;
        // Route starts CommonDetailActivity for articleType 999, and that page falls back to
        // NotFoundFragment.
        bean.Route(app, bean);
        CommonDetailActivity page = Robolectric.buildActivity(CommonDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(page.fragment instanceof NotFoundFragment);
    }

    @Test
    public void theArticlePageHasTheChosenFontSizeAndTheSharePanelsSizeRedrawsIt() throws Exception {
        // A saved size of 3 makes the page link news-part-fontsize-sb.css.
        Utils.saveIntData(app, TextSizeSetDialog.FONT_SIZE, 3);
        NewsDetailFragment page = (NewsDetailFragment) article().get().fragment;
        assertTrue(html(page).contains("common/news-part-fontsize-sb.css"));

        page.image_share.performClick();
        RecyclerView actions = ShadowDialog.getLatestDialog().findViewById(Res.getWidgetID("featureplatform_listview"));
        // The panel's RecyclerView creates its item views only once measured and laid out; this
        // 2000-by-200 box gives it room for all of them, so getChildCount is not 0.
        actions.measure(0, 0);
        actions.layout(0, 0, 2000, 200);
        for (int i = 0; i < actions.getChildCount(); i++) {
            if ("字号".equals(((TextView) actions.getChildAt(i).findViewById(Res.getWidgetID("tv_platform"))).getText().toString())) {
                actions.getChildAt(i).performClick();
            }
        }
        // Choosing the small size rewrites the page's HTML to link the -s stylesheet, with no
        // reopening of the page.
        ShadowDialog.getLatestDialog().findViewById(Res.getWidgetID("rb_size_small")).performClick();
        assertTrue(html(page).contains("common/news-part-fontsize-s.css"));
    }
}
