package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.Urls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.StubServer;

/** J2: the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void onlineStartAppliesTheConfigAndOpensTheMainScreen() throws Exception {
        StubServer server = Backend.start();
        ActivityController<Welcome> controller = Robolectric.buildActivity(Welcome.class).setup();
        Welcome welcome = controller.get();
        Backend.await(() -> MyApplication.appVersionBean != null);
        assertEquals(server.host() + "web/", Urls.serverMap.get("javascript"));
        Backend.pass(Duration.ofSeconds(5));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
