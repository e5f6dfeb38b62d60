/*
 * Starts the app from the splash against the test backend and checks the home tab, its first
 * channel page, the second bottom tab, the top drop-down menu, search, scanning, offline starts
 * and the desktop shortcut. Each test begins with start, which builds the splash, waits for its
 * startup replies when online, skips into the main screen and lets posted work run. homeChannel
 * then takes the channel fragment out of the home tab and waits for a given row count. Going
 * offline clears the active network through the connectivity shadow and stops Backend. Going
 * online restores the network info captured in setUp and starts the server again.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.activity.common.ItemActivity;
import com.android.jsbcmasterapp.activity.common.CommonDetailActivity;
import com.android.jsbcmasterapp.activity.common.QRScanActivity;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.activity.search.SearchActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.home.IndexAlphaFragment;
import com.android.jsbcmasterapp.home.IndexDefaultFragment;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.sectiongoverment.SectionGovermentFragment;
import com.android.jsbcmasterapp.tab.TabFragment;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.CacheUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.ScanResultDialog;
import com.huawei.hms.ml.scan.HmsScan;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** J8, J10-J13: the home tab, its channel pages, the top menu, search and scan, and the shortcut start. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private Application app;
    private StubServer server;
    /**
     * The active network at startup, kept so setOnline(true) can restore it after it has been
     * cleared.
     */
    private NetworkInfo network;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        // Read before any test changes connectivity, so it is the original online state.
        network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        server = Backend.start();
        Utils.saveBooleanData(app, "showSecret", true);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The app's start: the splash (online: once its replies are in) is skipped into the main screen. */
    private MainActivity start(Intent welcomeIntent, boolean online) throws Exception {
        Welcome welcome = Robolectric.buildActivity(Welcome.class, welcomeIntent).setup().get();
        if (online) {
            // Offline starts skip this wait, because those replies cannot arrive. The splash is
            // still skipped the same way.
            Backend.await(() -> MyApplication.appVersionBean != null && HomBiz.popads != null);
        }
        welcome.findViewById(Res.getWidgetID("redirecting_tv")).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        Backend.pass(Duration.ofMillis(100));
        return main;
    }

    private static IndexAlphaFragment home(MainActivity main) {
        // The home tab is a TabFragment whose inner fragment is cast to the alpha-style index. The
        // cast fails if the home module is set to another class.
        return (IndexAlphaFragment) ((TabFragment) main.fragment).fragment;
    }

    /** The channel page the home tab shows, once its first page is listed. */
    private static SectionGovermentFragment homeChannel(MainActivity main, int rows) throws Exception {
        IndexAlphaFragment home = home(main);
        // The index adds its channel page asynchronously, so the inner fragment is awaited before
        // the cast.
        Backend.await(() -> home.fragment != null);
        SectionGovermentFragment page = (SectionGovermentFragment) home.fragment;
        Backend.await(() -> list(page).getAdapter().getItemCount() == rows);
        Backend.pass(Duration.ofMillis(100));
        return page;
    }

    private static XRecyclerView list(Fragment page) {
        return page.getView().findViewById(Res.getWidgetID("recyclerView"));
    }

    /**
     * Collects text depth-first: a view's own text first, then each child's in order. Views that
     * are not TextViews add only their children's text.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The title of the list's row at position (the header is position 0). */
    private static String title(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Backend.pass(Duration.ofMillis(100));
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(Res.getWidgetID("tv_title"))).getText().toString();
    }

    /**
     * Offline means a null active network. Online restores the network info captured in setUp.
     */
    private void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? network : null);
    }

    /**
     * Sends one touch event at the view's horizontal centre and the given y, with the current
     * uptime as both its down time and its event time.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0));
    }

    /**
     * Consumes the next start recorded on from, checks its target class, then builds and sets up
     * that activity from the same intent.
     */
    private static Activity opened(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void theHomeTabShowsItsFirstChannelAndTheHeaderFadesInAsTheListScrolls() throws Exception {
        MainActivity main = start(new Intent(), true);
        SectionGovermentFragment page = homeChannel(main, 11);
        // The home tab's first channel is id 11, and the cached channel list saved under navlist_1
        // has two entries.
        assertEquals("11", page.getArguments().getString("id"));
        assertEquals(2, ((List<?>) CacheUtils.getInstance().readObjectFromFile(app, "navlist_1")).size());
        XRecyclerView list = list(page);
        assertEquals("要闻第1条", title(list, 1));

        View header = home(main).getView().findViewById(Res.getWidgetID("headerbg_image"));
        ImageView logo = home(main).getView().findViewById(Res.getWidgetID("image_logo"));
        // Before any scroll, the header background is fully transparent and the logo is the light
        // variant.
        assertEquals(0f, header.getAlpha(), 0f);
        assertEquals(Res.getMipMapID("applogo_light"), shadowOf(logo.getDrawable()).getCreatedFromResId());
        // the bar over the header is clear, so the header's fade is what shows
        assertNull(home(main).baseToolBar.getBackground());
        // 200 px of scrolling raises the header's alpha above zero. A further 400 px switches the
        // logo to the normal one.
        list.scrollBy(0, 200);
        assertTrue(header.getAlpha() > 0f);
        // once the header has its colour, the logo is the one that shows on it
        list.scrollBy(0, 400);
        assertEquals(Res.getMipMapID("applogo"), shadowOf(logo.getDrawable()).getCreatedFromResId());

        // the other tab is a channel of its own
        ViewGroup tabs = main.fragment.getView().findViewById(Res.getWidgetID("bottom_menu"));
        tabs.getChildAt(1).performClick();
        Backend.pass(Duration.ofMillis(100));
        Fragment channel = ((TabFragment) main.fragment).fragment;
        Backend.await(() -> list(channel).getAdapter().getItemCount() == 3);
        assertEquals("政务第1条", title(list(channel), 1));
        assertEquals("政务", ((TextView) channel.getView().findViewById(Res.getWidgetID("tv_title"))).getText().toString());
        // Unlike the home bar, which has no background, this channel's bar takes the configured
        // header colour as a ColorDrawable.
        assertEquals(AppSettingConfig.getHeaderColor(), ((ColorDrawable) ((BaseFragment) channel).baseToolBar.getBackground()).getColor());
    }

    @Test
    public void theDefaultStyleHomeFillsItsLayoutWithTheFirstChannel() throws Exception {
        // Setting the home module's class before start makes the home tab build
        // IndexDefaultFragment. This changes static configuration shared across the process.
        ModuleConfig.modulesMap.get("home").vcClassName = IndexDefaultFragment.class.getName();
        MainActivity main = start(new Intent(), true);
        BaseFragment home = (BaseFragment) ((TabFragment) main.fragment).fragment;
        assertTrue(home instanceof IndexDefaultFragment);
        // The default home's page fragment is awaited together with its 11 rows before its id is
        // checked.
        Backend.await(() -> home.fragment != null && list(home.fragment).getAdapter().getItemCount() == 11);
        assertEquals("11", home.fragment.getArguments().getString("id"));
    }

    @Test
    public void aRefreshIsKeptAndAnOfflineStartShowsTheKeptChannelAndPage() throws Exception {
        // The first start, online, fills channel 11's cache. The second start has no server and no
        // network, so its 11 rows and first title can only come from that cache.
        homeChannel(start(new Intent(), true), 11);
        assertNotNull(CacheUtils.getInstance().loadNewslistCache(app, "11"));

        Backend.stop();
        setOnline(false);
        SectionGovermentFragment page = homeChannel(start(new Intent(), false), 11);
        assertEquals("要闻第1条", title(list(page), 1));
    }

    @Test
    public void theChannelsNodeButtonsAddTheTopMenuWhoseDropDownOpensAnItem() throws Exception {
        MainActivity main = start(new Intent(), true);
        homeChannel(main, 11);
        // homeChannel is awaited first, so the channel's data is in before the toolbar is searched
        // for the menu button.
        View menu = home(main).baseToolBar.findViewById(Res.getWidgetID("menu_expand"));
        assertNotNull(menu);
        menu.performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        RecyclerView rows = pop.getContentView().findViewById(Res.getWidgetID("recyclerview"));
        // The popup's list is measured at 600 wide by at most 800 high and laid out by hand, so
        // its two rows become children.
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 600, 800);
        assertEquals(2, rows.getChildCount());
        assertEquals("活动", ((TextView) rows.getChildAt(1).findViewById(Res.getWidgetID("tv_title"))).getText().toString());
        // Tapping the first row dismisses the popup and opens item 1301 in the detail screen.
        rows.getChildAt(0).performClick();
        assertTrue(!pop.isShowing());
        Activity item = opened(main, CommonDetailActivity.class);
        assertEquals("1301", item.getIntent().getStringExtra("id"));
    }

    @Test
    public void theSearchEntryOpensSearchAndAScanIsOpenedByWhatItHolds() throws Exception {
        MainActivity main = start(new Intent(), true);
        IndexAlphaFragment home = home(main);
        ((BaseFragment) home).head_rl_search.performClick();
        opened(main, SearchActivity.class);

        // the camera is asked for first
        shadowOf(app).checkActivities(false);
        home.sacn_img.performClick();
        // The scan tap asks for the camera permission with request code 4011 and does not open the
        // scanner yet. The grant is applied and the result is delivered by hand with the same
        // code, and the scanner is then started for a result.
        assertEquals(4011, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).checkActivities(true);
        main.onRequestPermissionsResult(4011, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The for-result record is only peeked, so its intent can carry scan results back below,
        // and opened still finds the start.
        Intent scan = shadowOf(main).peekNextStartedActivityForResult().intent;
        // the scan screen reads the code from a picture it asks the picker for, which nothing here answers
        shadowOf(app).checkActivities(false);
        opened(main, QRScanActivity.class);
        shadowOf(app).checkActivities(true);

        // A result holding a link opens the in-app web screen with that link as its url extra.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan("https://example.org/a")));
        WebJSActivity web = (WebJSActivity) opened(main, WebJSActivity.class);
        assertEquals("https://example.org/a", web.getIntent().getStringExtra("url"));

        // A plain-text result opens no screen. It shows the scan result dialog, which holds the
        // text somewhere in its view tree.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan("门牌 12 号")));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScanResultDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("门牌 12 号"));
    }

    @Test
    public void theChannelPageShowsBannersAppsAndNewsRefreshesAndLoadsMore() throws Exception {
        MainActivity main = start(new Intent(), true);
        SectionGovermentFragment page = homeChannel(main, 11);
        View view = page.getView();
        // two banners, padded for the loop: B, A, B, A
        assertEquals(4, ((ViewPager) view.findViewById(Res.getWidgetID("imageViewPager"))).getAdapter().getCount());
        ViewPager grid = view.findViewById(Res.getWidgetID("viewPager"));
        assertEquals(View.VISIBLE, view.findViewById(Res.getWidgetID("rl_grid")).getVisibility());
        // The app grid's first page holds three entries.
        assertEquals(3, ((GridView) grid.getChildAt(0)).getAdapter().getCount());

        XRecyclerView list = list(page);
        int pages = server.hits.get("GET /api/app/navNews");
        // A drag from y 10 down to half the list's height triggers a refresh. It counts as exactly
        // one more navNews request, and the list goes back to 11 rows.
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, list.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, list.getHeight() / 2f);
        Backend.await(() -> server.hits.get("GET /api/app/navNews") == pages + 1);
        Backend.await(() -> list.getAdapter().getItemCount() == 11);

        // the next page follows the last row (orderIndex 191): the three that are left
        list.smoothScrollToPosition(10);
        Backend.pass(Duration.ofSeconds(2));
        // Loading more appends the three remaining items, so 11 + 3 = 14.
        Backend.await(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("要闻第13条", title(list, 13));
    }

    @Test
    public void withoutNetworkTheChannelShowsTheNoNetViewAndReloadRetries() throws Exception {
        MainActivity main = start(new Intent(), true);
        // The server stops and the network drops after the home start, so the second tab's first
        // load fails and shows both the no-data view and the no-net view.
        Backend.stop();
        setOnline(false);
        ViewGroup tabs = main.fragment.getView().findViewById(Res.getWidgetID("bottom_menu"));
        tabs.getChildAt(1).performClick();
        Backend.pass(Duration.ofMillis(100));
        Fragment channel = ((TabFragment) main.fragment).fragment;
        View noData = channel.getView().findViewById(Res.getWidgetID("ll_no_data"));
        Backend.await(() -> noData.getVisibility() == View.VISIBLE);
        View noNet = channel.getView().findViewById(Res.getWidgetID("ll_no_net"));
        assertEquals(View.VISIBLE, noNet.getVisibility());

        // Once the server and network are back, reload loads the channel's three rows and hides
        // both views.
        Backend.start();
        setOnline(true);
        channel.getView().findViewById(Res.getWidgetID("tv_reload")).performClick();
        Backend.await(() -> list(channel).getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, noNet.getVisibility());
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void aDesktopShortcutOpensItsChannel() throws Exception {
        // Passing the shortcut extras to the splash makes the main screen go on to ItemActivity
        // for channel 2. That page is a SectionGovermentFragment with three rows.
        MainActivity main = start(new Intent().putExtra("isShortCut", true).putExtra("id", "2").putExtra("articleType", 131), true);
        ItemActivity item = (ItemActivity) opened(main, ItemActivity.class);
        Fragment page = item.getSupportFragmentManager().findFragmentById(Res.getWidgetID("content"));
        assertTrue(page instanceof SectionGovermentFragment);
        Backend.await(() -> list(page).getAdapter().getItemCount() == 3);
        assertEquals("政务第2条", title(list(page), 2));
    }
}
