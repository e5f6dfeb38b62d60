package com.android.jsbcplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.jsbcmasterapp.Backend;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.customviews.smallUtils.BaseSmallestUnitView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Test host for the embedded player, standing where the video page will: a page with a half-screen
 * container that it hands to JSBCMediaPlayerManager as the video page does (speed reset, release,
 * initContext with player type 2, setViewParent), and that keeps itself across rotation.
 */
public class PlayerHost extends AppCompatActivity {
    /** The length of the stand-in server's video/news.mp4. */
    public static final int VIDEO_MILLIS = 6000;
    public FrameLayout top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Res.getStyleID("AppTheme"));
        super.onCreate(savedInstanceState);
        top = new FrameLayout(this);
        setContentView(top, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        JSBCMediaPlayerManager manager = JSBCMediaPlayerManager.getInstance();
        manager.setPlaySpeed(1f);
        manager.release();
        manager.initContext(this, 2);
        manager.setViewParent(top);
    }

    /** Opens the host once its player skin has its controls. */
    public static ActivityController<PlayerHost> open() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo info = new ActivityInfo();
        info.name = PlayerHost.class.getName();
        info.packageName = app.getPackageName();
        info.configChanges = ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        ActivityController<PlayerHost> controller = Robolectric.buildActivity(PlayerHost.class).setup();
        Backend.await(() -> unit(controller.get(), "playOrPause") != null);
        return controller;
    }

    /** An item of the stand-in server's video, under its own address; the engine is told its length. */
    public static PlayerBean video(String title) {
        PlayerBean bean = new PlayerBean();
        bean.setTitle(title);
        bean.setGlobalId(title);
        bean.setPlayUrl(Urls.SERVER + "video/news.mp4?id=" + Integer.toHexString(title.hashCode()));
        bean.setCoverImage(Urls.SERVER + "images/start_1.png");
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(VIDEO_MILLIS, 100);
        // the first picture is drawn as playback starts
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bean.getPlayUrl()), info);
        return bean;
    }

    public static List<PlayerBean> videos(String... titles) {
        List<PlayerBean> list = new ArrayList<>();
        for (String title : titles) {
            list.add(video(title));
        }
        return list;
    }

    /** The player's seek bar and its time label, on the current controller. */
    public static SeekBar seekBar(PlayerHost host) {
        return unit(host, "seekBar").findViewById(Res.getWidgetID("sb_b_progress"));
    }

    public static String timeLabel(PlayerHost host) {
        ViewGroup body = unit(host, "seekBarLabel").findViewById(Res.getWidgetID("linear_seek_body"));
        return ((TextView) body.getChildAt(body.getChildCount() - 1)).getText().toString();
    }

    /** The shown control of the given key on the player's current controller in host, or null. */
    public static BaseSmallestUnitView unit(Activity host, String key) {
        return find((ViewGroup) host.getWindow().getDecorView(), key);
    }

    private static BaseSmallestUnitView find(ViewGroup group, String key) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof BaseSmallestUnitView && ((BaseSmallestUnitView) child).childBean != null
                    && key.equals(((BaseSmallestUnitView) child).childBean.key) && child.isShown()) {
                return (BaseSmallestUnitView) child;
            }
            if (child instanceof ViewGroup) {
                BaseSmallestUnitView found = find((ViewGroup) child, key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
