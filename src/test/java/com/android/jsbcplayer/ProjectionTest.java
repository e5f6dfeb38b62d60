/*
 * Robolectric tests of casting the page's video through DLNACastManager to a renderer that the
 * Backend server announces. Each test starts on video 5002, opened by play(). cast() opens the
 * portrait picker and waits in devices() for a list row and for the device listener to fill the tv
 * field, then clicks the row. The InProjectionFunView placed in frame_tv_project then controls the
 * TV while the phone's player stays paused. Progress is read from the page's own seek bar and time
 * label, which follow the TV, and isCasting(tv) shows whether a projection is still running.
 */
package com.android.jsbcplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.cast.dlna.dmc.DLNACastManager;
import com.android.cast.dlna.dmc.OnDeviceRegistryListener;
import com.android.jsbcmasterapp.Backend;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.widget.InProjectionFunView;
import com.android.jsbcplayer.widget.ProjectionFunView;
import com.android.jsbcplayer.widget.ProjectionPopDialog;

import org.fourthline.cling.model.meta.Device;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J28: casting the video to the TV that the stand-in server describes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProjectionTest extends PlayerTestBase {
    /**
     * Filled by the registry listener in devices(); the tests ask isCasting about this device, so
     * it must be set before any cast assertion.
     */
    private Device<?, ?, ?> tv;

    /**
     * JUnit runs this before each test, so every test begins on the 5002 page playing on the
     * phone.
     */
    @Before
    public void play() throws InterruptedException {
        open("5002");
    }

    /** The picker's list, once the renderer is found. */
    private RecyclerView devices(View picker) throws InterruptedException {
        RecyclerView list = picker.findViewById(Res.getWidgetID("reyclerview"));
        Backend.await(() -> list.getChildCount() > 0);
        DLNACastManager.getInstance().registerDeviceListener(new OnDeviceRegistryListener() {
            @Override
            public void onDeviceAdded(Device<?, ?, ?> device) {
                tv = device;
            }

            @Override
            public void onDeviceUpdated(Device<?, ?, ?> device) {
            }

            @Override
            public void onDeviceRemoved(Device<?, ?, ?> device) {
            }
        });
        // Waiting on tv as well as on the row makes the device available to the callers' isCasting
        // checks.
        Backend.await(() -> tv != null);
        return list;
    }

    private ViewGroup projectionFrame() {
        return host.findViewById(Res.getWidgetID("frame_tv_project"));
    }

    /** Picks the TV in the portrait picker: the cast starts and the control view shows. */
    private InProjectionFunView cast() throws InterruptedException {
        unit(host, "tvProject").performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ProjectionPopDialog);
        // The first row is expected to be the renderer, labelled 客厅电视.
        TextView row = (TextView) devices(picker.getWindow().getDecorView()).getChildAt(0);
        assertEquals("客厅电视", row.getText().toString());
        row.performClick();
        // Choosing a device is expected to close the picker and put the control view as the first
        // child of frame_tv_project.
        assertFalse(picker.isShowing());
        InProjectionFunView control = (InProjectionFunView) projectionFrame().getChildAt(0);
        Backend.await(() -> DLNACastManager.getInstance().isCasting(tv));
        return control;
    }

    @Test
    public void theVideoIsCastFollowedSeekedAndTheProjectionEnds() throws Exception {
        InProjectionFunView control = cast();
        assertEquals("客厅电视", ((TextView) control.findViewById(Res.getWidgetID("device_name"))).getText().toString());
        // During the cast the phone's player stays paused; after 2100 ms the label reads 00:02
        // from the TV's position.
        assertFalse(JSBCMediaPlayer.getInstance().isPlaying());
        Backend.pass(Duration.ofMillis(2100));
        assertEquals("00:02/00:06", timeLabel(host));

        SeekBar seekBar = seekBar(host);
        seekBar.setProgress(4000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // 600 ms leaves time for the seek on the TV and a new position reading, and the label then
        // shows 00:04 while the phone stays paused.
        Backend.pass(Duration.ofMillis(600));
        assertEquals("00:04/00:06", timeLabel(host));
        assertFalse(JSBCMediaPlayer.getInstance().isPlaying());

        // play/pause pauses and resumes the TV; the phone stays paused
        unit(host, "playOrPause").performClick();
        Backend.pass(Duration.ofMillis(1100));
        // While paused, the TV's time stays at 00:04 over 1.1 seconds; after the resume, another
        // 1.1 seconds moves it to 00:05.
        assertEquals("00:04/00:06", timeLabel(host));
        unit(host, "playOrPause").performClick();
        Backend.pass(Duration.ofMillis(1100));
        assertEquals("00:05/00:06", timeLabel(host));
        assertFalse(JSBCMediaPlayer.getInstance().isPlaying());

        // change_device reopens the picker, and its close button dismisses it with the cast still
        // running.
        control.findViewById(Res.getWidgetID("change_device")).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ProjectionPopDialog && picker.isShowing());
        picker.findViewById(com.android.jsbcmasterapp.R.id.close).performClick();

        // exit_projection is expected to hide the frame and end the cast on the TV.
        control.findViewById(Res.getWidgetID("exit_projection")).performClick();
        assertEquals(View.GONE, projectionFrame().getVisibility());
        assertFalse(DLNACastManager.getInstance().isCasting(tv));
    }

    @Test
    public void theCastIsStillFollowedInFullScreen() throws Exception {
        InProjectionFunView control = cast();
        Backend.pass(Duration.ofMillis(2100));
        // the control view leaves the window and comes back with the player
        goFullScreen();
        Backend.pass(Duration.ofMillis(1100));
        // Progress is sampled 1.1 seconds apart after the rotation, so a rise shows that the
        // full-screen seek bar still follows the TV; the earlier value is the failure message.
        int before = seekBar(host).getProgress();
        Backend.pass(Duration.ofMillis(1100));
        assertTrue(before + "", seekBar(host).getProgress() > before);
        control.findViewById(Res.getWidgetID("exit_projection")).performClick();
        assertFalse(DLNACastManager.getInstance().isCasting(tv));
    }

    @Test
    public void theProjectionEndsWhenTheTvNoLongerReportsALength() throws Exception {
        cast();
        Backend.pass(Duration.ofSeconds(1));
        // A second into the cast the frame is visible; 6000 ms more runs the TV past the 6000 ms
        // end, after which the projection is expected to close by itself.
        assertEquals(View.VISIBLE, projectionFrame().getVisibility());
        // the TV plays the video to its end and drops it
        Backend.pass(Duration.ofMillis(VIDEO_MILLIS));
        assertEquals(View.GONE, projectionFrame().getVisibility());
        assertFalse(DLNACastManager.getInstance().isCasting(tv));
    }

    @Test
    public void inLandscapeThePanelCastsNothingWithoutAVideo() throws Exception {
        // In full screen, tvProject is expected to open a ProjectionFunView panel instead of the
        // dialog; with the video path emptied, picking the device shows the 播放url为空 toast and no
        // projection frame.
        goFullScreen();
        JSBCMediaPlayer.getInstance().setVideoPath("");
        unit(host, "tvProject").performClick();
        ViewGroup panel = panel();
        assertTrue(panel instanceof ProjectionFunView);
        devices(panel).getChildAt(0).performClick();
        assertEquals("播放url为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, projectionFrame().getVisibility());
    }
}
