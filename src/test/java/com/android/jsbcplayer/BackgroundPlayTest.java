/*
 * Tests the player's background mode through PlayerService and its foreground notification, plus
 * the standalone JSBCSinglePlayer, using app, manager, player and helpers inherited from
 * PlayerTestBase. playInBackground resets the manager into player type 1 with a two-item album,
 * lets 300ms pass and returns the service that was started. press sends the service an action code
 * as a start command and waits again. The first test walks pause, resume, next and previous
 * through those codes, then audio focus loss, opening the player page and task removal. The second
 * plays one clip into a FrameLayout and records each listener callback.
 */
package com.android.jsbcplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.FrameLayout;

import com.android.jsbcmasterapp.Backend;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.interfaces.OnSinglePlayerListener;
import com.android.jsbcplayer.service.PlayerService;
import com.android.jsbcplayer.utils.OpenPlayerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J29: background play with its notification, the single list player, opening the player page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BackgroundPlayTest extends PlayerTestBase {

    @Before
    public void initImages() {
        // as the app's start does, for the covers the notification loads
        MyApplication.initImageLoader(app);
    }

    /** The manager in background mode (player type 1), playing an album. */
    private PlayerService playInBackground() {
        // Released first so this test reinitializes the manager itself in player type 1.
        manager.release();
        manager.initContext(app, 1);
        manager.setPlayType(1);
        manager.setPrograms(videos("一", "二"), 0);
        // 300ms of simulated time lets playback begin and the service start before it is looked
        // up.
        Backend.pass(Duration.ofMillis(300));
        return startedService(PlayerService.class);
    }

    private static void press(PlayerService service, int action) {
        // The 0 and 2 are the start flags and start id; only the action extra changes between
        // presses.
        service.onStartCommand(new Intent(service, PlayerService.class).putExtra(PlayerService.FLAG_ACTION, action), 0, 2);
        Backend.pass(Duration.ofMillis(300));
    }

    @Test
    public void theNotificationDrivesBackgroundPlayAndLosingAudioFocusPauses() throws Exception {
        PlayerService service = playInBackground();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The test expects three actions on the foreground notification and the album already
        // playing.
        assertEquals(3, notification.actions.length);
        assertTrue(player.isPlaying());

        // Code 7 toggles: the first press pauses and the second resumes.
        press(service, 7);
        assertFalse(player.isPlaying());
        press(service, 7);
        assertTrue(player.isPlaying());
        // Code 8 moves from 一 to 二 and keeps playing; code 6 then moves back to 一.
        press(service, 8);
        assertEquals("二", JSBCMediaPlayerManager.getInstance().getCurrentProgram().getTitle());
        assertTrue(player.isPlaying());
        press(service, 6);
        assertEquals("一", JSBCMediaPlayerManager.getInstance().getCurrentProgram().getTitle());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Calls the listener the service registered with its last focus request, as a permanent
        // loss would, and expects playback to pause.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(player.isPlaying());

        // the notification's tap opens the album page, which this app does not have
        OpenPlayerUtils.openPlayerPage(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        // the app swiped away from the recent screens takes its notification with it
        service.onTaskRemoved(new Intent());
        // After task removal the service is expected to have left the foreground, which removes
        // its notification.
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void theSinglePlayerPlaysIntoItsViewAndReportsToItsListener() throws Exception {
        PlayerBean video = videos("单条").get(0);
        List<String> heard = new ArrayList<>();
        JSBCSinglePlayer single = new JSBCSinglePlayer(app);
        FrameLayout parent = new FrameLayout(app);
        single.setParentView(parent);
        single.setPlayerListener(new OnSinglePlayerListener() {
            @Override
            public void onStartLoading() {
            }

            @Override
            public void onStartPlay() {
                heard.add("play");
            }

            @Override
            public void onProgressInfo(long progress, long duration) {
                // Progress and duration arrive in milliseconds and are logged in whole seconds, so
                // "progress 2/6" means 2s into a 6s clip.
                heard.add("progress " + progress / 1000 + "/" + duration / 1000);
            }

            @Override
            public void onVideoRatio(float videoRatio, int videoSarNum, int videoSarDen) {
            }

            @Override
            public void onPlayerError(String msg) {
            }

            @Override
            public void onState(int state) {
                heard.add("state " + state);
            }

            @Override
            public void onPlayerComplete() {
                heard.add("complete");
            }
        });
        single.setVideoPath(video.getPlayUrl());
        // setVideoPath puts the player's view into the parent given earlier, as its first child.
        assertTrue(parent.getChildAt(0) == single.getPlayerView());
        // Passing the clip length plus 500ms runs playback to its end, so complete must be the
        // last callback heard.
        Backend.pass(Duration.ofMillis(VIDEO_MILLIS + 500));
        // Only that state 0 was reported is checked, not where it falls among the other callbacks.
        assertTrue(heard.contains("state 0"));
        assertTrue(heard.contains("play"));
        assertTrue(heard.contains("progress 2/6"));
        assertEquals("complete", heard.get(heard.size() - 1));
    }
}
