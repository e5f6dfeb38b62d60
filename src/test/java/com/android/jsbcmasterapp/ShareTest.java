/*
 * Robolectric tests of the share panel, run from the app's real start against a stub backend that
 * setUp starts and tearDown stops. Most tests go through startMain from Welcome to MainActivity,
 * then build and show a ShareDialog on it. The panel's two RecyclerView rows are laid out by hand
 * so their view holders exist, and entries are tapped by adapter position. Each test then checks
 * what followed: the started intent, the records in the stub server's data, the clipboard, toasts,
 * pinned shortcuts or the next dialog. A video page opened by a test is kept in a field so that
 * tearDown can close it.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.activity.common.CommonDetailActivity;
import com.android.jsbcmasterapp.activity.common.PosterActivity;
import com.android.jsbcmasterapp.newsdetail.NewsDetailFragment;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.videodetail.VideoDetailFragment;
import com.android.jsbcmasterapp.view.GeneralNoticeSingleDialog;
import com.android.jsbcmasterapp.view.ReportDialog;
import com.android.jsbcmasterapp.view.TextSizeSetDialog;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.android.jsbcplayer.PlayerTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** J21 the share panel and its actions, J37 the share's behaviour report, on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Application app;
    private StubServer server;
    /** The video page that a test opened; it is closed when the test ends (see PlayerTestBase). */
    private ActivityController<CommonDetailActivity> opened;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // With checkActivities on, an activity start whose intent resolves to no installed
        // component fails, as it would on a device; the client-less share test relies on this, and
        // installClient is what lets a share intent resolve.
        shadowOf(app).checkActivities(true);
        // Code that checks this storage permission, such as the image download and the poster
        // save, finds it already granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The returned server gives the host for the test URLs, the data it records and the
        // settings the tests change.
        server = Backend.start();
    }

    @After
    public void tearDown() {
        // Only the recommended-video test sets this; the other tests leave it null.
        if (opened != null) {
            opened.close();
        }
        Backend.stop();
    }

    /** The app's start (consent given) up to the main screen, where the panel is opened. */
    static MainActivity startMain(Application app) throws Exception {
        // Marks consent as given before the splash is built, so Welcome goes on to the main
        // screen.
        Utils.saveBooleanData(app, "showSecret", true);
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // Waits until the app-version reply has arrived; the panel's platform list depends on it,
        // for example the shareControl list that one test sets before calling startMain.
        Backend.await(() -> com.android.jsbcmasterapp.application.MyApplication.appVersionBean != null);
        welcome.findViewById(Res.getWidgetID("redirecting_tv")).performClick();
        // Welcome starts the main screen when redirecting_tv is clicked, and that started intent
        // is used to build MainActivity, so it gets the same extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        Backend.pass(Duration.ofMillis(100));
        return main;
    }

    /**
     * The panel used by most tests: a fixed title, summary, image and share link on the stub
     * server; the other tests assert on the link and on globalId "1001".
     */
    private ShareDialog open(MainActivity main) {
        ShareDialog dialog = new ShareDialog(main, "标题", "摘要", server.host() + "images/start_1.png",
                server.host() + "web/share.html", false, "来源");
        dialog.globalId = "1001";
        dialog.show();
        return dialog;
    }

    /** The indexes of a row of the panel, in their order. */
    private static List<String> row(ShareDialog dialog, String id) {
        // findViewHolderForAdapterPosition returns null for items that are not laid out, so the
        // list is laid out first and every item needs a tv_platform TextView.
        RecyclerView list = laidOut(dialog, id);
        List<String> indexes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            indexes.add(String.valueOf(((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(Res.getWidgetID("tv_platform"))).getText()));
        }
        return indexes;
    }

    private static RecyclerView laidOut(ShareDialog dialog, String id) {
        RecyclerView list = dialog.findViewById(Res.getWidgetID(id));
        // Measuring with specs of 0 (UNSPECIFIED) and laying out in a 2000 by 200 box gives the
        // items bound holders for reading and tapping.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 200);
        return list;
    }

    private static void tap(ShareDialog dialog, String id, int position) {
        // In open()'s panel the share row runs 0 to 4 as asserted in the first test; in the
        // feature row, position 1 is text size, 2 copy link and 3 report, as the later tests use
        // them.
        laidOut(dialog, id).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A platform's client app that takes ACTION_SEND. */
    private void installClient(String packageName) throws Exception {
        // Registers packageName + ".ShareActivity" with an ACTION_SEND filter, DEFAULT category
        // and any MIME type, so a send intent aimed at that package resolves despite
        // checkActivities.
        ComponentName client = new ComponentName(packageName, packageName + ".ShareActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(client);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(client, filter);
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // Returns null unless the latest dialog is of the given type and still showing, so tests
        // can poll for it with Backend.await.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return type.isInstance(dialog) && dialog.isShowing() ? type.cast(dialog) : null;
    }

    @Test
    public void sharingToWeChatHandsTheDownloadedImageAndTheLinkToTheClient() throws Exception {
        installClient("com.tencent.mm");
        MainActivity main = startMain(app);
        ShareDialog dialog = open(main);
        // The share row's labels in adapter order; tapping position 0 below picks the first one.
        assertEquals(List.of("微信", "朋友圈", "QQ", "微博", "海报"), row(dialog, "shareplatform_listview"));
        tap(dialog, "shareplatform_listview", 0);
        // The image is fetched before the send intent starts, so the test waits for it rather than
        // reading at once.
        Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        // The text is the summary, a newline and the share link; the stream is a local file named
        // after the image URL's last segment.
        assertEquals("摘要\n" + server.host() + "web/share.html", sent.getStringExtra(Intent.EXTRA_TEXT));
        File image = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("start_1.png", image.getName());
        assertTrue(image.length() > 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aShareIsReportedWithItsPlatformLinkAndTitle() throws Exception {
        installClient("com.tencent.mobileqq");
        MainActivity main = startMain(app);
        ShareDialog dialog = open(main);
        dialog.shareImgUrl = null;
        // Tapping position 2, the third platform, is recorded twice: a statistics event and a
        // behaviours entry.
        tap(dialog, "shareplatform_listview", 2);
        Backend.await(() -> server.data.has("statistics") && server.data.has("behaviours"));
        JSONObject event = server.data.getJSONArray("statistics").getJSONObject(0);
        assertEquals(11, event.getInt("userBehavior"));
        // The recorded sharePlatform equals the tapped position 2 here.
        assertEquals(2, event.getInt("sharePlatform"));
        assertEquals(server.host() + "web/share.html", event.getString("shareLink"));
        assertEquals("标题", event.getString("shareTitle"));
        assertEquals(11, server.data.getJSONArray("behaviours").getJSONObject(0).getInt("userBehavior"));
    }

    @Test
    public void aShareFromAnArticlePageIsReportedWithTheArticlesId() throws Exception {
        installClient("com.tencent.mobileqq");
        Utils.saveBooleanData(app, "showSecret", true);
        // Opens the second row of feed channel "5" as an article page; the report must carry that
        // article's id, 5001, not a panel default.
        FeedCellsTest.row(FeedCellsTest.channel("5", 6), 1).itemView.performClick();
        CommonDetailActivity page = Robolectric.buildActivity(CommonDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        NewsDetailFragment article = (NewsDetailFragment) page.fragment;
        // Tapping share before the article has loaded could give the panel no article id yet; the
        // header name fills in once it has.
        Backend.await(() -> article.report_header_name.length() > 0);
        article.image_share.performClick();
        tap((ShareDialog) ShadowDialog.getLatestDialog(), "shareplatform_listview", 2);
        Backend.await(() -> server.data.has("behaviours"));
        assertEquals("5001", server.data.getJSONArray("behaviours").getJSONObject(0).optString("globalId"));
    }

    @Test
    public void aShareAfterARecommendedVideoIsReportedWithThatVideosId() throws Exception {
        installClient("com.tencent.mobileqq");
        Utils.saveBooleanData(app, "showSecret", true);
        // Media is prepared for both ids the page plays: the video opened from the feed, and the
        // recommended one switched to.
        for (String id : new String[]{"5002", "5006"}) {
            PlayerTestBase.media(server.host() + "video/news.mp4?id=" + id);
        }
        FeedCellsTest.row(FeedCellsTest.channel("5", 6), 2).itemView.performClick();
        // Kept in the field so tearDown closes the page and its player.
        opened = Robolectric.buildActivity(CommonDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        VideoDetailFragment page = (VideoDetailFragment) opened.get().fragment;
        Backend.await(() -> page.newsDetailBean != null);
        GridView recommended = page.getView().findViewById(Res.getWidgetID("gridview"));
        // getView builds the first recommended cell and clicks it; the page then loads 5006 in
        // place, and the report must follow that id.
        recommended.getAdapter().getView(0, null, recommended).performClick();
        Backend.await(() -> "5006".equals(page.newsDetailBean.globalId));
        page.getView().findViewById(Res.getWidgetID("icon_share")).performClick();
        tap((ShareDialog) ShadowDialog.getLatestDialog(), "shareplatform_listview", 2);
        Backend.await(() -> server.data.has("behaviours"));
        assertEquals("5006", server.data.getJSONArray("behaviours").getJSONObject(0).optString("globalId"));
    }

    @Test
    public void withoutTheClientTheShareReportsAnError() throws Exception {
        MainActivity main = startMain(app);
        ShareDialog dialog = open(main);
        dialog.shareImgUrl = null;
        List<Integer> codes = new ArrayList<>();
        // Each result code the share reports is collected; with no client installed, exactly one
        // -1 is expected.
        dialog.onShareListener = codes::add;
        tap(dialog, "shareplatform_listview", 3);
        // Lets 100 ms of pending work run so a late second callback would also show up in codes.
        Backend.pass(Duration.ofMillis(100));
        assertEquals(List.of(-1), codes);
    }

    @Test
    public void platformsTheServerDoesNotAllowAndFeaturesTheCallerDoesNotKeepAreLeftOut() throws Exception {
        // Set before the app starts, so the version reply carries it; together with the caller's
        // filter of 7, the share row keeps two entries and the feature row four.
        server.data.getJSONObject("appVersion").put("shareControl", new JSONArray("[2]"));
        MainActivity main = startMain(app);
        ShareDialog dialog = new ShareDialog(main, "标题", "摘要", null, null, false, "来源");
        dialog.filterPlatform = new int[]{7};
        dialog.show();
        assertEquals(List.of("QQ", "海报"), row(dialog, "shareplatform_listview"));
        assertEquals(List.of("收藏", "复制链接", "举报", "取消"), row(dialog, "featureplatform_listview"));
    }

    @Test
    public void refreshAndCollectTellTheCallerAndCancelCloses() throws Exception {
        MainActivity main = startMain(app);
        List<Integer> actions = new ArrayList<>();
        // A new dialog is made for each tap because a tap closes it; positions 0, 1 and 5 of the
        // feature row give the listener 5 and 6, and the cancel tap at 5 adds nothing.
        for (int position : new int[]{0, 1, 5}) {
            ShareDialog dialog = new ShareDialog(main, "标题", "摘要", null, null, false, "来源");
            dialog.isNeedReresh = true;
            dialog.onItemClickListener = actions::add;
            dialog.show();
            tap(dialog, "featureplatform_listview", position);
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of(5, 6), actions);
    }

    @Test
    public void copyLinkPutsTheShareUrlOnTheClipboard() throws Exception {
        MainActivity main = startMain(app);
        ShareDialog dialog = open(main);
        tap(dialog, "featureplatform_listview", 2);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.host() + "web/share.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePosterShowsTitleAndLinkAndSavesThePosterImage() throws Exception {
        MainActivity main = startMain(app);
        // Position 4 of the share row starts PosterActivity, which is built from the started
        // intent.
        tap(open(main), "shareplatform_listview", 4);
        PosterActivity poster = Robolectric.buildActivity(PosterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("标题", ((TextView) poster.findViewById(Res.getWidgetID("tv_title"))).getText().toString());
        assertEquals(server.host() + "web/share.html", ((TextView) poster.findViewById(Res.getWidgetID("tv_url"))).getText().toString());
        poster.findViewById(Res.getWidgetID("tv_save")).performClick();
        // The save runs in the background, and its toast ends with the saved file's path, which is
        // checked to exist.
        Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到".length())).exists());
        // Saving a poster also stores "hide" under newPoster.
        assertEquals("hide", Utils.obtainData(app, "newPoster", ""));
    }

    @Test
    public void theReportSendsTheTickedReasons() throws Exception {
        MainActivity main = startMain(app);
        tap(open(main), "featureplatform_listview", 3);
        ReportDialog report = shown(ReportDialog.class);
        ListView reasons = report.findViewById(Res.getWidgetID("lv_report"));
        // The report list is laid out 500 by 2000 so that child 3 exists; performItemClick with
        // position and id 3 ticks the fourth reason.
        reasons.measure(0, 0);
        reasons.layout(0, 0, 500, 2000);
        reasons.performItemClick(reasons.getChildAt(3), 3, 3);
        report.findViewById(Res.getWidgetID("tv_submit")).performClick();
        Backend.await(() -> server.data.has("reports"));
        JSONObject stored = server.data.getJSONArray("reports").getJSONObject(0);
        assertEquals("1001", stored.getString("globalId"));
        assertEquals("广告营销", stored.getJSONArray("reasons").getString(0));
        // The dialog closes only after the submit's reply, so this waits instead of checking at
        // once.
        Backend.await(() -> !report.isShowing());
    }

    @Test
    public void theTextSizeIsKeptAndHandedOn() throws Exception {
        MainActivity main = startMain(app);
        ShareDialog dialog = open(main);
        List<Integer> sizes = new ArrayList<>();
        dialog.onTextSizeChangeListener = sizes::add;
        tap(dialog, "featureplatform_listview", 1);
        TextSizeSetDialog textSize = shown(TextSizeSetDialog.class);
        // The biggest size gives 3 to the listener and stores it under FONT_SIZE; 1 is only the
        // read default for when nothing is stored.
        textSize.findViewById(Res.getWidgetID("rb_size_biggest")).performClick();
        assertEquals(List.of(3), sizes);
        assertEquals(3, Utils.obtainIntData(app, TextSizeSetDialog.FONT_SIZE, 1));
        assertFalse(textSize.isShowing());
    }

    @Test
    public void theShortcutIsPinnedAfterTheFirstNotice() throws Exception {
        MainActivity main = startMain(app);
        ShareDialog dialog = new ShareDialog(main, "标题", "摘要", null, null, false, "来源");
        // With flag_screen set and setScreenParams called, the feature row gains text size and
        // desktop shortcut, the shortcut at position 2.
        dialog.flag_screen = true;
        dialog.articleType = 10;
        dialog.setScreenParams(main, "1001", "要闻", server.host() + "images/start_1.png");
        dialog.show();
        assertEquals(List.of("收藏", "字号", "桌面快捷", "复制链接", "举报", "取消"), row(dialog, "featureplatform_listview"));
        tap(dialog, "featureplatform_listview", 2);
        // The shortcut is pinned only after the notice is confirmed, so the test first waits for
        // the notice and then taps tv_sure.
        Backend.await(() -> shown(GeneralNoticeSingleDialog.class) != null);
        shown(GeneralNoticeSingleDialog.class).findViewById(Res.getWidgetID("tv_sure")).performClick();
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        // The pinned shortcut starts Welcome with isShortCut, the id from setScreenParams and
        // articleType 10.
        Intent start = pinned.get(0).getIntent();
        assertEquals(Welcome.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("isShortCut", false));
        assertEquals("1001", start.getStringExtra("id"));
        assertEquals(10, start.getIntExtra("articleType", 0));
    }

    @Test
    public void thePosterPageGetsTheGivenPoster() throws Exception {
        MainActivity main = startMain(app);
        // This constructor also takes a poster URL, which the poster entry passes on as the
        // "poster" extra.
        ShareDialog dialog = new ShareDialog(main, "标题", "摘要", server.host() + "images/start_1.png",
                server.host() + "web/share.html", "来源", server.host() + "images/banner_1.png", false);
        dialog.show();
        tap(dialog, "shareplatform_listview", 4);
        assertEquals(server.host() + "images/banner_1.png", shadowOf(main).getNextStartedActivity().getStringExtra("poster"));
    }
}
