/*
 * Covers the feedback page, the personal information page and MeBiz's account calls against a stub
 * server started for each test. Both pages are reached from the main screen's user tab through
 * openUserCentre. Picture flows work by registering activities under com.example.photos with the
 * package manager. answerPhotoRequests then answers the page's for-result requests in order: first
 * capture or pick, then crop, whose output file receives one of the server's bundled images. The
 * feedback tests wait on the server's upload store and on the page's pending image address, then
 * check the stored suggestion and the served file. The profile test checks the server's user entry
 * and the user centre's views once results come back. The last test calls MeBiz directly and
 * collects the listeners' arguments in results.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.model.me.model.CityBean;
import com.android.jsbcmasterapp.model.me.model.ProvinceBean;
import com.android.jsbcmasterapp.tab.TabFragment;
import com.android.jsbcmasterapp.user.activity.FeedBackActivity;
import com.android.jsbcmasterapp.user.activity.PersonalInformationActivity;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.GeneralNoticeSingleDialog;
import com.android.jsbcmasterapp.view.SelectGenderPopupWindow;
import com.android.jsbcmasterapp.view.SelectPicDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** J32 feedback with its picture, J33 the personal information screen, J39 the account calls. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackAndProfileTest {
    private Application app;
    private StubServer server;
    /** What the listeners of the calls under test were given. */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        server = Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** A picture file the way the camera or the crop screen leaves one: one of the server's images. */
    private File picture(String name, String image) throws Exception {
        // The file lives in the app's cache directory; writing an existing name replaces its
        // contents, so a repeated name such as cropped.png always holds the latest image.
        File file = new File(app.getCacheDir(), name);
        // The image comes from the test classpath under /server/files/images; a missing name gives
        // a null stream and the read throws NullPointerException.
        try (InputStream in = getClass().getResourceAsStream("/server/files/images/" + image)) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        return file;
    }

    /** The app's start and the user tab: the main screen, whose current page is the user centre. */
    private MainActivity openUserCentre() throws Exception {
        // userCenterBean is static, so it is cleared here; otherwise a value left by an earlier
        // test could fill the user centre before the server answers.
        MyApplication.userCenterBean = null;
        MainActivity main = ShareTest.startMain(app);
        ((ViewGroup) main.fragment.getView().findViewById(Res.getWidgetID("bottom_menu"))).getChildAt(2).performClick();
        Backend.pass(Duration.ofMillis(600));
        // the avatar's and the name's taps pass the fast-click rule only half a second after the last one
        Utils.isNotFastClick();
        Backend.pass(Duration.ofMillis(500));
        return main;
    }

    private static View centre(MainActivity main) {
        // The centre page is the fragment held inside the main screen's TabFragment.
        return ((TabFragment) main.fragment).fragment.getView();
    }

    /** The page the activity started last, opened. */
    private static <T extends Activity> T opened(Activity from, Class<T> page) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The target class is asserted before building, so a tap that opened another page fails
        // with a clear message.
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    /** An app of the device (camera, gallery, crop screen) that takes the action on pictures. */
    private void installPhotoApp(String action, boolean takesPictures) {
        // Each action gets its own component, named after the action, so registering several
        // actions keeps them apart.
        ComponentName handler = new ComponentName("com.example.photos", "com.example.photos." + action);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        IntentFilter filter = new IntentFilter(action);
        // DEFAULT is added because an implicit startActivity only resolves to filters with that
        // category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (takesPictures) {
            try {
                filter.addDataType("image/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    /** Taps a button of the bottom sheet that is showing. */
    private static void tapInSheet(String id) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(Res.getWidgetID(id)).performClick();
    }

    /**
     * Plays the device's apps for the cropper's requests: the camera or the gallery, then the crop
     * screen, which leaves the given image where it is asked to.
     */
    private void answerPhotoRequests(Activity activity, String image) throws Exception {
        // The first request decides the branch: for a capture, the image is copied to the path in
        // EXTRA_OUTPUT and no result data is returned; for a pick, the result carries a file URI.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = null;
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction())) {
            Files.copy(picture("shot.png", "avatar.png").toPath(), new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
        } else {
            data = new Intent().setData(Uri.fromFile(picture("picked.png", "avatar.png")));
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        // Once the first result arrives, the page must ask for a crop; the crop's output file gets
        // the given image, and the crop returns OK with no data, so the page can only find the
        // picture in that file.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(cropped.toPath(), Files.readAllBytes(picture("cropped.png", image).toPath()));
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    private static int bitmapWidth(ImageView view) {
        // A view still showing a non-bitmap drawable, such as a placeholder, counts as width 0.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }

    private static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(Res.getWidgetID(id))).getText().toString();
    }

    /** The feedback page, opened from the user centre's menu, with the gallery and crop apps. */
    private FeedBackActivity openFeedBack() throws Exception {
        // Storage permission and the gallery and crop activities are set up before the page opens,
        // so the picture tap meets no permission prompt and no unresolved intent.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installPhotoApp(Intent.ACTION_PICK, true);
        installPhotoApp("com.android.camera.action.CROP", true);
        MainActivity main = openUserCentre();
        ViewGroup menu = centre(main).findViewById(Res.getWidgetID("ll_list"));
        // The menu item is found by its 用户反馈 label, so it does not depend on its position.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("用户反馈".equals(((TextView) menu.getChildAt(i).findViewById(Res.getWidgetID("tv_name"))).getText().toString())) {
                menu.getChildAt(i).performClick();
            }
        }
        return opened(main, FeedBackActivity.class);
    }

    /**
     * Attaches a picture from the gallery to the feedback and waits until the page has the
     * upload's reply: the server stores the file before its reply reaches the page.
     */
    private void attachPicture(FeedBackActivity page, String image) throws Exception {
        int uploads = server.uploaded.size();
        // The address is read before the tap, so attaching a second picture waits for an address
        // different from the first one.
        String before = sentImage(page);
        page.findViewById(Res.getWidgetID("iv_image")).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectPicDialog);
        tapInSheet("btn_pick_photo");
        answerPhotoRequests(page, image);
        Backend.await(() -> server.uploaded.size() > uploads && !before.equals(sentImage(page)));
    }

    /** The image address that the page's submit would send. */
    private static String sentImage(FeedBackActivity page) {
        // Reads the page's feedBackFragment field by reflection, then that object's headUrl field.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(page, "feedBackFragment"), "headUrl");
    }

    private void submit(FeedBackActivity page, String content, String phone) {
        ((TextView) page.findViewById(Res.getWidgetID("et_content"))).setText(content);
        ((TextView) page.findViewById(Res.getWidgetID("et_phone"))).setText(phone);
        page.findViewById(Res.getWidgetID("tv_submit")).performClick();
    }

    @Test
    public void feedbackWithAPictureFromTheGalleryIsSentAndClosesThePage() throws Exception {
        FeedBackActivity page = openFeedBack();
        attachPicture(page, "start_1.png");
        // This test makes one upload, so the first key in uploaded is its file.
        String key = server.uploaded.keySet().iterator().next();
        submit(page, " 页面打不开 ", "13800000000");
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof GeneralNoticeSingleDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("反馈成功!", ((TextView) notice.findViewById(Res.getWidgetID("tv_content"))).getText().toString());
        JSONObject sent = server.data.getJSONArray("suggestions").getJSONObject(0);
        // The content is sent trimmed: " 页面打不开 " reaches the server as "页面打不开".
        assertEquals("页面打不开", sent.getString("content"));
        // imageUrl is the server host followed by uploads/ and the stored key, and fetching it
        // returns the exact bytes of the attached image.
        assertEquals(server.host() + "uploads/" + key, sent.getString("imageUrl"));
        assertEquals("13800000000", sent.getString("mobile"));
        assertArrayEquals(Files.readAllBytes(picture("sent.png", "start_1.png").toPath()), fetch(sent.getString("imageUrl")));
        // Confirming the success notice finishes the feedback page.
        notice.findViewById(Res.getWidgetID("tv_sure")).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackThatIsEmptyTooLongOrWithABadPhoneIsNotSent() throws Exception {
        FeedBackActivity page = openFeedBack();
        // Whitespace-only content counts as empty.
        submit(page, "   ", "");
        assertEquals("反馈的内容不能为空!", ShadowToast.getTextOfLatestToast());
        submit(page, "长".repeat(201), "");
        assertEquals("反馈的内容最多200字!", ShadowToast.getTextOfLatestToast());
        // 200 characters passes the length check, which fails at 201, so this submit reaches the
        // phone check, and a 7-digit number is rejected.
        submit(page, "长".repeat(200), "1380000");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // After 300 ms, neither a stored suggestion nor a suggestion request may exist, so none of
        // the three rejected submits reached the server.
        Backend.pass(Duration.ofMillis(300));
        assertNull(server.data.optJSONArray("suggestions"));
        assertNull(server.hits.get("POST /api/user/suggestion"));
    }

    @Test
    public void theUploadTokenIsFetchedOnceAndReused() throws Exception {
        FeedBackActivity page = openFeedBack();
        attachPicture(page, "start_1.png");
        attachPicture(page, "banner_1.png");
        assertEquals(2, server.uploaded.size());
        // Two uploads share one upload token: the token endpoint is hit only once.
        assertEquals(1, (int) server.hits.get("GET /api/file/uploadToken"));
    }

    @Test
    public void thePersonalPageChangesTheAvatarGenderAndAddressAndLogsOut() throws Exception {
        // The token is saved before the main screen starts, so the user centre opens logged in.
        Utils.saveData(app, "token", server.issueToken("1001", 3600)[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        installPhotoApp(MediaStore.ACTION_IMAGE_CAPTURE, false);
        installPhotoApp("com.android.camera.action.CROP", true);
        MainActivity main = openUserCentre();
        centre(main).findViewById(Res.getWidgetID("iv_head")).performClick();
        PersonalInformationActivity page = opened(main, PersonalInformationActivity.class);
        // The name is loaded from the server, so the page is used only after it shows.
        Backend.await(() -> "新闻读者".equals(text(page, "tv_name")));

        page.findViewById(Res.getWidgetID("ll_head")).performClick();
        tapInSheet("btn_take_photo");
        answerPhotoRequests(page, "user_banner.png");
        // The portrait is saved on the server only once the cropped file has been uploaded, so the
        // wait looks for an uploads path in the user's entry.
        Backend.await(() -> user("1001").optString("userPortrait").contains("/uploads/"));
        page.findViewById(Res.getWidgetID("ll_gender")).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectGenderPopupWindow);
        tapInSheet("btn_female");
        Backend.await(() -> "女".equals(text(page, "tv_gender")));
        page.findViewById(Res.getWidgetID("ll_address")).performClick();
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Each click picks an item in the dialog that is showing, and the next level then opens:
        // item 0 is 江苏省, item 1 of its cities 镇江市, item 1 of its areas 润州区.
        for (int item : new int[]{0, 1, 1}) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        }
        Backend.await(() -> "江苏省镇江市润州区".equals(text(page, "tv_address")));
        // Choosing 女 is stored as gender 2.
        assertEquals(2, user("1001").getInt("gender"));
        assertEquals("江苏省镇江市润州区", user("1001").getString("address"));

        page.onBackPressed();
        assertTrue(page.isFinishing());
        // Going back finishes the page with RESULT_OK, and the test hands that result to main
        // itself, because Robolectric does not deliver results between activities.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(main).receiveResult(page.getIntent(), Activity.RESULT_OK, null);
        ImageView avatar = centre(main).findViewById(Res.getWidgetID("iv_head"));
        // the new picture (the 180-pixel banner, which the image loader halves for the view)
        Backend.await(() -> bitmapWidth(avatar) == 90);

        // The fast-click rule is passed again before the avatar tap, as in openUserCentre.
        Utils.isNotFastClick();
        Backend.pass(Duration.ofMillis(500));
        avatar.performClick();
        PersonalInformationActivity again = opened(main, PersonalInformationActivity.class);
        again.findViewById(Res.getWidgetID("tv_logout")).performClick();
        assertTrue(again.isFinishing());
        // Logging out finishes the page; once main gets its result, the centre shows 未登录 and the
        // saved token is empty.
        shadowOf(main).receiveResult(again.getIntent(), Activity.RESULT_OK, null);
        TextView name = centre(main).findViewById(Res.getWidgetID("tv_name"));
        Backend.await(() -> "未登录".equals(name.getText().toString()));
        assertEquals("", Utils.obtainData(app, "token", ""));
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The user's entry in the server's data. */
    private JSONObject user(String userId) {
        // A linear scan of the server's users; an unknown id fails the test with the id as its
        // message.
        for (int i = 0; i < server.data.optJSONArray("users").length(); i++) {
            if (server.data.optJSONArray("users").optJSONObject(i).optString("userId").equals(userId)) {
                return server.data.optJSONArray("users").optJSONObject(i);
            }
        }
        throw new AssertionError(userId);
    }

    /** Runs the main looper until the listeners have been called n times in all. */
    private void awaitResults(int n) throws Exception {
        Backend.await(() -> results.size() >= n);
    }

    @Test
    public void theAccountCallsUploadAPictureDeleteRecordsAndListTheAddresses() throws Exception {
        Utils.saveData(app, "token", server.issueToken("1001", 3600)[0]);
        MainActivity main = ShareTest.startMain(app);
        File picture = picture("photo.png", "avatar.png");
        // The upload listener's third argument is the file's address, and fetching it returns the
        // uploaded bytes.
        MeBiz.getInstance().upLoadImage(main, picture.getPath(), (code, msg, url) -> results.add(url));
        awaitResults(1);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), fetch((String) results.get(0)));

        // Type 2 removes ids from the user's history and type 3 from the favourites, as the arrays
        // asserted below show; each listener records only its code.
        MeBiz.getInstance().deleteRecord(main, 2, new ArrayList<>(List.of("1001", "1003")), (code, msg, bean) -> results.add(code));
        awaitResults(2);
        MeBiz.getInstance().deleteRecord(main, 3, new ArrayList<>(List.of("1002")), (code, msg, bean) -> results.add(code));
        awaitResults(3);
        // Both deletions answer 200.
        assertEquals(List.of(200, 200), results.subList(1, 3));
        assertEquals("[\"1002\"]", user("1001").getJSONArray("history").toString());
        assertEquals("[\"1001\"]", user("1001").getJSONArray("favourites").toString());

        MeBiz.getInstance().getAddress(main, (code, msg, provinces) -> results.add(provinces));
        awaitResults(4);
        List<String> names = new ArrayList<>();
        for (ProvinceBean province : (List<ProvinceBean>) results.get(3)) {
            for (CityBean city : province.cityList) {
                // Each city is paired with the name of its last area, giving one string per city
                // in the server's order.
                names.add(province.name + city.name + city.areaList.get(city.areaList.size() - 1).name);
            }
        }
        assertEquals(List.of("江苏省南京市玄武区", "江苏省镇江市润州区", "浙江省杭州市西湖区"), names);
    }
}
