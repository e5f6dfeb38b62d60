/*
 * Walks the app's launch path with native graphics on a fixed 411x891 dp screen, saving each
 * screen it reaches as an image. The launcher activity is found through the package manager and
 * built, then a loop of at most four screens waits for background work, captures the screen and
 * any dialog showing on it, answers a dialog and stays on the same activity, or otherwise builds
 * the next activity that was started. Backend is stopped in the finally block even when a step
 * throws.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app: the stand-in backend, then the manifest's MAIN/LAUNCHER activity, whose splash
 * runs out into the next screens; each screen it reaches is saved under target/screenshots/.
 * Surefire's default includes (*Test) leave it out: run it with mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Backend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // setPackage limits the MAIN/LAUNCHER lookup to this app's own package.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            assertNotNull("no MAIN/LAUNCHER activity in the manifest", info);
            Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
            // The loop stops after screen 4 or once no next activity was started; a dialog uses up
            // a screen number too, because continue still runs screen++.
            for (int screen = 1; activity != null && screen <= 4; screen++) {
                // Each round calls Backend.await with a condition that is already true and then
                // sleeps 50 ms, so about one second of real time passes for work on other threads.
                for (int i = 0; i < 20; i++) {
                    // images load on Glide's threads
                    Backend.await(() -> true);
                    Thread.sleep(50);
                }
                Backend.pass(Duration.ofSeconds(1));
                save(activity, screen);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    // the first run's consent: agree, and go on
                    View sure = dialog.findViewById(Res.getWidgetID("tv_sure"));
                    if (sure != null) {
                        sure.performClick();
                    } else {
                        dialog.dismiss();
                    }
                    // Staying on the same activity means the screen behind the closed dialog is
                    // captured next, under the following screen number.
                    continue;
                }
                // Five seconds of further time let the screen start its successor; if nothing was
                // started, or the intent has no component, activity becomes null and the loop
                // ends.
                Backend.pass(Duration.ofSeconds(5));
                Intent next = shadowOf(activity).getNextStartedActivity();
                activity = next == null || next.getComponent() == null ? null
                        : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            Backend.stop();
        }
    }

    private static void save(Activity activity, int screen) throws Exception {
        // File names join the screen number and the activity class, for example "2-MainActivity"
        // for the second screen.
        String name = screen + "-" + activity.getClass().getSimpleName();
        File png = Screenshots.save(Screenshots.capture(activity), name);
        System.out.println("LaunchApp: " + png.getAbsolutePath());
        // A dialog has its own window, so a showing dialog is captured separately from its decor
        // view and saved as the same name plus "-dialog".
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("LaunchApp: " + Screenshots.save(Screenshots.capture(dialog.getWindow().getDecorView()), name + "-dialog").getAbsolutePath());
        }
    }
}
