package com.android.jsbcplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Backend;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The stand-in server and the player's page, opened before each test. */
public abstract class PlayerTestBase {
    protected Application app;
    protected ActivityController<PlayerHost> controller;
    protected PlayerHost host;
    protected JSBCMediaPlayerManager manager;
    protected final JSBCMediaPlayer player = JSBCMediaPlayer.getInstance();

    @Before
    public void openThePage() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Backend.start();
        controller = PlayerHost.open();
        host = controller.get();
        manager = JSBCMediaPlayerManager.getInstance();
    }

    @After
    public void stopTheServer() {
        Backend.stop();
    }

    /** The device turns to "+land" or "+port"; the page keeps itself, as the video page does. */
    protected void rotate(String orientation) {
        RuntimeEnvironment.setQualifiers(orientation);
        controller.configurationChange();
        Backend.pass(Duration.ofMillis(200));
    }

    /** Taps full screen and turns the device, as the user does. */
    protected void goFullScreen() {
        PlayerHost.unit(host, "fullScreen").performClick();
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
}
