/*
 * Robolectric tests of the video detail page and its player. Each page is reached the way a user
 * gets there: channel 5's list is built, its row at index 2 is tapped, the intent that tap started
 * becomes a CommonDetailActivity, and the test waits until the fragment's detail bean has arrived
 * from the backend. setUp starts the backend, reports a connected Wi-Fi network and registers the
 * media URLs the player will be asked for. Each controller a test opens is added to pages and
 * closed in tearDown before the backend stops. The player singleton and JSBCMediaPlayerManager are
 * read directly to check playing state, the program list and where the player's skin view is
 * attached.
 */
package com.android.jsbcmasterapp;

import android.content.pm.ActivityInfo;

import static com.android.jsbcmasterapp.FeedCellsTest.channel;
import static com.android.jsbcmasterapp.FeedCellsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.activity.common.CommentListActivity;
import com.android.jsbcmasterapp.activity.common.CommonDetailActivity;
import com.android.jsbcmasterapp.user.activity.LoginActivity;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.videodetail.VideoDetailActivity;
import com.android.jsbcmasterapp.videodetail.VideoDetailFragment;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.PlayerTestBase;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.widget.FloatingWindowService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** J19: the video page, opened by a tap on a channel's video item, and the player on it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class VideoPageTest {
    private Application app;
    private StubServer server;
    private ConnectivityManager connectivity;
    /**
     * The page last built by open() or by the offline test; tests drive its lifecycle through it
     * (pause, resume, configuration change, destroy).
     */
    private ActivityController<CommonDetailActivity> controller;
    /**
     * Fetched once when the test instance is built; isPlaying and isSmallPlay are read from this
     * singleton, not from the page.
     */
    private final JSBCMediaPlayer player = JSBCMediaPlayer.getInstance();
    /** The video pages that the test opened; each is closed when it ends (see PlayerTestBase). */
    private final List<ActivityController<?>> pages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Makes Robolectric throw when a started activity does not resolve, so a tap that targets
        // an unknown screen fails the test.
        shadowOf(app).checkActivities(true);
        server = Backend.start();
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is the default; the offline test replaces it with null before
        // opening its page.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // One media URL per video the tests play: 5002 is the video open() reaches and 5006 the
        // album episode the first test switches to.
        for (String id : new String[]{"5002", "5006", "5008"}) {
            PlayerTestBase.media(server.host() + "video/news.mp4?id=" + id);
        }
    }

    @After
    public void tearDown() {
        // Closes every page the test built, including reopened ones, so no player-bound activity
        // outlives the test.
        pages.forEach(ActivityController::close);
        Backend.stop();
    }

    /** The video page of channel 5's video item, once its detail has come. */
    private VideoDetailFragment open() throws Exception {
        RecyclerView list = channel("5", 6);
        // Index 2 of channel 5's list is the video item; the tap only records an intent, which the
        // next line consumes.
        row(list, 2).itemView.performClick();
        // getNextStartedActivity removes the intent from the queue, so a later call sees only
        // screens started after this point.
        controller = Robolectric.buildActivity(CommonDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        pages.add(controller);
        VideoDetailFragment page = (VideoDetailFragment) controller.get().fragment;
        // Polls the backend until the fragment holds its detail; every caller reads titles and
        // counts only after this.
        Backend.await(() -> page.newsDetailBean != null);
        return page;
    }

    private static <T extends View> T find(VideoDetailFragment page, String id) {
        // Widget ids are looked up by name through Res, and the generic return type lets callers
        // assign to any view type without a cast.
        return page.getView().findViewById(Res.getWidgetID(id));
    }

    private static String text(VideoDetailFragment page, String id) {
        return ((TextView) find(page, id)).getText().toString();
    }

    private static int bitmapWidth(ImageView view) {
        // Gives 0 while the view shows no bitmap (no drawable, or a non-bitmap placeholder), so
        // the wait below holds until a real bitmap is set.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void thePageShowsTheVideoItsCountsAndRecommendationsAndOneOfThemReloadsItWithItsAlbum() throws Exception {
        VideoDetailFragment page = open();
        assertEquals("视频：新学期开学", text(page, "tv_title"));
        TextView summary = find(page, "tv_summary");
        assertTrue(summary.getText().toString().startsWith("新学期第一天"));
        // The summary starts collapsed at two lines; each tap on arrow_down toggles between two
        // and unlimited (Integer.MAX_VALUE).
        assertEquals(2, summary.getMaxLines());
        find(page, "arrow_down").performClick();
        assertEquals(Integer.MAX_VALUE, summary.getMaxLines());
        find(page, "arrow_down").performClick();
        assertEquals(2, summary.getMaxLines());
        // Like count 2 and comment count 4 come from the detail of video 5002.
        assertEquals("2", text(page, "prisednum_tv"));
        assertEquals("4", text(page, "replynum_tv"));
        ImageView cover = find(page, "image_bg");
        // the server's picture, cropped to the cover's width (the placeholder is smaller)
        Backend.await(() -> bitmapWidth(cover) == cover.getWidth());

        GridView recommended = find(page, "gridview");
        assertEquals(2, recommended.getAdapter().getCount());
        // The grid is not laid out in the test, so the first cell is built straight from the
        // adapter and clicked there.
        View first = recommended.getAdapter().getView(0, null, recommended);
        assertEquals("纪录片：运河（第一集）", ((TextView) first.findViewById(Res.getWidgetID("tv_title"))).getText().toString());
        first.performClick();
        // the album plays as a list of its channel's videos
        Backend.await(() -> JSBCMediaPlayerManager.getInstance().getPrograms().size() == 2);
        assertEquals("纪录片：运河（第一集）", text(page, "tv_title"));
        assertEquals("纪录片：运河（第二集）", JSBCMediaPlayerManager.getInstance().getPrograms().get(1).getTitle());
        // The album starts on its first episode, whose global id is 5006; the manager's program
        // list holds both episodes.
        assertEquals("5006", JSBCMediaPlayerManager.getInstance().getCurrentProgram().getGlobalId());
        // the album has no likes and no comments: the first video's counts go
        assertEquals(View.GONE, find(page, "prisednum_tv").getVisibility());
        assertEquals(View.GONE, find(page, "replynum_tv").getVisibility());
    }

    @Test
    public void thePagesCommentsOpenTheListAndAreWrittenAfterLoginTheVideoIsLikedOnceSharedAndCollected() throws Exception {
        VideoDetailFragment page = open();
        ListView comments = find(page, "list_comment");
        // Waits for the comment adapter to be set and hold the four comments the counter showed.
        Backend.await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 4);
        find(page, "morereply_tv").performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        // The full comment list is opened for the same video id that the page shows.
        assertEquals("5002", list.getStringExtra("globalId"));
        Robolectric.buildActivity(CommentListActivity.class, list).setup();

        find(page, "reply_edittext").performClick();
        // Logged out, tapping the reply box asks for login with a result instead of opening the
        // input dialog.
        Intent login = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        // A real token for user 1001 valid for 3600 is issued by the server and saved with uid and
        // username, which is what the page checks as logged in.
        Utils.saveData(app, "token", server.issueToken("1001", 3600)[0]);
        Utils.saveData(app, "uid", "1001");
        Utils.saveData(app, "username", "新闻读者");
        // Logged in now, the same tap opens the input dialog whose et_content and tv_send the next
        // lines use.
        find(page, "reply_edittext").performClick();
        ShadowDialog.getLatestDialog().<EditText>findViewById(Res.getWidgetID("et_content")).setText("我的评论");
        ShadowDialog.getLatestDialog().findViewById(Res.getWidgetID("tv_send")).performClick();
        // Sending adds the new comment, taking the list from 4 to 5 entries.
        Backend.await(() -> comments.getAdapter().getCount() == 5);

        find(page, "prisedbtn").performClick();
        // The first like raises the count from 2 to 3; the second only shows a toast and leaves
        // the count at 3.
        Backend.await(() -> "3".equals(text(page, "prisednum_tv")));
        find(page, "prisedbtn").performClick();
        Backend.await(() -> "已点赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", text(page, "prisednum_tv"));

        ShareDialog share = collect(page);
        // Collecting sets isFavourite to 1, closes the share panel and adds 5002 to the server's
        // favourites list.
        Backend.await(() -> page.newsDetailBean.isFavourite == 1);
        assertFalse(share.isShowing());
        assertTrue(server.data.getJSONArray("favourites").toString().contains("\"5002\""));
        // collected again, it is no longer: the page opened anew shows it so
        collect(page);
        Backend.await(() -> page.newsDetailBean.isFavourite == 0);
        // The same intent opens a fresh page, so isFavourite 0 there shows the uncollect reached
        // the server, not just the old page's bean.
        ActivityController<CommonDetailActivity> reopened = Robolectric.buildActivity(CommonDetailActivity.class, controller.getIntent()).setup();
        pages.add(reopened);
        VideoDetailFragment again = (VideoDetailFragment) reopened.get().fragment;
        Backend.await(() -> again.newsDetailBean != null);
        assertEquals(0, again.newsDetailBean.isFavourite);
    }

    /** Taps collect in the page's share panel. */
    private static ShareDialog collect(VideoDetailFragment page) {
        // The share icon opens a ShareDialog; collect is taken to be the first entry in its
        // feature list.
        find(page, "icon_share").performClick();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        RecyclerView features = share.findViewById(Res.getWidgetID("featureplatform_listview"));
        // A RecyclerView creates view holders only after measure and layout; without these two
        // calls findViewHolderForAdapterPosition would return null.
        features.measure(0, 0);
        features.layout(0, 0, 2000, 200);
        features.findViewHolderForAdapterPosition(0).itemView.performClick();
        return share;
    }

    @Test
    public void offlineThePageShowsTheNoNetViewAndReloadsOnceOnline() throws Exception {
        RecyclerView list = channel("5", 6);
        // The network is dropped before the tap, so the page starts without connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        row(list, 2).itemView.performClick();
        controller = Robolectric.buildActivity(CommonDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        pages.add(controller);
        VideoDetailFragment page = (VideoDetailFragment) controller.get().fragment;
        // Gives the page 100 ms to settle before checking that the no-network view is shown.
        Backend.pass(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, find(page, "no_net").getVisibility());
        find(page, "tv_reload").performClick();
        // Reloading while still offline keeps the no-network view and only shows a toast.
        assertEquals("无网络", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        find(page, "tv_reload").performClick();
        // Once online, reload hides the no-network view at once and the title then arrives from
        // the backend.
        assertEquals(View.GONE, find(page, "no_net").getVisibility());
        Backend.await(() -> "视频：新学期开学".equals(text(page, "tv_title")));
    }

    @Test
    public void thePagePlaysItsVideoPausesWithThePageAndReleasesItWhenClosed() throws Exception {
        VideoDetailFragment page = open();
        // Playback starts on its own within 300 ms of the detail arriving.
        Backend.pass(Duration.ofMillis(300));
        assertTrue(player.isPlaying());
        // The player's skin view is attached inside the page's top container.
        assertTrue(JSBCMediaPlayerManager.getInstance().getPlayerSkinView().getParent() == find(page, "top"));
        controller.pause();
        // Pausing the activity pauses playback, and resuming restarts it within 100 ms.
        assertFalse(player.isPlaying());
        controller.resume();
        Backend.pass(Duration.ofMillis(100));
        assertTrue(player.isPlaying());
        // back leaves full screen first, then the page
        PlayerTestBase.unit(controller.get(), "fullScreen").performClick();
        // The fullScreen control requests landscape; setting the +land qualifier and calling
        // configurationChange reproduces the rotation the device would do.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.get().getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        controller.get().onBackPressed();
        // The first back only returns to portrait; the page is still open after the rotation back.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertFalse(controller.get().isFinishing());
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        // Destroying the page stops playback, which the later tests rely on when they check
        // isPlaying afresh.
        controller.pause().stop().destroy();
        assertFalse(player.isPlaying());
    }

    @Test
    public void theSmallWindowsOpenBringsThePlayerBackToTheVideoPage() throws Exception {
        // Overlay permission is granted so the small-window control can start its floating
        // service.
        PlayerTestBase.allowOverlay(app);
        open();
        Backend.pass(Duration.ofMillis(300));
        PlayerTestBase.unit(controller.get(), "playSmall").performClick();
        List<Intent> services = shadowOf(app).getAllStartedServices();
        // The last started service intent is the floating window's; startCommand(0, 1) delivers it
        // with flags 0 and start id 1.
        FloatingWindowService service = Robolectric.buildService(FloatingWindowService.class, services.get(services.size() - 1))
                .create().startCommand(0, 1).get();
        // Moving the video into the small window finishes the detail page.
        assertTrue(controller.get().isFinishing());
        List<View> windows = PlayerTestBase.windows(service);
        // The newest window is the player's; its civ_s_finish control is tapped to return to the
        // full page.
        windows.get(windows.size() - 1).findViewById(Res.getWidgetID("civ_s_finish")).performClick();

        Intent back = shadowOf(app).getNextStartedActivity();
        // The page comes back as VideoDetailActivity for the same video, its id carried in
        // globalId_string.
        assertEquals("5002", back.getStringExtra("globalId_string"));
        ActivityController<VideoDetailActivity> reopened = Robolectric.buildActivity(VideoDetailActivity.class, back).setup();
        pages.add(reopened);
        VideoDetailActivity detail = reopened.get();
        VideoDetailFragment page = (VideoDetailFragment) detail.baseFragment;
        Backend.await(() -> page.newsDetailBean != null);
        assertEquals("视频：新学期开学", text(page, "tv_title"));
        // Back on the page, small play is off, the skin view sits in top again and playback goes
        // on.
        assertFalse(player.isSmallPlay);
        assertTrue(JSBCMediaPlayerManager.getInstance().getPlayerSkinView().getParent() == find(page, "top"));
        assertTrue(player.isPlaying());
    }
}
