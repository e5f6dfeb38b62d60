/*
 * Drives the Welcome splash activity under Robolectric against a StubServer started through
 * Backend. The tests check that the startup config is fetched, cached and applied, and that the
 * countdown or the skip label opens MainActivity. They also check that newer tabs are stored for
 * the next start, that the guide page comes first when configured, and that back during the
 * countdown opens nothing. Backend.await polls until an asynchronous reply has landed in static
 * state, and Backend.pass advances simulated time so the countdown ticks. Assertions read static
 * fields such as MyApplication.appVersionBean, Urls.serverMap and ModuleConfig.moduleBean.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.StubServer;

/** J2: the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @After
    public void tearDown() {
        // Runs after every test so one test's stub server does not answer the next; the
        // server-down test has already stopped it once by this point.
        Backend.stop();
    }

    @Test
    public void onlineStartAppliesTheConfigAndOpensTheMainScreenAfterTheCountdown() throws Exception {
        StubServer server = Backend.start();
        // The pushdata extra is set here so the end of the test can check it reaches MainActivity
        // unchanged.
        Welcome welcome = Robolectric.buildActivity(Welcome.class, new Intent().putExtra("pushdata", "{}")).setup().get();
        // The config request is asynchronous; waiting until appVersionBean is set means the reply
        // is parsed before the assertions below read it.
        Backend.await(() -> MyApplication.appVersionBean != null);
        // The expected value is the stub's host plus "web/", so the javascript domain entry ends
        // with a slash.
        assertEquals(server.host() + "web/", Urls.serverMap.get("javascript"));
        // The raw reply is stored under cacheappversiondata, the same key the server-down test
        // fills by hand.
        assertTrue(Utils.obtainData(welcome, "cacheappversiondata", "").contains("domainList"));
        // the reply names a theme, which is fetched next
        Backend.await(() -> "#D22222".equals(com.android.jsbcmasterapp.utils.AppSettingConfig.theme.headerColor));
        assertEquals("v1.0.0", ((TextView) welcome.findViewById(Res.getWidgetID("version_tv"))).getText().toString());
        // loadingTime 3: the label counts 3s, 2s, 1s and the fourth tick leaves
        Backend.pass(Duration.ofMillis(3500));
        // At 3.5s only three ticks have passed, so nothing has started; the extra second below
        // crosses the fourth tick at 4s.
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        Backend.pass(Duration.ofSeconds(1));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{}", next.getStringExtra("pushdata"));
        // The splash is expected to finish itself once it has started MainActivity.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void withTheServerDownTheCachedConfigIsUsed() throws Exception {
        // Starting and then stopping the backend leaves no server to answer, so Welcome can only
        // use the cache saved below.
        Backend.start();
        Backend.stop();
        // The cached url has no trailing slash, and the assertion below expects it to gain one;
        // loadingTime 3 gives the same countdown as online.
        Utils.saveData(RuntimeEnvironment.getApplication(), "cacheappversiondata",
                "{\"code\":200,\"data\":{\"loadingTime\":3,\"domainList\":[{\"name\":\"javascript\",\"url\":\"http://cache.example/web\"}]}}");
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        Backend.await(() -> Urls.serverMap.containsKey("javascript"));
        assertEquals("http://cache.example/web/", Urls.serverMap.get("javascript"));
        // 4.5s covers the three counted seconds plus the leaving tick at 4s.
        Backend.pass(Duration.ofMillis(4500));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerTabsFromTheServerAreKeptForTheNextStart() throws Exception {
        StubServer server = Backend.start();
        // Two tabs go into the stub reply, one fewer than the three in memory at start, so the tab
        // count shows which list is in use.
        server.data.put("tabs", new org.json.JSONArray("[{\"moduleName\":\"user\",\"title\":\"我的\"},"
                + "{\"moduleName\":\"home\",\"title\":\"首页\",\"defaultSelect\":1}]"));
        // A stored timestamp of 1 is older than the 1700000000 the stub reports, which is what
        // makes the reply's tabs newer.
        Utils.saveLongData(RuntimeEnvironment.getApplication(), "navUpdateTimestamp", 1);
        Robolectric.buildActivity(Welcome.class).setup();
        // nav_update_time is awaited because it is written once the reply's tabs have been
        // handled; the stored timestamp is then checked against it.
        Backend.await(() -> Utils.obtainIntData(RuntimeEnvironment.getApplication(), "nav_update_time", 0) == 1700000000);
        assertEquals(1700000000L, Utils.obtainLongData(RuntimeEnvironment.getApplication(), "navUpdateTimestamp", 0));

        // the next start takes the stored tabs
        assertEquals(3, com.android.jsbcmasterapp.utils.ModuleConfig.moduleBean.tabs.size());
        // The first start kept three tabs in memory; only this second start reads back the two
        // stored ones, with 我的 first as stored.
        Robolectric.buildActivity(Welcome.class).setup();
        Backend.await(() -> com.android.jsbcmasterapp.utils.ModuleConfig.moduleBean.tabs.size() == 2);
        assertEquals("我的", com.android.jsbcmasterapp.utils.ModuleConfig.moduleBean.tabs.get(0).title);
    }

    @Test
    public void skipLeavesAtOnce() throws Exception {
        Backend.start();
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        Backend.await(() -> MyApplication.appVersionBean != null);
        // Tapping the countdown label skips the wait; no time is passed, so the start comes
        // straight from the click.
        welcome.findViewById(Res.getWidgetID("redirecting_tv")).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void theGuideComesFirstOncePerVersionWhenConfigured() throws Exception {
        Backend.start();
        // The static count is set to 1 so the guide is configured to come first; the finally block
        // restores 0 so later tests see no guide.
        com.android.jsbcmasterapp.biz.SystemBiz.AndroidStartUpCount = 1;
        try {
            Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
            Backend.await(() -> MyApplication.appVersionBean != null);
            welcome.findViewById(Res.getWidgetID("redirecting_tv")).performClick();
            Intent guide = shadowOf(welcome).getNextStartedActivity();
            assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
            GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
            androidx.viewpager.widget.ViewPager pager = activity.findViewById(Res.getWidgetID("viewpager"));
            // Jumps to the last page, where the tv_start button is tapped.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            activity.findViewById(Res.getWidgetID("tv_start")).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // guide_init holds the version code once the guide has run, which is what limits it to
            // once per version.
            assertEquals(Utils.obtainVersionCode(activity), Utils.obtainIntData(activity, "guide_init", 0));
        } finally {
            com.android.jsbcmasterapp.biz.SystemBiz.AndroidStartUpCount = 0;
        }
    }

    @Test
    public void backDuringTheCountdownOpensNothing() throws Exception {
        Backend.start();
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        Backend.await(() -> MyApplication.appVersionBean != null);
        // At 1.5s the countdown is still running when back is pressed.
        Backend.pass(Duration.ofMillis(1500));
        welcome.onBackPressed();
        assertTrue(welcome.isFinishing());
        // Passing 5s, beyond the 4s the countdown needs, shows the finished splash's timer starts
        // nothing afterwards.
        Backend.pass(Duration.ofSeconds(5));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
    }
}
