/*
 * Robolectric tests that drive the player's option panels on pages opened through PlayerTestBase.
 * A panel is opened by clicking a control found with unit(), read back with panel() from the
 * options_parent container, and used by clicking a row of its RecyclerView through tapRow(). The
 * assertions then read the shared player, the manager's current program and the control's own
 * label. The sleep-timer case starts the timer service by hand and waits on the player. The
 * portrait case checks that the more control opens a share dialog, whose feature clicks reach a
 * listener set on the skin view.
 */
package com.android.jsbcplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Backend;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.android.jsbcplayer.customviews.JSBCPlayerSkinView;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.widget.AlbumOnDemandFunView;
import com.android.jsbcplayer.widget.MoreFunView;
import com.android.jsbcplayer.widget.PlaySpeedFunView;
import com.android.jsbcplayer.widget.TimingSetFunView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J25: the player's option panels, opened from its full-screen controls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PanelsTest extends PlayerTestBase {

    /**
     * Clicks the row-th laid-out child of the panel's list; a row beyond the children already laid
     * out gives null and the click throws, so panel() passes time before the panel is handed here.
     */
    private static void tapRow(ViewGroup panel, int row) {
        RecyclerView rows = panel.findViewById(Res.getWidgetID("reyclerview"));
        rows.getChildAt(row).performClick();
    }

    /**
     * The cast expects tv_controller_text to be a TextView; a unit without that child gives a
     * NullPointerException.
     */
    private static String text(View unit) {
        return ((TextView) unit.findViewById(Res.getWidgetID("tv_controller_text"))).getText().toString();
    }

    @Test
    public void thePanelsPlayAnEpisodeSetTheSpeedAndTimerAndTheMode() throws Exception {
        // the album's page: its title and episode button on the player, before and in full screen
        open("5006");
        assertEquals("纪录片：运河（第一集）", text(unit(host, "title")));
        assertEquals("选集", text(unit(host, "program")));
        goFullScreen();

        // unit() returns only shown controls, so after goFullScreen this is the landscape
        // controller's program button.
        unit(host, "program").performClick();
        ViewGroup episodes = panel();
        assertTrue(episodes instanceof AlbumOnDemandFunView);
        // Row 1 is the album's second episode; the 300 ms pass lets its video prepare before 5008
        // is expected as the current, playing program.
        tapRow(episodes, 1);
        Backend.pass(Duration.ofMillis(300));
        assertEquals("5008", manager.getCurrentProgram().getGlobalId());
        assertTrue(player.isPlaying());

        unit(host, "speed").performClick();
        ViewGroup speeds = panel();
        assertTrue(speeds instanceof PlaySpeedFunView);
        // Row 1 of the speed list is expected to set 1.5x, relabel the speed control and detach
        // the panel from the window.
        tapRow(speeds, 1);
        assertEquals(1.5f, player.getPlaySpeed(), 0);
        assertEquals("倍速 x1.5", text(unit(host, "speed")));
        assertFalse(speeds.isAttachedToWindow());

        unit(host, "timer").performClick();
        ViewGroup timings = panel();
        assertTrue(timings instanceof TimingSetFunView);
        // Row 1 of the timing list is expected to ask for PlayerTimerService; startedService
        // checks that request and starts it, after which the timer control's tv_time_read counts
        // down from 30:00.
        tapRow(timings, 1);
        PlayerTimerService timer = startedService(PlayerTimerService.class);
        Backend.await(() -> "30:00".equals(((TextView) unit(host, "timer").findViewById(Res.getWidgetID("tv_time_read"))).getText().toString()));
        // Sends the running service a zero TIMER_KEY through onStartCommand with start id 2;
        // startedService used start id 1.
        timer.onStartCommand(new Intent().putExtra(PlayerTimerService.TIMER_KEY, 0L), 0, 2);

        unit(host, "more").performClick();
        ViewGroup more = panel();
        assertTrue(more instanceof MoreFunView);
        // single_cycle is expected to set play type 22 and remove the panel, so options_parent has
        // no child and panel() returns null.
        more.findViewById(Res.getWidgetID("single_cycle")).performClick();
        assertEquals(22, manager.getPlayerSkinView().getPlayType());
        assertEquals(null, panel());
        unit(host, "more").performClick();
        // The panel is opened again because choosing a mode closed it; full_screen should then
        // size linear_video to the skin view's width and height.
        panel().findViewById(Res.getWidgetID("full_screen")).performClick();
        View video = host.findViewById(Res.getWidgetID("linear_video"));
        View skin = manager.getPlayerSkinView();
        assertEquals(skin.getWidth(), video.getLayoutParams().width);
        assertEquals(skin.getHeight(), video.getLayoutParams().height);
    }

    @Test
    public void theSleepTimerPausesPlaybackAtItsEnd() throws Exception {
        open("5002");
        // what the timer panel sends for a row, here two seconds
        DefinitionMsgUtil.onPlayerTimer(2000L);
        // Robolectric only records the timer's start request, so the service is built and started
        // here; 2000 ms is well inside the 6000 ms video, so the pause comes from the timer and
        // not from the end.
        startedService(PlayerTimerService.class);
        assertTrue(player.isPlaying());
        // await keeps the looper running until playback stops; the countdown must then report
        // itself as no longer running.
        Backend.await(() -> !player.isPlaying());
        assertFalse(PlayerTimerService.isTimerRunnable());
    }

    @Test
    public void inPortraitMoreOpensTheSharePanelAndRelaysCollectToThePage() throws Exception {
        open("5002");
        List<Integer> chosen = new ArrayList<>();
        ((JSBCPlayerSkinView) manager.getPlayerSkinView()).setShareItemSelectListener(chosen::add);
        unit(host, "more").performClick();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        RecyclerView features = share.findViewById(Res.getWidgetID("featureplatform_listview"));
        // Measured and laid out by hand so that position 0 has a view holder; without a layout
        // findViewHolderForAdapterPosition returns null.
        features.measure(0, 0);
        features.layout(0, 0, 2000, 200);
        features.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A click on the first feature row is expected to pass 6 to the listener exactly once.
        assertEquals(List.of(6), chosen);
    }
}
