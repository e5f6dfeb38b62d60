package com.android.jsbcplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Backend;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.SpUtil;
import com.android.jsbcplayer.customviews.smallUtils.FourGNetView;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** J27: on mobile data the prompt shows instead of playing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FourGTest extends PlayerTestBase {

    private ViewGroup prompt() {
        ViewGroup frame = host.findViewById(Res.getWidgetID("frame_tv_project"));
        return frame.getVisibility() == View.VISIBLE && frame.getChildCount() > 0 ? (ViewGroup) frame.getChildAt(0) : null;
    }

    @Test
    public void onMobileDataThePromptShowsAndKeepPlayingHoldsForTheWeek() throws Exception {
        // the video page without Wi-Fi
        network(ConnectivityManager.TYPE_MOBILE);
        open("5002");
        ViewGroup prompt = prompt();
        assertTrue(prompt instanceof FourGNetView);
        assertFalse(JSBCMediaPlayer.getInstance().isPlaying());

        prompt.findViewById(Res.getWidgetID("linear_week")).performClick();
        prompt.findViewById(Res.getWidgetID("tv_play")).performClick();
        Backend.pass(Duration.ofMillis(300));
        assertNull(prompt());
        assertTrue(JSBCMediaPlayer.getInstance().isPlaying());
        assertTrue(SpUtil.getInstance(app).getBoolValue(FourGNetView.WEEK_KEEP_PLAY));

        // the main screen under the page hears each change too: a Wi-Fi reconnect leaves the
        // page playing, and so does a change to mobile data within the week
        networkChanges(ConnectivityManager.TYPE_WIFI);
        assertTrue(JSBCMediaPlayer.getInstance().isPlaying());
        networkChanges(ConnectivityManager.TYPE_MOBILE);
        assertNull(prompt());
        assertTrue(JSBCMediaPlayer.getInstance().isPlaying());

        // a week later the choice has run out: the prompt shows over the page's own player
        SpUtil.getInstance(app).setValue(FourGNetView.WEEK_KEEP_TIME, System.currentTimeMillis() - 8 * 24 * 3600_000L);
        networkChanges(ConnectivityManager.TYPE_MOBILE);
        assertTrue(prompt() instanceof FourGNetView);
        assertTrue(prompt().isShown());
        assertFalse(JSBCMediaPlayer.getInstance().isPlaying());
        assertFalse(SpUtil.getInstance(app).getBoolValue(FourGNetView.WEEK_KEEP_PLAY));
        prompt().findViewById(Res.getWidgetID("tv_play")).performClick();
        assertTrue(JSBCMediaPlayer.getInstance().isPlaying());
        assertEquals(null, prompt());
    }

    @Test
    public void thePromptOnALaterPageIsThatPagesOwn() throws Exception {
        // a new process: no choice made in it yet
        FourGNetView.show4GWifi = false;
        network(ConnectivityManager.TYPE_MOBILE);
        open("5002");
        assertSame(host, prompt().getContext());
        // back closes the page, and another video opens from the main screen
        host.onBackPressed();
        controller.pause().stop().destroy();
        main.restart().resume();
        openFromMain("5006");
        assertSame(host, prompt().getContext());
    }
}
