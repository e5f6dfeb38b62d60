/*
 * Tests of the user centre in its default, grid, cornerlist and card styles, and of logging in,
 * run from the app's start against a stub server. setUp starts the server, clears
 * MyApplication.userCenterBean and marks consent as given. start goes from Welcome to MainActivity
 * and returns its tab fragment; openUserTab first sets the user module's style, then taps the
 * third bottom-menu entry. Tests change the server's appVersion data before starting, because the
 * menus come from that reply. The tap and opened helpers take the next intent the main screen
 * started and build that page from it.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.fragment.NotFoundFragment;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.tab.TabFragment;
import com.android.jsbcmasterapp.user.UserActivity;
import com.android.jsbcmasterapp.user.UserFragment;
import com.android.jsbcmasterapp.user.activity.LoginActivity;
import com.android.jsbcmasterapp.user.activity.PersonalInformationActivity;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** J30, J31: the user centre in each style, reached from the app's start through the user tab, and logging in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private Application app;
    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        // as in a new process: the app-version reply sets it only when it has a user-centre config
        MyApplication.userCenterBean = null;
        Utils.saveBooleanData(app, "showSecret", true);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The app's start: splash, then the main screen on its home tab. */
    private TabFragment start() throws Exception {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // Both the version reply and the home pop-up ads must have arrived before redirecting, or
        // the main screen would start without them.
        Backend.await(() -> MyApplication.appVersionBean != null && HomBiz.popads != null);
        welcome.findViewById(Res.getWidgetID("redirecting_tv")).performClick();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        // Set only once the main screen exists, so from here on an intent that resolves to no
        // component fails.
        shadowOf(app).checkActivities(true);
        return (TabFragment) main.fragment;
    }

    /** The app's start, then the user tab in the given style. */
    private View openUserTab(String style) throws Exception {
        // The style is read when the user tab is built, so it must be set before start; a "user"
        // entry must already exist in modulesMap.
        ModuleConfig.modulesMap.get("user").style = style;
        TabFragment tabs = start();
        ((ViewGroup) tabs.getView().findViewById(Res.getWidgetID("bottom_menu"))).getChildAt(2).performClick();
        Backend.pass(Duration.ofMillis(100));
        assertTrue(tabs.fragment instanceof UserFragment);
        return tabs.fragment.getView();
    }

    private static <T extends View> T find(View root, String id) {
        return root.findViewById(Res.getWidgetID(id));
    }

    /** The texts of the tv_name views in the container's entries, in order. */
    private static List<String> titles(ViewGroup container) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            // Each child must have a tv_name TextView; otherwise the cast or getText fails.
            titles.add(((TextView) find(container.getChildAt(i), "tv_name")).getText().toString());
        }
        return titles;
    }

    /** The header: the banner from the server, and "not logged in". */
    private void assertHeader(View centre) throws Exception {
        assertEquals("未登录", ((TextView) find(centre, "tv_name")).getText().toString());
        ImageView banner = find(centre, "iv_background");
        // 180 is the width of the server's banner image; bitmapWidth gives 0 until a bitmap
        // drawable is set, so the wait polls past any placeholder.
        Backend.await(() -> bitmapWidth(banner) == 180);
    }

    /** The width of the image the view shows (the server's images have sizes of their own). */
    private static int bitmapWidth(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : 0;
    }

    /** Taps the entry and checks the page it opened; returns the started intent. */
    private Intent tap(View entry, Class<? extends Activity> screen) {
        entry.performClick();
        return opened(screen).getIntent();
    }

    /** Checks that the last page the main screen started is the given one, and opens it. */
    private <T extends Activity> T opened(Class<T> screen) {
        // getNextStartedActivity takes the intent off the queue, so each started page can be
        // checked only once.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Lets the next guarded tap (avatar, name) pass the fast-click rule: the last tap that passed
     * lies at least half a second back, whichever test made it.
     */
    private static void settleClicks() {
        // isNotFastClick records now as the last passing tap, then 500 ms pass; a guarded tap made
        // after this is at least half a second later and passes.
        Utils.isNotFastClick();
        Backend.pass(Duration.ofMillis(500));
    }

    private void assertFallback(View entry) {
        // An entry with no page of its own opens CommonActivity carrying NotFoundFragment's class
        // name as its fragment path.
        assertEquals(NotFoundFragment.class.getName(), tap(entry, CommonActivity.class).getStringExtra(CommonActivity.FRAGMENT_PATH));
    }

    @Test
    public void defaultStyleShowsTheDefaultMenusAndTheMessagesDot() throws Exception {
        // With no userCenterModule in the reply, the default four top and eight lower menus are
        // shown.
        server.data.getJSONObject("appVersion").remove("userCenterModule");
        View centre = openUserTab("");
        assertHeader(centre);
        RecyclerView top = find(centre, "recyclerView");
        Backend.pass(Duration.ofMillis(100));
        assertEquals(List.of("积分", "历史", "收藏", "消息"), titles(top));
        ViewGroup lower = find(centre, "ll_list");
        assertEquals(List.of("积分商城", "主题皮肤", "邀请码", "预约", "用户反馈", "关于我们", "设置", "我的发布"), titles(lower));

        // Broadcast action 101 with isShow true shows the dot on the fourth top entry only; the
        // first entry's dot stays gone.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 101).putExtra("isShow", true));
        Backend.pass(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, find(top.getChildAt(3), "circle").getVisibility());
        assertEquals(View.GONE, find(top.getChildAt(0), "circle").getVisibility());

        assertFallback(top.getChildAt(3));
        // The sixth lower entry opens WebJSActivity with the server's about page as its url extra.
        assertEquals(server.host() + "web/about.html", tap(lower.getChildAt(5), WebJSActivity.class).getStringExtra("url"));
    }

    @Test
    public void gridStyleShowsTheServersMenusWithoutStartLive() throws Exception {
        View centre = openUserTab("grid");
        assertHeader(centre);
        RecyclerView top = find(centre, "recyclerView");
        Backend.pass(Duration.ofMillis(100));
        assertEquals(List.of("积分", "历史", "收藏", "消息"), titles(top));
        ViewGroup grid = find(centre, "myGridView");
        // An exact width of 1080 and an unspecified height lay out every cell, so getChildCount
        // covers all the entries.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        assertEquals(List.of("积分商城", "邀请码", "用户反馈", "关于我们", "设置", "我的发布"), titles(grid));
        // the invite code has no address: the fallback page
        ((GridView) grid).performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(NotFoundFragment.class.getName(), opened(CommonActivity.class).getIntent().getStringExtra(CommonActivity.FRAGMENT_PATH));
    }

    @Test
    public void cornerListStyleShowsTheServersNamedMenusWithoutStartLive() throws Exception {
        JSONObject version = server.data.getJSONObject("appVersion");
        // Row and column entries take their titles from the server, and the type 12 column entry
        // is dropped, leaving two.
        version.put("userCenterList", new JSONObject()
                .put("row", new JSONArray().put(entry("我的积分", 1)).put(entry("浏览历史", 2)))
                .put("column", new JSONArray().put(entry("发起直播", 12)).put(entry("关于", 10)).put(entry("反馈", 9))));
        View centre = openUserTab("cornerlist");
        assertHeader(centre);
        assertEquals(List.of("我的积分", "浏览历史"), titles(find(centre, "ll_list")));
        ViewGroup lower = find(centre, "ll_list_down");
        assertEquals(List.of("关于", "反馈"), titles(lower));
        assertFallback(((ViewGroup) find(centre, "ll_list")).getChildAt(1));
        assertEquals(server.host() + "web/about.html", tap(lower.getChildAt(0), WebJSActivity.class).getStringExtra("url"));
    }

    private static JSONObject entry(String title, int type) throws Exception {
        return new JSONObject().put("title", title).put("imageUrl", "").put("type", type);
    }

    @Test
    public void cardStyleShowsTheServersMenusInARowAndAList() throws Exception {
        View centre = openUserTab("card");
        assertHeader(centre);
        ViewGroup top = find(centre, "top_menu_container");
        assertEquals(List.of("积分", "历史", "收藏", "消息"), titles(top));
        ViewGroup lower = find(centre, "bottom_menu_container");
        assertEquals(List.of("积分商城", "邀请码", "用户反馈", "关于我们", "设置", "我的发布"), titles(lower));
        assertFallback(top.getChildAt(0));
        assertFallback(lower.getChildAt(0));
    }

    @Test
    public void startLiveIsNeverListed() throws Exception {
        // Type 12 appears in both lists and is dropped from both: row [12, 1] leaves one entry and
        // column [9, 12] leaves one.
        server.data.getJSONObject("appVersion").put("userCenterModule", new JSONObject()
                .put("row", new JSONArray().put(12).put(1)).put("column", new JSONArray().put(9).put(12)));
        View centre = openUserTab("");
        Backend.pass(Duration.ofMillis(100));
        assertEquals(List.of("积分"), titles(find(centre, "recyclerView")));
        assertEquals(List.of("用户反馈"), titles(find(centre, "ll_list")));
    }

    @Test
    public void loggingInShowsTheUsersNameAndAvatar() throws Exception {
        View centre = openUserTab("");
        // The avatar tap is guarded by the fast-click rule, so the clock is settled first.
        settleClicks();
        find(centre, "iv_head").performClick();
        LoginActivity login = opened(LoginActivity.class);
        ((TextView) login.findViewById(Res.getWidgetID("et_phone"))).setText("13800000000");
        login.findViewById(Res.getWidgetID("tv_get_code")).performClick();
        Backend.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        TextView code = login.findViewById(Res.getWidgetID("et_code"));
        // A wrong code gives an error toast, and the login page stays open.
        code.setText("x");
        login.findViewById(Res.getWidgetID("tv_login")).performClick();
        Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        // The stub server keeps the code it sent for each phone number; entering it finishes the
        // login with RESULT_OK and stores uid 1001.
        code.setText(server.codes.get("13800000000"));
        login.findViewById(Res.getWidgetID("tv_login")).performClick();
        Backend.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("1001", MyApplication.getUid(""));
        // The login result is handed to the main screen, which makes the centre reload; 64 is the
        // avatar image's width.
        shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
        TextView name = find(centre, "tv_name");
        ImageView avatar = find(centre, "iv_head");
        Backend.await(() -> "新闻读者".equals(name.getText().toString()) && bitmapWidth(avatar) == 64);
    }

    @Test
    public void whenTheSettingsAskForAPasswordTheLoginTakesOne() throws Exception {
        // validateCodeType 1 makes the login take a password: the get-code button is hidden and no
        // code needs to be sent.
        server.data.getJSONObject("appVersion").put("validateCodeType", 1);
        start();
        // Not logged in, so isLoginProxy returns false and starts LoginActivity.
        assertFalse(Configs.isLoginProxy(main, 5, null));
        LoginActivity login = opened(LoginActivity.class);
        assertEquals(View.GONE, login.findViewById(Res.getWidgetID("tv_get_code")).getVisibility());
        ((TextView) login.findViewById(Res.getWidgetID("et_phone"))).setText("13800000000");
        ((TextView) login.findViewById(Res.getWidgetID("et_code"))).setText("123456");
        login.findViewById(Res.getWidgetID("tv_login")).performClick();
        Backend.await(login::isFinishing);
        assertTrue(Configs.isLogin(app));
    }

    @Test
    public void aSessionTheServerRefusesShowsNotLoggedIn() throws Exception {
        String[] session = server.issueToken("1001", 3600);
        Utils.saveData(app, "token", session[0]);
        Utils.saveData(app, "refresh_token", session[1]);
        View centre = openUserTab("");
        TextView name = find(centre, "tv_name");
        Backend.await(() -> "新闻读者".equals(name.getText().toString()));
        // the server forgets the session; back from the personal page, the centre asks again
        server = Backend.start();
        settleClicks();
        name.performClick();
        // Coming back from the personal page makes the centre fetch the user again; the refusal
        // clears the stored token and shows not logged in.
        shadowOf(main).receiveResult(opened(PersonalInformationActivity.class).getIntent(), Activity.RESULT_OK, null);
        Backend.await(() -> "未登录".equals(name.getText().toString()));
        assertEquals("", Utils.obtainData(app, "token", ""));
    }

    @Test
    public void aPhoneLoginWithoutANameShowsTheNumberMasked() throws Exception {
        Utils.saveData(app, "token", server.issueToken("1002", 3600)[0]);
        // With platform 1 and user 1002, who has no name, the phone number is shown with its
        // middle four digits masked.
        Utils.saveIntData(app, "platform", 1);
        View centre = openUserTab("");
        TextView name = find(centre, "tv_name");
        Backend.await(() -> "139****1234".equals(name.getText().toString()));
    }

    @Test
    public void theHomeHeadersAvatarOpensTheCentreWhichShowsTheDotRefreshesAfterLoginAndCloses() throws Exception {
        // With this setting the avatar sits in the home header and opens the centre as its own
        // UserActivity.
        AppSettingConfig.personalCenterLocation = 1;
        TabFragment tabs = start();
        // The dot is broadcast before the centre is opened, yet the new page still shows it on its
        // fourth top entry.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 101).putExtra("isShow", true));
        Backend.pass(Duration.ofMillis(100));
        tabs.fragment.getView().getRootView().findViewById(Res.getWidgetID("top_person_logo")).performClick();
        Intent centre = shadowOf(main).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), centre.getComponent().getClassName());
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, centre).setup().get();
        Backend.pass(Duration.ofMillis(100));
        RecyclerView top = activity.findViewById(Res.getWidgetID("recyclerView"));
        assertEquals(View.VISIBLE, find(top.getChildAt(3), "circle").getVisibility());

        settleClicks();
        activity.findViewById(Res.getWidgetID("iv_head")).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        // Storing a fresh token and returning RESULT_OK from the login page is enough for the
        // centre to reload the user.
        Utils.saveData(app, "token", server.issueToken("1001", 3600)[0]);
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, null);
        TextView name = activity.findViewById(Res.getWidgetID("tv_name"));
        Backend.await(() -> "新闻读者".equals(name.getText().toString()));

        View close = activity.findViewById(Res.getWidgetID("iv_close"));
        // In this separate page the close button is visible, and it finishes the page with
        // RESULT_OK.
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
