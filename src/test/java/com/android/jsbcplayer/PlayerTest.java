/*
 * Robolectric tests of the embedded player on the video page that PlayerTestBase opens. They drive
 * the shared JSBCMediaPlayer and JSBCMediaPlayerManager singletons through the page's controls,
 * touch events, activity lifecycle calls and the small floating window. Time moves only through
 * Backend.pass, Backend.await or single looper tasks, and ShadowMediaPlayer plays each registered
 * source for VIDEO_MILLIS, so positions, labels and play-mode changes are checked at exact
 * offsets. Controls are looked up each time with unit(), which returns only shown ones, so a null
 * result is how a test sees a control hidden by the lock, by a one-item list or by the portrait
 * layout.
 */
package com.android.jsbcplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import com.android.jsbcmasterapp.Backend;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.utils.manager.VolumeUtil;
import com.android.jsbcplayer.widget.FloatingWindowService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J24: the embedded player on its page, on the stand-in server's video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PlayerTest extends PlayerTestBase {

    @Test
    public void playsShowsProgressPausesSeeksAndGoesFullScreen() throws Exception {
        // Opening already passes 300 ms after the controls appear, so playback has begun and the
        // loading view is gone.
        open("5002");
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, host.findViewById(Res.getWidgetID("loading")).getVisibility());
        // Two seconds of Robolectric time move the engine to 2000 ms, which the label shows as
        // 00:02 against the 6000 ms length.
        Backend.pass(Duration.ofSeconds(2));
        assertEquals("00:02/00:06", timeLabel(host));

        unit(host, "playOrPause").performClick();
        assertFalse(player.isPlaying());
        // The manager's statePlay is expected to read 1 after the user's pause.
        assertEquals(1, manager.statePlay);
        // the user's pause outlasts Home and the return
        controller.pause().resume();
        assertFalse(player.isPlaying());

        SeekBar seekBar = seekBar(host);
        // setProgress alone does not seek; calling the listener's onStopTrackingTouch directly, as
        // the end of a drag would, seeks to 4000 and ends the user's pause.
        seekBar.setProgress(4000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        Backend.pass(Duration.ofMillis(10));
        assertTrue(player.isPlaying());
        // The seek target of 4000 plus the 10 ms just passed gives 4010, so position and progress
        // are both in milliseconds of the video.
        assertEquals(4010, player.getCurrentPosition());
        // the seek has ended that pause: Home pauses and the return resumes
        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        assertTrue(player.isPlaying());

        goFullScreen();
        // In full screen the page is expected to request landscape and move the skin view into the
        // activity's content frame.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
        View skin = manager.getPlayerSkinView();
        assertEquals(android.R.id.content, ((View) skin.getParent()).getId());
        // With the lock on, playOrPause is hidden and unit() returns null; a second lock click
        // shows it again.
        unit(host, "lock").performClick();
        assertNull(unit(host, "playOrPause"));
        unit(host, "lock").performClick();
        assertNotNull(unit(host, "playOrPause"));

        // onBackPress only requests portrait; rotate() then applies the configuration change,
        // after which the skin must be back in the page's top container and the lock control gone.
        manager.onBackPress();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());
        rotate("+port");
        assertTrue(skin.getParent() == host.findViewById(Res.getWidgetID("top")));
        assertNull(unit(host, "lock"));
        assertTrue(player.isPlaying());
    }

    @Test
    public void atTheEndThePlayModePlaysTheNextReplaysOrPlaysAnother() throws Exception {
        // the album: its first and second episode
        open("5006");
        // When the first episode ends in the default mode, the album's next episode, 5008, is
        // expected to play.
        Backend.pass(Duration.ofMillis(VIDEO_MILLIS));
        assertEquals("5008", manager.getCurrentProgram().getGlobalId());
        assertTrue(player.isPlaying());

        // With play type 22, the end of 5008 restarts 5008 itself, seen as the position being back
        // under one second.
        manager.getPlayerSkinView().setPlayType(22);
        Backend.pass(Duration.ofMillis(VIDEO_MILLIS));
        assertEquals("5008", manager.getCurrentProgram().getGlobalId());
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() < 1000);

        // With play type 23, the end of 5008 is expected to switch to 5006.
        manager.getPlayerSkinView().setPlayType(23);
        // the other video starts once it is prepared
        Backend.pass(Duration.ofMillis(VIDEO_MILLIS + 300));
        assertEquals("5006", manager.getCurrentProgram().getGlobalId());
        assertTrue(player.isPlaying());
    }

    @Test
    public void nextShowsOnlyForAListOfMoreThanOneAndPlaysTheNext() throws Exception {
        open("5002");
        // One video makes a list of one, so the next control is not shown and unit() returns null.
        assertNull(unit(host, "nextProgram"));

        // the recommended album reloads the page with its episodes
        GridView recommended = host.findViewById(Res.getWidgetID("gridview"));
        // getView with no view to reuse builds the first recommended cell, and its click starts
        // the album's load; the test then waits until nextProgram is shown.
        recommended.getAdapter().getView(0, null, recommended).performClick();
        Backend.await(() -> unit(host, "nextProgram") != null);
        unit(host, "nextProgram").performClick();
        Backend.pass(Duration.ofMillis(300));
        assertEquals("5008", manager.getCurrentProgram().getGlobalId());
        assertTrue(player.isPlaying());
    }

    @Test
    public void theSpinnerShowsWhileTheEngineStallsOverASecondAndHidesWhenItResumes() throws Exception {
        // Registering 5002 again before open replaces the media set up in the base class, now with
        // buffering from 1500 ms to 3500 ms of playback.
        ShadowMediaPlayer.MediaInfo stalling = media(Urls.SERVER + "video/news.mp4?id=5002");
        stalling.scheduleInfoAtOffset(1500, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        stalling.scheduleInfoAtOffset(3500, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        open("5002");
        View spinner = host.findViewById(Res.getWidgetID("loading"));
        // a task at a time: while the spinner's endless animation runs, each of its frames moves
        // Robolectric's clock on, so idling the looper would pass over the whole stall
        int shownFrom = -1;
        int shownTo = -1;
        // Each pass runs one main-looper task and records the playback positions at which the
        // spinner is seen shown, until playback passes 4000 ms.
        while (player.getCurrentPosition() < 4000) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (spinner.isShown()) {
                // shownFrom keeps only the first position seen, while shownTo is overwritten on
                // each pass, so it ends on the last one.
                shownFrom = shownFrom < 0 ? player.getCurrentPosition() : shownFrom;
                shownTo = player.getCurrentPosition();
            }
        }
        // shown a second into the stall, hidden as playback goes on
        assertTrue(shownFrom + "", shownFrom >= 2500 && shownFrom < 2700);
        assertTrue(shownTo + "", shownTo >= 3500 && shownTo < 3700);
        assertFalse(spinner.isShown());
    }

    /** A vertical swipe on the right half of the picture, or on the left half. */
    private void swipe(View view, float x) {
        long now = SystemClock.uptimeMillis();
        float bottom = view.getHeight() * 0.9f;
        float top = view.getHeight() * 0.1f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bottom, 0));
        // The first move is only 50 pixels, so the gesture is taken as vertical before the jump
        // from 90% to 10% of the height.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, bottom - 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, top, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, x, top, 0));
    }

    @Test
    public void swipesUpRaiseTheVolumeOnTheRightAndTheBrightnessOnTheLeft() throws Exception {
        open("5002");
        View gestures = ((ViewGroup) host.findViewById(Res.getWidgetID("vc_center"))).getChildAt(0);
        // The volume starts at a known 1, and 75% of the width puts the swipe on the right half.
        VolumeUtil.getInstance().saveVolume(1);
        swipe(gestures, gestures.getWidth() * 0.75f);
        assertTrue(VolumeUtil.getInstance().getCurrentVolume() > 1);

        // The window brightness is set to a known 0.2 before the swipe on the left half, at 25% of
        // the width.
        host.getWindow().getAttributes().screenBrightness = 0.2f;
        swipe(gestures, gestures.getWidth() * 0.25f);
        assertTrue(host.getWindow().getAttributes().screenBrightness > 0.2f);
    }

    @Test
    public void videoOrAudioSwitchesToTheAudioViewAndBack() throws Exception {
        open("5002");
        View audio = host.findViewById(Res.getWidgetID("relate_audio"));
        View video = host.findViewById(Res.getWidgetID("linear_video"));
        // In audio mode relate_audio is expected to show and the video container to shrink to a
        // width of 10; switching back hides the audio view and playback carries on.
        unit(host, "videoOrAudio").performClick();
        assertEquals(View.VISIBLE, audio.getVisibility());
        assertEquals(10, video.getLayoutParams().width);
        unit(host, "videoOrAudio").performClick();
        assertEquals(View.GONE, audio.getVisibility());
        assertTrue(player.isPlaying());
    }

    @Test
    public void theMainScreenPausesTheSmallWindowWhileItIsAwayResumesItAndReleasesItWithItsWindow() throws Exception {
        // the page closes into the small window over the main screen, where the user plays it
        FloatingWindowService service = floatOverMain("5002");
        // The skin view's root is the floating window's view, which windows(app) lists among views
        // added outside any activity.
        View window = manager.getPlayerSkinView().getRootView();
        // lottie_play is clicked only when the small window's player is not already playing.
        if (!player.isPlaying()) {
            window.findViewById(Res.getWidgetID("lottie_play")).performClick();
        }
        // Pausing the main activity is expected to pause the small window's player, and resuming
        // it to play again.
        main.pause();
        assertFalse(player.isPlaying());
        main.resume();
        assertTrue(player.isPlaying());
        // a tab switch releases the player, and the window closes with it
        assertTrue(windows(app).contains(window));
        ViewGroup tabs = main.get().findViewById(Res.getWidgetID("bottom_menu"));
        // The second bottom tab is expected to release the player and ask FloatingWindowService
        // for a start carrying CANCEL; Robolectric only records that request, so the test hands it
        // to the service, which removes the window's view.
        tabs.getChildAt(1).performClick();
        assertFalse(player.isPlaying());
        Intent cancel = shadowOf(app).getNextStartedService();
        assertTrue(cancel.hasExtra(FloatingWindowService.CANCEL));
        service.onStartCommand(cancel, 0, 2);
        assertFalse(windows(app).contains(window));
    }

    @Test
    public void aVideoOpenedWhileTheSmallWindowFloatsPausesOnHomeAndIsReleasedByBack() throws Exception {
        floatOverMain("5002");
        // another video from the list closes the window and plays on its own page
        openFromMain("5006");
        assertTrue(player.isPlaying());
        controller.pause().stop();
        assertFalse(player.isPlaying());
        controller.restart().resume();
        host.onBackPressed();
        // After back and the page's full teardown, the manager is expected to report that it is no
        // longer initialised.
        controller.pause().stop().destroy();
        assertFalse(manager.isInit());
    }

    @Test
    public void aVideoReleasedBeforeItIsPreparedDoesNotPlay() {
        // as the list restarts at a video's end, just before the small window's release
        manager.initContext(app, 0);
        manager.setPrograms(videos("一"), 0);
        Backend.pass(Duration.ofMillis(20));
        manager.release();
        Backend.pass(Duration.ofMillis(500));
        assertFalse(player.isPlaying());
    }

    @Test
    public void aTallVideoPlaysFullScreenUprightAndItsButtonOrBackLeavesIt() throws Exception {
        open("5002");
        // the engine's word that the picture is taller than wide
        DefinitionMsgUtil.onPlayerInfo(0.5f, VIDEO_MILLIS);
        View skin = manager.getPlayerSkinView();
        View half = host.findViewById(Res.getWidgetID("top"));
        // The loop runs twice, leaving full screen first by its button and then by back; each
        // round expects portrait, the skin in the content frame, then the skin back in top with
        // the activity still open.
        for (boolean byBack : new boolean[]{false, true}) {
            unit(host, "fullScreen").performClick();
            Backend.pass(Duration.ofMillis(100));
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());
            assertEquals(android.R.id.content, ((View) skin.getParent()).getId());
            if (byBack) {
                host.onBackPressed();
            } else {
                unit(host, "fullScreen").performClick();
            }
            Backend.pass(Duration.ofMillis(100));
            assertTrue(skin.getParent() == half);
            assertFalse(host.isFinishing());
        }
    }

    @Test
    public void aSwipePastTheEndSeeksNoFurtherThanTheEnd() throws Exception {
        // the engine's seeks are held a second, to read where each one goes
        List<ShadowMediaPlayer> engines = new ArrayList<>();
        // The listener collects each engine's shadow, and the last one is the page's current
        // engine; a seek delay of 1000 ms keeps the target readable in getPendingSeek right after
        // the gesture.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> engines.add(shadow));
        open("5002");
        Backend.pass(Duration.ofSeconds(3));
        ShadowMediaPlayer engine = engines.get(engines.size() - 1);
        engine.setSeekDelay(1000);
        // a swipe from the left edge to the right edge of the picture
        View gestures = ((ViewGroup) host.findViewById(Res.getWidgetID("vc_center"))).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        float y = gestures.getHeight() / 2f;
        float right = gestures.getWidth() * 0.95f;
        // The touch goes down at x 10 and moves 50 pixels to mark a horizontal drag, then jumps to
        // 95% of the width; from 3000 ms this asks for a seek past the end, which is expected to
        // stop at VIDEO_MILLIS, 6000.
        gestures.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        gestures.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 60, y, 0));
        gestures.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, right, y, 0));
        gestures.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, right, y, 0));
        assertEquals(VIDEO_MILLIS, engine.getPendingSeek());
    }
}
