package com.android.jsbcplayer;

import static com.android.jsbcplayer.PlayerHost.unit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.android.jsbcmasterapp.Backend;
import com.android.jsbcmasterapp.MainActivity;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcplayer.utils.manager.VolumeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** J24: the embedded player on its page, on the stand-in server's video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PlayerTest extends PlayerTestBase {

    @Test
    public void playsShowsProgressPausesSeeksAndGoesFullScreen() throws Exception {
        manager.setProgram(PlayerHost.video("新闻"));
        Backend.pass(Duration.ofMillis(300));
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, host.findViewById(Res.getWidgetID("loading")).getVisibility());
        Backend.pass(Duration.ofSeconds(2));
        assertEquals("00:02/00:06", PlayerHost.timeLabel(host));

        unit(host, "playOrPause").performClick();
        assertFalse(player.isPlaying());
        assertEquals(1, manager.statePlay);

        SeekBar seekBar = PlayerHost.seekBar(host);
        seekBar.setProgress(4000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        Backend.pass(Duration.ofMillis(10));
        assertTrue(player.isPlaying());
        assertEquals(4010, player.getCurrentPosition());

        goFullScreen();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
        View skin = manager.getPlayerSkinView();
        assertEquals(android.R.id.content, ((View) skin.getParent()).getId());
        unit(host, "lock").performClick();
        assertNull(unit(host, "playOrPause"));
        unit(host, "lock").performClick();
        assertNotNull(unit(host, "playOrPause"));

        manager.onBackPress();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());
        rotate("+port");
        assertTrue(skin.getParent() == host.top);
        assertNull(unit(host, "lock"));
        assertTrue(player.isPlaying());
    }

    @Test
    public void atTheEndThePlayModePlaysTheNextReplaysOrPlaysAnother() throws Exception {
        manager.setPrograms(PlayerHost.videos("一", "二", "三"), 0);
        Backend.pass(Duration.ofMillis(300));
        Backend.pass(Duration.ofMillis(PlayerHost.VIDEO_MILLIS));
        assertEquals("二", manager.getCurrentProgram().getTitle());
        assertTrue(player.isPlaying());

        manager.getPlayerSkinView().setPlayType(22);
        Backend.pass(Duration.ofMillis(PlayerHost.VIDEO_MILLIS));
        assertEquals("二", manager.getCurrentProgram().getTitle());
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() < 1000);

        manager.getPlayerSkinView().setPlayType(23);
        // the other video starts once it is prepared
        Backend.pass(Duration.ofMillis(PlayerHost.VIDEO_MILLIS + 300));
        assertFalse("二".equals(manager.getCurrentProgram().getTitle()));
        assertTrue(player.isPlaying());
    }

    @Test
    public void nextShowsOnlyForAListOfMoreThanOneAndPlaysTheNext() throws Exception {
        manager.setPrograms(PlayerHost.videos("一"), 0);
        Backend.pass(Duration.ofMillis(300));
        assertNull(unit(host, "nextProgram"));

        manager.setPrograms(PlayerHost.videos("一", "二"), 0);
        Backend.pass(Duration.ofMillis(300));
        unit(host, "nextProgram").performClick();
        Backend.pass(Duration.ofMillis(300));
        assertEquals("二", manager.getCurrentProgram().getTitle());
        assertTrue(player.isPlaying());
    }

    /** A vertical swipe on the right half of the picture, or on the left half. */
    private void swipe(View view, float x) {
        long now = SystemClock.uptimeMillis();
        float bottom = view.getHeight() * 0.9f;
        float top = view.getHeight() * 0.1f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bottom, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, bottom - 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, top, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, x, top, 0));
    }

    @Test
    public void swipesUpRaiseTheVolumeOnTheRightAndTheBrightnessOnTheLeft() throws Exception {
        manager.setProgram(PlayerHost.video("新闻"));
        Backend.pass(Duration.ofMillis(300));
        View gestures = ((ViewGroup) host.findViewById(Res.getWidgetID("vc_center"))).getChildAt(0);
        VolumeUtil.getInstance().saveVolume(1);
        swipe(gestures, gestures.getWidth() * 0.75f);
        assertTrue(VolumeUtil.getInstance().getCurrentVolume() > 1);

        host.getWindow().getAttributes().screenBrightness = 0.2f;
        swipe(gestures, gestures.getWidth() * 0.25f);
        assertTrue(host.getWindow().getAttributes().screenBrightness > 0.2f);
    }

    @Test
    public void videoOrAudioSwitchesToTheAudioViewAndBack() throws Exception {
        manager.setProgram(PlayerHost.video("新闻"));
        Backend.pass(Duration.ofMillis(300));
        View audio = host.findViewById(Res.getWidgetID("relate_audio"));
        View video = host.findViewById(Res.getWidgetID("linear_video"));
        unit(host, "videoOrAudio").performClick();
        assertEquals(View.VISIBLE, audio.getVisibility());
        assertEquals(10, video.getLayoutParams().width);
        unit(host, "videoOrAudio").performClick();
        assertEquals(View.GONE, audio.getVisibility());
        assertTrue(player.isPlaying());
    }

    @Test
    public void theMainScreenPausesWhatPlaysWhileItIsAwayAndResumesIt() throws Exception {
        Utils.saveBooleanData(app, "showSecret", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // the video now plays over the main screen, as in the small window
        manager.setProgram(PlayerHost.video("新闻"));
        Backend.pass(Duration.ofMillis(300));
        main.pause();
        assertFalse(player.isPlaying());
        main.resume();
        assertTrue(player.isPlaying());
    }
}
