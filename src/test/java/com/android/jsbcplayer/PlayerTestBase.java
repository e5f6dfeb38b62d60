package com.android.jsbcplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.jsbcmasterapp.Backend;
import com.android.jsbcmasterapp.MainActivity;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.Welcome;
import com.android.jsbcmasterapp.activity.common.CommonDetailActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.videodetail.VideoDetailFragment;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.customviews.smallUtils.BaseSmallestUnitView;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.widget.FloatingWindowService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The stand-in server on Wi-Fi, and the video page opened over the main screen as a tap on a
 * video's row opens it, with activity checking on.
 */
public abstract class PlayerTestBase {
    /** The length of the stand-in server's video/news.mp4. */
    public static final int VIDEO_MILLIS = 6000;
    protected Application app;
    protected StubServer server;
    protected ActivityController<MainActivity> main;
    protected ActivityController<CommonDetailActivity> controller;
    protected CommonDetailActivity host;
    protected VideoDetailFragment page;
    protected JSBCMediaPlayerManager manager;
    protected final JSBCMediaPlayer player = JSBCMediaPlayer.getInstance();
    /** The video pages that the test opened; each is closed when it ends. */
    private final List<ActivityController<CommonDetailActivity>> pages = new ArrayList<>();

    @Before
    public void startTheServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        server = Backend.start();
        network(ConnectivityManager.TYPE_WIFI);
        for (String id : new String[]{"5002", "5006", "5007", "5008"}) {
            media(Urls.SERVER + "video/news.mp4?id=" + id);
        }
        manager = JSBCMediaPlayerManager.getInstance();
    }

    /**
     * A page left open keeps its window, with a layout still pending, into the next test, whose
     * first frame, even one in Robolectric's set-up, would lay it out.
     */
    @After
    public void stopTheServer() {
        pages.forEach(ActivityController::close);
        Backend.stop();
    }

    /** The views that the window manager shows outside any activity: the small window's. */
    public static List<View> windows(Context context) {
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The engine is told the video's length; the first picture is drawn as playback starts. */
    public static ShadowMediaPlayer.MediaInfo media(String url) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(VIDEO_MILLIS, 100);
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        return info;
    }

    /**
     * The video page of the server's video globalId, after the app's start, from the intent that a
     * tap on its row in the main screen sends, once its detail has come and the player has its
     * controls. The main screen stays open under the page, paused and stopped as the system does.
     */
    protected void open(String globalId) throws InterruptedException {
        // the app's start, with its settings from the server, up to the main screen
        Utils.saveBooleanData(app, "showSecret", true);
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        Backend.await(() -> MyApplication.appVersionBean != null);
        welcome.findViewById(Res.getWidgetID("redirecting_tv")).performClick();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        Backend.pass(Duration.ofMillis(100));
        openFromMain(globalId);
    }

    /** The user's leave for the app to draw over other apps, which the small window needs. */
    public static void allowOverlay(Application app) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /**
     * The video page of globalId closed into the small window by its 小窗 control, the window's
     * service started and the main screen shown again under it.
     */
    protected FloatingWindowService floatOverMain(String globalId) throws InterruptedException {
        allowOverlay(app);
        open(globalId);
        unit(host, "playSmall").performClick();
        FloatingWindowService service = startedService(FloatingWindowService.class);
        controller.pause().stop();
        main.restart().resume();
        return service;
    }

    /** The video page of globalId, opened over the shown main screen as open opens it. */
    protected void openFromMain(String globalId) throws InterruptedException {
        shadowOf(app).clearNextStartedActivities();
        NewsListBean item = new NewsListBean();
        item.globalId = globalId;
        item.articleType = 40;
        item.Route(main.get(), item);
        main.pause();
        controller = Robolectric.buildActivity(CommonDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        pages.add(controller);
        main.stop();
        host = controller.get();
        page = (VideoDetailFragment) host.fragment;
        Backend.await(() -> page.newsDetailBean != null && unit(host, "playOrPause") != null);
        Backend.pass(Duration.ofMillis(300));
        shadowOf(app).clearStartedServices();
    }

    /** The device's connection, of the given type. */
    protected void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The system's word of a network change, now to a connection of the given type. */
    protected void networkChanges(int type) {
        network(type);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Backend.pass(Duration.ofMillis(300));
    }

    /** Programs of the server's video under their own addresses, for the player outside the page. */
    protected static List<PlayerBean> videos(String... titles) {
        List<PlayerBean> list = new ArrayList<>();
        for (String title : titles) {
            PlayerBean bean = new PlayerBean();
            bean.setTitle(title);
            bean.setGlobalId(title);
            bean.setPlayUrl(Urls.SERVER + "video/news.mp4?id=" + Integer.toHexString(title.hashCode()));
            bean.setCoverImage(Urls.SERVER + "images/start_1.png");
            media(bean.getPlayUrl());
            list.add(bean);
        }
        return list;
    }

    /** The device turns to "+land" or "+port"; the page keeps itself. */
    protected void rotate(String orientation) {
        RuntimeEnvironment.setQualifiers(orientation);
        controller.configurationChange();
        Backend.pass(Duration.ofMillis(200));
    }

    /** Taps full screen and turns the device, as the user does. */
    protected void goFullScreen() {
        unit(host, "fullScreen").performClick();
        rotate("+land");
    }

    /** The panel shown over the player now, laid out; null when none is. */
    protected ViewGroup panel() {
        Backend.pass(Duration.ofMillis(100));
        return (ViewGroup) ((ViewGroup) host.findViewById(Res.getWidgetID("options_parent"))).getChildAt(0);
    }

    /** The service the app asked for last, started as the system would. */
    protected <T extends Service> T startedService(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    /** The player's seek bar and its time label, on the current controller. */
    protected static SeekBar seekBar(Activity host) {
        return unit(host, "seekBar").findViewById(Res.getWidgetID("sb_b_progress"));
    }

    protected static String timeLabel(Activity host) {
        ViewGroup body = unit(host, "seekBarLabel").findViewById(Res.getWidgetID("linear_seek_body"));
        return ((TextView) body.getChildAt(body.getChildCount() - 1)).getText().toString();
    }

    /** The shown control of the given key on the player's current controller in host, or null. */
    public static BaseSmallestUnitView unit(Activity host, String key) {
        return find((ViewGroup) host.getWindow().getDecorView(), key);
    }

    private static BaseSmallestUnitView find(ViewGroup group, String key) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof BaseSmallestUnitView && ((BaseSmallestUnitView) child).childBean != null
                    && key.equals(((BaseSmallestUnitView) child).childBean.key) && child.isShown()) {
                return (BaseSmallestUnitView) child;
            }
            if (child instanceof ViewGroup) {
                BaseSmallestUnitView found = find((ViewGroup) child, key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
