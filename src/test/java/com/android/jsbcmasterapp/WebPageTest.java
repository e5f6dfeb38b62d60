/*
 * Robolectric tests of WebJSActivity, the web page screen, and of CommonActivity, which shows the
 * fragment named by class in its intent. setUp starts the backend and builds the privacy and
 * agreement page URLs on its host; tearDown stops it. Most tests open WebJSActivity through open()
 * and then drive its WebView through ShadowWebView, calling the view client's and chrome client's
 * callbacks directly, answering evaluated JavaScript by hand and reading the last loaded URL. The
 * bridge registered under ConstData.WEB_JS is fetched and called in place of page script. Tests
 * that need the server's settings first run startApp, which goes through the welcome screen to the
 * main screen.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.activity.common.JSBCPdfPreviewActivity;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.activity.common.WebJsAssist;
import com.android.jsbcmasterapp.activity.fragment.X5WebFragment;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.Const;
import com.android.jsbcmasterapp.model.ModuleBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.tab.TabFragment;
import com.android.jsbcmasterapp.user.activity.LoginActivity;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.indexdialog.InfoPromptDialog;
import com.android.jsbcmasterapp.view.share.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import server.StubServer;

/** J18 the web page screen and J23 the generic fragment host, on the stand-in server's pages. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private Application app;
    private StubServer server;
    /**
     * Page URLs on the backend host, built in setUp; the tests compare loaded URLs against them.
     */
    private String privacy, agreement;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // With this set, starting an activity that no component handles throws, which is why
        // installAppFor registers handlers for outside intents.
        shadowOf(app).checkActivities(true);
        server = Backend.start();
        privacy = server.host() + "web/info/privacy/index.html";
        agreement = server.host() + "web/info/agreement/index.html";
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The app's start, up to the main screen: the server's settings are in. */
    private MainActivity startApp() throws Exception {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // Waits for both the app version and the pop ads to load, the settings later steps read,
        // before leaving the welcome screen.
        Backend.await(() -> MyApplication.appVersionBean != null && HomBiz.popads != null);
        welcome.findViewById(Res.getWidgetID("redirecting_tv")).performClick();
        // The welcome screen's next started intent is the main screen's; building from it keeps
        // its extras.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
    }

    private WebJSActivity open(Intent intent) {
        // setClass replaces any component on the intent, so an intent started by another screen
        // can be opened here as the web page screen.
        return Robolectric.buildActivity(WebJSActivity.class, intent.setClass(app, WebJSActivity.class)).setup().get();
    }

    private static WebView webView(Activity page) {
        return page.findViewById(Res.getWidgetID("webview"));
    }

    /** A link the page follows, as the WebView reports it. */
    private static WebResourceRequest request(String url, boolean gesture) {
        // Only what the page reads is given: a main-frame GET, no redirect, no headers, and the
        // gesture flag that tells a tap from a script load.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return gesture; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** Registers an outside app that handles the intent, so that starting it can be checked. */
    private void installAppFor(String action, String type) throws Exception {
        // The component sits in a package of its own, named after the action it handles.
        ComponentName app = new ComponentName("outside.app", action);
        shadowOf(this.app.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        // Implicit startActivity matches only filters with the DEFAULT category, so the filter
        // needs it besides the action and data type.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        shadowOf(this.app.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void thePrivacyLinkOpensThePageWhichFollowsLinksInPlaceAndGoesBackBeforeClosing() throws Exception {
        MainActivity main = startApp();
        TextView consent = ShadowDialog.getLatestDialog().findViewById(Res.getWidgetID("tv_content"));
        Spanned text = (Spanned) consent.getText();
        // The first clickable span in the consent dialog's text is the privacy link; it starts the
        // web page screen from the main activity.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(consent);

        WebJSActivity page = open(shadowOf(main).getNextStartedActivity());
        WebView webView = webView(page);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(privacy, shadow.getLastLoadedUrl());
        // The WebView's user agent is extended with the app's own UA string.
        assertTrue(webView.getSettings().getUserAgentString().endsWith(Utils.getUA(page)));
        shadow.getWebChromeClient().onReceivedTitle(webView, "隐私政策");
        assertEquals("隐私政策", ((TextView) page.findViewById(Res.getWidgetID("tv_title"))).getText().toString());

        // Returning true means the page handles the link itself, here by loading it in the same
        // WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, request(agreement, true)));
        assertEquals(agreement, shadow.getLastLoadedUrl());

        shadow.setCanGoBack(true);
        page.onBackPressed();
        // With history to go back to, back first asks the page's script through
        // interceptAppNavBack; nothing happens until the callback answers.
        assertEquals("javascript:interceptAppNavBack()", shadow.getLastEvaluatedJavascript());
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        // The answer false means the page does not intercept, so the WebView goes back once and
        // the screen stays open.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadow.setCanGoBack(false);
        page.onBackPressed();
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        // With no history, the same false answer closes the screen.
        assertTrue(page.isFinishing());
    }

    @Test
    public void theHostShowsTheNamedFragmentWithTheExtrasAndBackReturnsItsResult() {
        // FRAGMENT_PATH names the fragment class to show, the url extra reaches it as an argument,
        // and BACK_NEED_SETRESULT makes back set a result.
        Intent intent = new Intent(app, CommonActivity.class).putExtra(CommonActivity.FRAGMENT_PATH, X5WebFragment.class.getName())
                .putExtra("url", privacy).putExtra(CommonActivity.BACK_NEED_SETRESULT, true);
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        X5WebFragment web = (X5WebFragment) host.fragment;
        assertTrue(web.isVisible());
        assertEquals(privacy, web.getArguments().getString("url"));
        assertEquals(privacy, shadowOf(webView(host)).getLastLoadedUrl());
        host.onBackPressed();
        // Back sets RESULT_OK before finishing the host.
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertTrue(host.isFinishing());
    }

    @Test
    public void theShareShowsWhatThePageSetAndAnAlertWaitsForItsButtons() {
        WebJSActivity page = open(new Intent().putExtra("url", privacy).putExtra("showShare", true));
        WebView webView = webView(page);
        ShadowWebView shadow = shadowOf(webView);
        shadow.getWebViewClient().onPageFinished(webView, privacy);
        // When a page finishes, the screen calls the page's loadFinish through a javascript: URL.
        assertEquals("javascript:loadFinish()", shadow.getLastLoadedUrl());
        // what the page's loadFinish() does through the bridge
        WebJsAssist bridge = (WebJsAssist) shadow.getJavascriptInterface(ConstData.WEB_JS);
        // Share title, text, image and link are set through the bridge, and the share button's
        // dialog shows them.
        bridge.setShareInfo("隐私政策", "了解我们如何保护您的信息", server.host() + "images/start_1.png", privacy);
        page.findViewById(Res.getWidgetID("image_share")).performClick();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals("隐私政策", share.title);
        assertEquals("了解我们如何保护您的信息", share.content);
        assertEquals(privacy, share.shareUrl);

        boolean[] confirmed = new boolean[1];
        // The first result records what it is given; the second does nothing, and its cancellation
        // is read from its shadow afterwards.
        JsResult[] results = {new JsResult(r -> confirmed[0] = r.getResult()), new JsResult(r -> { })};
        String[] buttons = {"tv_sure", "tv_cancel"};
        // Run 0 taps tv_sure on the alert and run 1 taps tv_cancel; each run checks the message
        // and that the prompt closes on its tap.
        for (int i = 0; i < 2; i++) {
            assertTrue(shadow.getWebChromeClient().onJsAlert(webView, privacy, "您已阅读隐私政策", results[i]));
            InfoPromptDialog prompt = (InfoPromptDialog) ShadowDialog.getLatestDialog();
            assertEquals("您已阅读隐私政策", ((TextView) prompt.findViewById(Res.getWidgetID("tv_content"))).getText().toString());
            prompt.findViewById(Res.getWidgetID(buttons[i])).performClick();
            assertFalse(prompt.isShowing());
        }
        // Sure confirmed the first alert with true; cancel cancelled the second.
        assertTrue(confirmed[0]);
        assertTrue(((ShadowJsResult) Shadow.extract(results[1])).wasCancelled());
    }

    @Test
    public void theFileInputGetsThePictureTheUserPicks() throws Exception {
        // The camera permission is granted and an image picker app installed, so the file chooser
        // can reach the image selector and its own pick intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        installAppFor(Intent.ACTION_GET_CONTENT, "image/*");
        WebJSActivity page = open(new Intent().putExtra("url", privacy));
        Uri[][] given = new Uri[1][];
        shadowOf(webView(page)).getWebChromeClient().onShowFileChooser(webView(page), uris -> given[0] = uris,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return null; }
                });
        // The file chooser opens the image selector for a result; its intent is kept to hand the
        // answer back later.
        Intent selector = shadowOf(page).getNextStartedActivityForResult().intent;
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, selector).setup().get();
        Uri picture = Uri.parse("content://media/external/images/media/12");
        byte[] bytes = {1, 2, 3};
        // The content resolver gives the bytes 1, 2, 3 for the picked picture's URI.
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(bytes));
        // The selector's own started intent is answered with the picture, after which it finishes
        // with its result.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
        ShadowActivity picked = shadowOf(picker);
        assertTrue(picker.isFinishing());

        // Feeding the selector's result to the page makes it call the chooser callback.
        shadowOf(page).receiveResult(selector, picked.getResultCode(), picked.getResultIntent());
        assertEquals(1, given[0].length);
        // The one URI given points to a local file holding the same three bytes as the picked
        // picture.
        assertArrayEquals(bytes, Files.readAllBytes(new File(given[0][0].getPath()).toPath()));
    }

    @Test
    public void aDocumentIsDownloadedAndOpenedInAViewerOrAPdfInThePreview() throws Exception {
        startApp();
        // Storage permission, a doc mime type and a viewer for it are set up so the downloaded
        // document can be handed on.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("doc", "application/msword");
        installAppFor(Intent.ACTION_VIEW, "application/msword");
        // Item 702 has no URL in the intent; the page asks the server for the item, which is a
        // document.
        WebJSActivity page = open(new Intent().putExtra("id", "702"));
        Backend.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/msword", viewer.getType());
        // The download is stored as guide.doc in the app's temp directory and holds the server's
        // RTF content.
        String served = new String(Files.readAllBytes(new File(Const.APP_TEMP, "guide.doc").toPath()), "UTF-8");
        assertTrue(served.startsWith("{\\rtf1"));

        // a PDF opens in the app's own preview, and the page closes
        WebJSActivity pdf = open(new Intent().putExtra("url", server.host() + "web/docs/guide.pdf"));
        Backend.await(() -> shadowOf(pdf).peekNextStartedActivity() != null);
        Intent preview = shadowOf(pdf).getNextStartedActivity();
        assertTrue(pdf.isFinishing());
        Robolectric.buildActivity(JSBCPdfPreviewActivity.class, preview).setup();
        // The preview is given the path of the downloaded file, which starts with the PDF header.
        assertTrue(new String(Files.readAllBytes(new File(preview.getStringExtra("filepath")).toPath()), "UTF-8").startsWith("%PDF"));
    }

    @Test
    public void withoutAUrlTheItemsPageIsAskedForAndSharedAsTheItem() throws Exception {
        startApp();
        // With only an id, the page asks the server for item 701 and loads the URL the item
        // carries.
        WebJSActivity page = open(new Intent().putExtra("id", "701"));
        ShadowWebView shadow = shadowOf(webView(page));
        Backend.await(() -> shadow.getLastLoadedUrl() != null);
        assertEquals(agreement, shadow.getLastLoadedUrl());
        page.findViewById(Res.getWidgetID("image_share")).performClick();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        // The share dialog takes the item's title and URL.
        assertEquals("用户协议", share.title);
        assertEquals(agreement, share.shareUrl);
    }

    @Test
    public void offlineThePageShowsTheEmptyViewAndLoadsNothing() {
        // No active network before the page opens.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        WebJSActivity page = open(new Intent().putExtra("url", privacy));
        assertEquals(View.VISIBLE, page.findViewById(Res.getWidgetID("empty_view")).getVisibility());
        // Offline, the empty view is shown and the WebView is never given a URL.
        assertNull(shadowOf(webView(page)).getLastLoadedUrl());
    }

    @Test
    public void theLoginAnswerReachesThePage() {
        WebJSActivity page = open(new Intent().putExtra("url", privacy));
        ShadowWebView shadow = shadowOf(webView(page));
        WebJsAssist bridge = (WebJsAssist) shadow.getJavascriptInterface(ConstData.WEB_JS);
        // logged out, the login screen opens; left by its back, the page hears no
        bridge.login();
        Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        // Leaving login by its back button returns a result the page turns into loginResult with
        // isLogin false.
        login.findViewById(Res.getWidgetID("iv_back")).performClick();
        shadowOf(page).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals("javascript:loginResult({\"isLogin\":false})", shadow.getLastEvaluatedJavascript());

        Utils.saveData(app, "token", "t1");
        Utils.saveData(app, "uid", "1001");
        // With a token and uid saved, login() answers straight away with isLogin true plus the uid
        // and token.
        bridge.login();
        assertEquals("javascript:loginResult({\"isLogin\":true,\"uid\":\"1001\",\"token\":\"t1\"})", shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void inTheMainScreenATappedLinkOpensANewPageScreen() {
        // Saved before the main screen is built, together with a single link tab.
        Utils.saveBooleanData(app, "showSecret", true);
        ModuleBean tab = new ModuleBean();
        tab.moduleName = "link";
        tab.title = "链接";
        ModuleConfig.moduleBean.tabs = Collections.singletonList(tab);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main fragment is a TabFragment whose one tab holds the web fragment.
        X5WebFragment web = (X5WebFragment) ((TabFragment) main.fragment).fragment;
        WebView webView = web.getView().findViewById(Res.getWidgetID("webview"));
        // Inside the main screen a tapped link is not loaded in the tab; it starts a new screen
        // carrying the url extra.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(agreement, true)));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(agreement, next.getStringExtra("url"));
        assertEquals(agreement, shadowOf(webView(open(next))).getLastLoadedUrl());
    }

    @Test
    public void anApkLinkIsNotOpened() {
        WebJSActivity page = open(new Intent().putExtra("url", privacy));
        ShadowWebView shadow = shadowOf(webView(page));
        // The apk link is claimed as handled yet nothing is loaded: the WebView still shows the
        // privacy page.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView(page), request(server.host() + "files/app.apk", true)));
        assertEquals(privacy, shadow.getLastLoadedUrl());
    }

    @Test
    public void aPageThatInterceptsBackStays() {
        WebJSActivity page = open(new Intent().putExtra("url", privacy));
        ShadowWebView shadow = shadowOf(webView(page));
        shadow.setCanGoBack(true);
        page.onBackPressed();
        // The answer true means the page handles back itself: no goBack and the screen stays open.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertEquals(0, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aLinkToAnotherSiteLoadsInPlaceWithoutTheBridge() {
        WebJSActivity page = open(new Intent().putExtra("url", privacy));
        WebView webView = webView(page);
        ShadowWebView shadow = shadowOf(webView);
        String other = "http://other.example/page.html";
        // A link to another host loads in place, but the bridge is removed while that site is
        // shown.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, request(other, true)));
        assertEquals(other, shadow.getLastLoadedUrl());
        assertNull(shadow.getJavascriptInterface(ConstData.WEB_JS));
        // going back to the site the page opened gives it back, and so does a link there
        shadow.pushEntryToHistory(privacy);
        shadow.pushEntryToHistory(other);
        page.onBackPressed();
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertEquals(1, shadow.getGoBackInvocations());
        // Back on the page's host, the bridge is registered again.
        assertTrue(shadow.getJavascriptInterface(ConstData.WEB_JS) instanceof WebJsAssist);
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, request(other, true)));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, request(agreement, true)));
        // After a link to the other host and then one back to the page's host, the bridge is
        // registered.
        assertTrue(shadow.getJavascriptInterface(ConstData.WEB_JS) instanceof WebJsAssist);
    }

    @Test
    public void offlineTheShareButtonShowsNothing() {
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        WebJSActivity page = open(new Intent().putExtra("url", privacy));
        page.findViewById(Res.getWidgetID("image_share")).performClick();
        // Offline, the share button opens no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theHostOpenedToCloseDownwardsClosesOnBack() {
        // FINISH_DIRECTION_TTB asks the host to close downwards.
        Intent intent = new Intent(app, CommonActivity.class).putExtra(CommonActivity.FRAGMENT_PATH, X5WebFragment.class.getName())
                .putExtra("url", privacy).putExtra(CommonActivity.FINISH_DIRECTION, CommonActivity.FINISH_DIRECTION_TTB);
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        host.onBackPressed();
        // Back closes the host.
        assertTrue(host.isFinishing());
    }
}
