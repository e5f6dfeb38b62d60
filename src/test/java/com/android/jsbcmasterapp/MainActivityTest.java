/*
 * Tests the main screen as the app reaches it through the Welcome splash, against the StubServer
 * from Backend.start. The start helper builds Welcome, waits until the splash has filled
 * MyApplication.appVersionBean and HomBiz.popads, taps redirecting_tv to skip, and builds
 * MainActivity from the intent the splash started. The "showSecret" preference records consent:
 * tests that set it first skip the SecretDialog, the others must answer it. Several tests change
 * server.data or ModuleConfig before starting so the main screen meets a newer version, a city
 * node, extra tabs or a push payload.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.jsbcmasterapp.activity.common.CommonDetailActivity;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.fragment.NotFoundFragment;
import com.android.jsbcmasterapp.model.ModuleBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.newsdetail.NewsDetailFragment;
import com.android.jsbcmasterapp.service.LocalService;
import com.android.jsbcmasterapp.tab.TabFragment;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.DownloadDialog;
import com.android.jsbcmasterapp.view.SecretDialog;
import com.android.jsbcmasterapp.view.indexdialog.IndexAdDialog;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** J3-J7, J9: the main screen, its bottom tabs and its dialogs, reached through the splash. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The app's start: the splash gets its replies, is skipped, and opens what it opens. */
    private MainActivity start(Intent welcomeIntent) throws Exception {
        Welcome welcome = Robolectric.buildActivity(Welcome.class, welcomeIntent).setup().get();
        // Both replies must be in before skipping, so the main screen is built only after the
        // version and popup ad data have arrived.
        Backend.await(() -> MyApplication.appVersionBean != null && HomBiz.popads != null);
        welcome.findViewById(Res.getWidgetID("redirecting_tv")).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // 100 ms pass through Backend.pass so work the main screen schedules after creation has
        // run before the test checks dialogs and tabs.
        Backend.pass(Duration.ofMillis(100));
        return main;
    }

    private MainActivity startAfterConsent() throws Exception {
        // True records earlier consent, so the consent dialog stays away and the screens after it
        // open directly.
        Utils.saveBooleanData(app, "showSecret", true);
        return start(new Intent());
    }

    /**
     * Returns the first dialog of the given type that is still showing; dismissed dialogs stay in
     * ShadowDialog's list, hence the isShowing check, and null means none is showing, which tests
     * use to assert absence.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    @Test
    public void theTabsOfTheConfigSwitchPagesAndBackTwiceLeaves() throws Exception {
        MainActivity main = startAfterConsent();
        TabFragment tabs = (TabFragment) main.fragment;
        ViewGroup menu = tabs.getView().findViewById(Res.getWidgetID("bottom_menu"));
        // The server's tab configuration yields three bottom tabs; index 1 is checked by its
        // title.
        assertEquals(3, menu.getChildCount());
        assertEquals("政务", ((TextView) menu.getChildAt(1).findViewById(Res.getWidgetID("menu_text"))).getText().toString());
        Fragment first = tabs.fragment;
        menu.getChildAt(1).performClick();
        Backend.pass(Duration.ofMillis(100));
        Fragment second = tabs.fragment;
        // Switching hides the previous tab's fragment instead of replacing it, so tapping tab 0
        // again brings back the very same instance.
        assertTrue(second != first && second.isVisible());
        assertTrue(first.isHidden());
        menu.getChildAt(0).performClick();
        Backend.pass(Duration.ofMillis(100));
        assertTrue(tabs.fragment == first && first.isVisible());

        // The first back press only shows the toast and keeps the screen; the second finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theDefaultTabIsTheLastOfTheFirstFiveMarkedAndUnknownModulesShowTheFallback() throws Exception {
        Utils.saveBooleanData(app, "showSecret", true);
        List<ModuleBean> tabs = new ArrayList<>();
        // Six tabs with indexes 1, 3 and 5 marked as default; only five are shown, so index 5
        // drops out and the last marked one shown, index 3, becomes the selection.
        for (int i = 0; i < 6; i++) {
            ModuleBean tab = new ModuleBean();
            tab.moduleName = "nosuchmodule" + i;
            tab.title = "栏目" + i;
            tab.defaultSelect = i == 1 || i == 3 || i == 5 ? 1 : 0;
            tabs.add(tab);
        }
        ModuleConfig.moduleBean.tabs = tabs;
        // Built without the splash, so the tab list comes from the ModuleConfig set above.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabFragment tabFragment = (TabFragment) main.fragment;
        ViewGroup menu = tabFragment.getView().findViewById(Res.getWidgetID("bottom_menu"));
        assertEquals(5, menu.getChildCount());
        TextView third = menu.getChildAt(3).findViewById(Res.getWidgetID("menu_text"));
        TextView second = menu.getChildAt(1).findViewById(Res.getWidgetID("menu_text"));
        // Index 3 is selected and index 1 is marked but not selected, so their title colors must
        // differ; no tab name is a known module, so the fallback fragment opens.
        assertTrue(third.getCurrentTextColor() != second.getCurrentTextColor());
        assertTrue(tabFragment.fragment instanceof NotFoundFragment);
    }

    @Test
    public void firstRunAsksForConsentAndAgreeingStartsTheRest() throws Exception {
        MainActivity main = start(new Intent());
        SecretDialog consent = shown(SecretDialog.class);
        assertNotNull(consent);
        // The popup ad waits until consent, so it must be absent while the consent dialog shows.
        assertNull(shown(IndexAdDialog.class));

        // the privacy policy link opens the web page screen
        TextView content = consent.findViewById(Res.getWidgetID("tv_content"));
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The consent text carries two links; the first opens WebJSActivity at the privacy page
        // under the server host.
        assertEquals(2, links.length);
        links[0].onClick(content);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebJSActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.host() + "web/info/privacy/index.html", web.getStringExtra("url"));

        consent.findViewById(Res.getWidgetID("tv_sure")).performClick();
        assertTrue(Utils.obtainBooleanData(app, "showSecret", false));
        assertNotNull(shown(IndexAdDialog.class));
        boolean startup = false;
        // Scans every broadcast sent for the "<package>.startup" action, which agreeing is
        // expected to send.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            startup |= (app.getPackageName() + ".startup").equals(broadcast.getAction());
        }
        assertTrue(startup);
    }

    @Test
    public void refusingConsentLeavesTheApp() throws Exception {
        MainActivity main = start(new Intent());
        shown(SecretDialog.class).findViewById(Res.getWidgetID("tv_exit")).performClick();
        assertTrue(main.isFinishing());
        assertFalse(Utils.obtainBooleanData(app, "showSecret", false));
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndAForcedOnesExitLeaves() throws Exception {
        // The server now reports version code 2 with a forced update, so the update dialog
        // appears.
        server.data.getJSONObject("appVersion").put("versionCode", 2).put("isForceUpdate", 1);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startAfterConsent();
        DownloadDialog update = shown(DownloadDialog.class);
        assertNotNull(update);
        assertEquals("发现新版本 v1.0.0", ((TextView) update.findViewById(Res.getWidgetID("tv_version"))).getText().toString());
        update.findViewById(Res.getWidgetID("tv_update")).performClick();
        // Tapping update queues exactly one DownloadManager request, and a forced dialog stays
        // open; cancel then finishes the main screen.
        assertEquals(1, shadowOf((android.app.DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertTrue(update.isShowing());
        update.findViewById(Res.getWidgetID("tv_cancel")).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void thePopupAdShowsOncePerAdAndTheCornerAdCanBeClosed() throws Exception {
        MainActivity main = startAfterConsent();
        assertNotNull(shown(IndexAdDialog.class));
        // Ids 501 and 601 are the shown popup ad and the closed corner ad, kept in preferences; a
        // second start with the same ids shows neither.
        assertEquals("501", Utils.obtainData(app, "index_popup_ad_id", ""));
        View corner = main.findViewById(Res.getWidgetID("bottom_ad_img"));
        assertEquals(View.VISIBLE, corner.getVisibility());
        main.findViewById(Res.getWidgetID("bottom_ad_close")).performClick();
        assertEquals(View.GONE, corner.getVisibility());
        assertEquals("601", Utils.obtainData(app, "index_bottom_ad_id", ""));

        // Clearing the dialog list makes shown() see only the dialogs of the second start.
        ShadowDialog.reset();
        MainActivity again = startAfterConsent();
        assertNull(shown(IndexAdDialog.class));
        assertEquals(View.GONE, again.findViewById(Res.getWidgetID("bottom_ad_img")).getVisibility());
    }

    @Test
    public void theLocationPromptStartsTheLocationService() throws Exception {
        // With isHaveCityNode at 1, the app asks for location after consent, and the positive
        // button starts LocalService.
        server.data.getJSONObject("appVersion").put("isHaveCityNode", 1);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        start(new Intent());
        shown(SecretDialog.class).findViewById(Res.getWidgetID("tv_sure")).performClick();
        AlertDialog prompt = shown(AlertDialog.class);
        assertNotNull(prompt);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.pass(Duration.ofMillis(10));
        Intent service = shadowOf(app).getNextStartedService();
        // Other services may start too, so started intents are drained until LocalService's comes
        // up, or none are left.
        while (service != null && !LocalService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull(service);

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.0415);
        here.setLongitude(118.7781);
        LocationManager locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Robolectric.buildService(LocalService.class, service).create().startCommand(0, 1);
        // Longitude comes first, each with six decimals: 118.7781 becomes "118.778100" and 32.0415
        // becomes "32.041500".
        assertEquals("118.778100,32.041500", MyApplication.locatorData);
    }

    @Test
    public void aPushGivenToTheSplashIsOpenedByTheMainScreen() throws Exception {
        Utils.saveBooleanData(app, "showSecret", true);
        shadowOf(app).checkActivities(true);
        // A push with globalId 12 and articleType 10 is handed to the splash as "pushdata", and
        // the main screen should open CommonDetailActivity with id "12".
        String push = "{\"globalId\":\"12\",\"articleType\":10,\"title\":\"推送\"}";
        MainActivity main = start(new Intent().putExtra("pushdata", push));
        Intent opened = null;
        // Drains every started intent and keeps the last one aimed at CommonDetailActivity, since
        // other screens may be started first.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            opened = next.getComponent() != null && next.getComponent().getClassName().endsWith("CommonDetailActivity") ? next : opened;
        }
        assertNotNull(opened);
        assertEquals("12", opened.getStringExtra("id"));
        CommonDetailActivity detail = Robolectric.buildActivity(CommonDetailActivity.class, opened).setup().get();
        assertTrue(detail.fragment instanceof NewsDetailFragment);
    }
}
