package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.jsbcmasterapp.fragment.NotFoundFragment;
import com.android.jsbcmasterapp.tab.TabFragment;
import com.android.jsbcmasterapp.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J3: the main screen with its bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void mainScreenShowsTheTabs() throws Exception {
        Backend.start();
        Utils.saveBooleanData(RuntimeEnvironment.getApplication(), "showSecret", true);
        com.android.jsbcmasterapp.application.MyApplication.appVersionBean = null;
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        Backend.await(() -> com.android.jsbcmasterapp.application.MyApplication.appVersionBean != null);
        Backend.pass(Duration.ofSeconds(5));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Backend.pass(Duration.ofSeconds(1));
        TabFragment tabs = (TabFragment) main.fragment;
        assertNotNull(tabs);
        ViewGroup menu = tabs.getView().findViewById(Res.getWidgetID("bottom_menu"));
        assertEquals(3, menu.getChildCount());
        Fragment shown = tabs.fragment;
        System.out.println("shown: " + shown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + dialog);
    }
}
