package com.android.jsbcplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Backend;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.SpUtil;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.customviews.smallUtils.FourGNetView;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;

/** J27: on mobile data the prompt shows instead of playing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FourGTest extends PlayerTestBase {

    @Before
    public void onMobileData() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private ViewGroup prompt() {
        ViewGroup frame = host.findViewById(Res.getWidgetID("frame_tv_project"));
        return frame.getVisibility() == View.VISIBLE && frame.getChildCount() > 0 ? (ViewGroup) frame.getChildAt(0) : null;
    }

    @Test
    public void onMobileDataThePromptShowsAndKeepPlayingHoldsForTheWeek() throws Exception {
        // the video page without Wi-Fi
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

        // the network changes again within the week: playback goes on
        List<PlayerBean> videos = manager.getPrograms();
        assertTrue(FourGNetView.keepPlay(host, videos, 0, true));
        assertNull(prompt());

        // a week later the choice has run out
        SpUtil.getInstance(app).setValue(FourGNetView.WEEK_KEEP_TIME, System.currentTimeMillis() - 8 * 24 * 3600_000L);
        FourGNetView.showFourGView(host, videos, 0, true);
        assertTrue(prompt() instanceof FourGNetView);
        assertFalse(JSBCMediaPlayer.getInstance().isPlaying());
        assertFalse(SpUtil.getInstance(app).getBoolValue(FourGNetView.WEEK_KEEP_PLAY));
        prompt().findViewById(Res.getWidgetID("tv_play")).performClick();
        assertTrue(JSBCMediaPlayer.getInstance().isPlaying());
        assertEquals(null, prompt());
    }
}
