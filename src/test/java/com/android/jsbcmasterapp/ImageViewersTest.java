/*
 * Drives the two image viewer activities in Robolectric against images served by the StubServer
 * that Backend.start returns. Each test starts the main screen, lets it or the viewer's static
 * opener fire an intent, takes that intent from the shadow and builds the viewer from it, so the
 * viewers are reached through their public starts. Asynchronous loading and saving are waited on
 * through Backend.await, and setUp and tearDown start and stop the backend around every test. The
 * tests cover paging with its counter, saving the current page, toggling the caption, and a viewer
 * recreated after its static image list was cleared.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.activity.common.FullImagesActivity;
import com.android.jsbcmasterapp.activity.common.ImagePagesActivity;
import com.android.jsbcmasterapp.model.BaseImagesBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import demo.android.com.devlib.view.subscaleview.SubsamplingScaleImageView;
import server.StubServer;

/** J22: the image viewers, opened through their public starts, on the stand-in server's images. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewersTest {
    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // With checkActivities on, Robolectric rejects a started intent whose activity is not
        // declared in the manifest, so each viewer's start intent is also checked against the
        // manifest.
        shadowOf(app).checkActivities(true);
        server = Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Finds a widget by its resource name through Res.getWidgetID and returns its text; the id
     * must name a TextView, or the cast throws.
     */
    private static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(Res.getWidgetID(id))).getText().toString();
    }

    @Test
    public void theFullImagesPageThroughTheUrlsAndSaveTheCurrentOne() throws Exception {
        // Saving writes into the public Pictures directory, so the storage permission is granted
        // before the viewer starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = ShareTest.startMain(app);
        // Two URLs, so the page counter reads index plus one over the list size: "1/2" on the
        // first page, "2/2" on the second.
        ArrayList<String> images = new ArrayList<>(List.of(server.host() + "images/start_1.png", server.host() + "images/ad_popup.png"));
        main.startActivity(new Intent(main, FullImagesActivity.class).putExtra(FullImagesActivity.IMAGES_SOURCE, images));
        FullImagesActivity viewer = Robolectric.buildActivity(FullImagesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("1/2", text(viewer, "pagenum_textview"));
        ViewPager pager = viewer.findViewById(Res.getWidgetID("viewpager"));
        // The pager's first child holds page 0; waiting until its image view has an image makes
        // sure the first download finished before the test pages on.
        SubsamplingScaleImageView first = pager.getChildAt(0).findViewById(Res.getWidgetID("fullimageview"));
        Backend.await(first::hasImage);

        pager.setCurrentItem(1);
        assertEquals("2/2", text(viewer, "pagenum_textview"));
        // Download saves the page now shown, the second URL, so the file takes that URL's last
        // path segment, ad_popup.png; the wait polls until the file has bytes.
        viewer.findViewById(Res.getWidgetID("download_tv")).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ad_popup.png");
        Backend.await(() -> saved.length() > 0);
    }

    @Test
    public void theImagePagesShowEachCaptionAndATapTogglesIt() throws Exception {
        List<BaseImagesBean> images = new ArrayList<>();
        for (String name : new String[]{"start_1", "ad_popup"}) {
            BaseImagesBean bean = new BaseImagesBean();
            bean.imageUrl = server.host() + "images/" + name + ".png";
            // Each description carries its image name, so the caption shown can be matched to its
            // page.
            bean.description = "说明 " + name;
            images.add(bean);
        }
        Activity opener = ShareTest.startMain(app);
        ImagePagesActivity.OpenActivity(opener, images, 0);
        ImagePagesActivity viewer = Robolectric.buildActivity(ImagePagesActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        assertEquals("说明 start_1", text(viewer, "imagedesc_text"));
        View caption = viewer.findViewById(Res.getWidgetID("imagedesc_layout"));
        ViewPager pager = viewer.findViewById(Res.getWidgetID("viewpager"));
        // The first tap on the image hides the caption layout (GONE), and the second tap shows it
        // again.
        pager.getChildAt(0).findViewById(Res.getWidgetID("fullimageview")).performClick();
        assertEquals(View.GONE, caption.getVisibility());
        pager.getChildAt(0).findViewById(Res.getWidgetID("fullimageview")).performClick();
        assertEquals(View.VISIBLE, caption.getVisibility());

        // After paging, both the counter and the caption text must follow the new page.
        pager.setCurrentItem(1);
        assertEquals("2/2", text(viewer, "pagenum_textview"));
        assertEquals("说明 ad_popup", text(viewer, "imagedesc_text"));
    }

    @Test
    public void theImagePagesRestoredInANewProcessClose() throws Exception {
        BaseImagesBean bean = new BaseImagesBean();
        bean.imageUrl = server.host() + "images/start_1.png";
        Activity opener = ShareTest.startMain(app);
        ImagePagesActivity.OpenActivity(opener, new ArrayList<>(List.of(bean)), 0);
        Intent started = shadowOf(opener).getNextStartedActivity();
        ActivityController<ImagePagesActivity> viewer = Robolectric.buildActivity(ImagePagesActivity.class, started).setup();
        Bundle state = new Bundle();
        // Pause, save, then stop, in the order the framework goes through when an activity is sent
        // to the background, so the Bundle holds what the viewer saves there.
        viewer.pause().saveInstanceState(state).stop();
        // a new process: the images handed over in memory are gone
        ReflectionHelpers.setStaticField(ImagePagesActivity.class, "images", null);
        ImagePagesActivity restored = Robolectric.buildActivity(ImagePagesActivity.class, started).setup(state).get();
        assertTrue(restored.isFinishing());
    }
}
