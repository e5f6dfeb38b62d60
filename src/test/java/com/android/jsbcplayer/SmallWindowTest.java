/*
 * Tests the floating small player from opening page "5002" to closing the window. Clicking the
 * host's playSmall control must start FloatingWindowService, whose newest window is the content
 * view holding the shared player skin, and must fire the update_small_player local broadcast. The
 * test then toggles playback, seeks back twice, checks the window's progress bar and drags the
 * video area to move the window. Finally the cancel button closes the window and the skin goes
 * back to the host's top view. Each step depends on the player state the one before left.
 */
package com.android.jsbcplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Backend;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcplayer.widget.FloatingWindowService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** J26: the floating small window over the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SmallWindowTest extends PlayerTestBase {

    /**
     * Sends a down, a move and an up 10 ms apart, all at y 10, shifting x by dx from 10. With dx
     * 40 the window should move 40 px, which the test checks against params.x.
     */
    private static void drag(View view, float dx) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10 + dx, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10 + dx, 10, 0));
    }

    @Test
    public void theSmallWindowOpensOverTheAppPlaysSeeksMovesAndCloses() throws Exception {
        allowOverlay(app);
        // A one-element array lets the anonymous receiver set the flag, because captured locals
        // must be effectively final.
        boolean[] pageClosed = {false};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pageClosed[0] = true;
            }
        }, new IntentFilter("com.android.jsbcmasterapp.fragment.update_small_player"));
        // a new process: its start measures this screen
        MyApplication.width = 0;
        open("5002");

        unit(host, "playSmall").performClick();
        FloatingWindowService service = startedService(FloatingWindowService.class);
        List<View> windows = windows(service);
        // Takes the newest of the service's windows as the floating one.
        ViewGroup window = (ViewGroup) windows.get(windows.size() - 1);
        assertEquals(Res.getWidgetID("content"), window.getId());
        assertTrue(pageClosed[0]);
        assertTrue(player.isSmallPlay);
        View skin = JSBCMediaPlayerManager.getInstance().getPlayerSkinView();
        assertTrue(skin.getParent() == window);

        boolean playing = player.isPlaying();
        window.findViewById(Res.getWidgetID("lottie_play")).performClick();
        assertEquals(!playing, player.isPlaying());
        // Makes sure playback runs, so the next 3 s advance the position before the seek back.
        if (!player.isPlaying()) {
            window.findViewById(Res.getWidgetID("lottie_play")).performClick();
        }
        Backend.pass(Duration.ofSeconds(3));
        window.findViewById(Res.getWidgetID("civ_s_last")).performClick();
        Backend.pass(Duration.ofMillis(10));
        // Right after civ_s_last the position must be back near 0, under 100 ms.
        assertTrue(player.getCurrentPosition() < 100);
        // paused at 3 s, a seek back plays on, and the window's bar follows it from the start
        Backend.pass(Duration.ofSeconds(3));
        window.findViewById(Res.getWidgetID("lottie_play")).performClick();
        assertFalse(player.isPlaying());
        window.findViewById(Res.getWidgetID("civ_s_last")).performClick();
        Backend.pass(Duration.ofMillis(1500));
        SeekBar bar = window.findViewById(Res.getWidgetID("sb_b_progress"));
        // After 1500 ms of play from the start, progress must lie in 900..1999, which leaves slack
        // for when the bar last updated.
        assertTrue(bar.getProgress() + "", bar.getProgress() >= 900 && bar.getProgress() < 2000);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        int x = params.x;
        drag(skin.findViewById(Res.getWidgetID("linear_video")), 40);
        // The window's layout params are moved in place, so the x read before the drag plus 40
        // must equal the new x.
        assertEquals(x + 40, params.x);

        window.findViewById(Res.getWidgetID("civ_s_cancel")).performClick();
        // the running service gets the close request
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        assertFalse(windows(service).contains(window));
        assertFalse(player.isSmallPlay);
        assertTrue(skin.getParent() == host.findViewById(Res.getWidgetID("top")));
    }
}
