/*
 * Maps a SmallestUnitBean to a small player-control view. It holds the string keys that name each
 * control, its view type and the Lottie animation asset paths. initUnitContext must run first,
 * because getSmallestView builds every view with the stored static context. getSmallestView picks
 * a text, image or Lottie view by viewType, hands it the bean, and sets its first visibility
 * through defaultShow.
 */
package com.android.jsbcplayer.utils;

import android.content.Context;

import com.android.jsbcplayer.beans.SmallestUnitBean;
import com.android.jsbcplayer.customviews.smallUtils.BaseSmallestUnitView;
import com.android.jsbcplayer.customviews.smallUtils.ControllerSmallestImageView;
import com.android.jsbcplayer.customviews.smallUtils.ControllerSmallestLottieView;
import com.android.jsbcplayer.customviews.smallUtils.ControllerSmallestTextView;

/**
 * 小件的key及其对应的功能
 */
public class SmallestViewKeys {
    /**
     * Values of SmallestUnitBean.viewType. getSmallestView only builds views for text, image and
     * lottie, so a bean with viewType seekBar gets null from it.
     */
    public static String VIEW_TYPE_TEXT = "text";
    public static String VIEW_TYPE_IMAGE = "image";
    public static String VIEW_TYPE_LOTTIE = "lottie";
    public static String VIEW_TYPE_SEEK_BAR = "seekBar";

    public static String PLAYER_DEFAULT_CONFIGURATION="playerConfig.json";

    /**
     * 功能小件
     */
    public static String TITLE = "title";//标题
    /**
     * PROGRAM, DEFINITION, SPEED and NEXT_PROGRAM are the keys that defaultShow hides when a view
     * is first created.
     */
    public static String PROGRAM = "program";//碟、集
    public static String MORE = "more";//更多
    public static String BACK = "back";//返回
    public static String PROGRESS = "progress";//播放进度
    public static String TIMER = "timer";//定时关闭
    public static String DEFINITION = "definition";//清晰度
    public static String SPEED = "speed";//回放速度
    public static String TV_PROJECT = "tvProject";//TV 投屏
    public static String NEXT_PROGRAM = "nextProgram";//下一集
    public static String LIGHT = "light";//亮度
    public static String VOLUME = "volume";//音量
    public static String LOCK = "lock";//小件解锁
    public static String PLAY_OR_PAUSE = "playOrPause";//播放/暂停
    //动画
    public static String LOTTIE_PLAY_OR_PAUSE_FOLDER = "lottie/";
    /**
     * Built by concatenation, so it resolves to "lottie/pauseorplay.json". The volume, light and
     * loading animations instead pair a JSON path with a separate images folder.
     */
    public static String LOTTIE_PLAY_OR_PAUSE = LOTTIE_PLAY_OR_PAUSE_FOLDER + "pauseorplay.json";
    public static String LOTTIE_VOLUME = "lottie/volume/volume.json";
    public static String LOTTIE_VOLUME_FOLDER = "lottie/volume/images";
    public static String LOTTIE_LIGHT = "lottie/light/light.json";
    public static String LOTTIE_LIGHT_FOLDER = "lottie/light/images";
    public static String LOTTIE_LOADING = "lottie/loading/loading.json";
    public static String LOTTIE_LOADING_FOLDER = "lottie/loading/images";


    /**
     * 功能形态下【全屏，播放/暂停，进度条】
     */
    public static String VIDEO_OR_AUDIO = "videoOrAudio";//视频/音频图片
    public static String FULL_SCREEN = "fullScreen";//全屏
    /**
     * Same string as VIEW_TYPE_SEEK_BAR, so "seekBar" can appear as either a key or a view type.
     */
    public static String SEEK_BAR = "seekBar";//进度条
    public static String SEEK_BAR_LABEL = "seekBarLabel";//进度条文字
    public static String PLAY_SMALL = "playSmall";//小窗口
    public static String VALUE_LOADING = "loading";//缓冲显示
    public static String VALUE_SHOW_VIDEO = "show_video";//显示视频
    public static String STATE = "state";//播放状态

    /**
     * Shared by every view that getSmallestView creates. It stays null until initUnitContext is
     * called.
     */
    private static Context mContext;

    public static void initUnitContext(Context context) {
        SmallestViewKeys.mContext = context;
    }

    /**
     * Returns null when viewType matches none of the three handled types. setUnitData runs before
     * showSelf, so the view already has its bean when its visibility is set. bean.viewType and
     * bean.key must be non-null, because both are dereferenced by equals.
     */
    public static BaseSmallestUnitView getSmallestView(SmallestUnitBean bean) {
        BaseSmallestUnitView smallestUnitView = null;
        if (bean.viewType.equals(SmallestViewKeys.VIEW_TYPE_TEXT)) {
            smallestUnitView = new ControllerSmallestTextView(mContext);
        } else if (bean.viewType.equals(SmallestViewKeys.VIEW_TYPE_IMAGE)) {
            smallestUnitView = new ControllerSmallestImageView(mContext);
        } else if (bean.viewType.equals(SmallestViewKeys.VIEW_TYPE_LOTTIE)) {
            smallestUnitView = new ControllerSmallestLottieView(mContext);
        }
        if (smallestUnitView != null) {
            smallestUnitView.setUnitData(bean);
            smallestUnitView.showSelf(defaultShow(bean.key, bean.viewType));
        }
        return smallestUnitView;
    }

    /**
     * Returns false, meaning start hidden, for the four listed keys and for any text view. For
     * example, key "back" with viewType "image" gives true, while key "title" with viewType "text"
     * gives false.
     */
    private static boolean defaultShow(String key, String viewType) {
        return !(key.equals(SmallestViewKeys.NEXT_PROGRAM)
                || key.equals(SmallestViewKeys.DEFINITION)
                || key.equals(SmallestViewKeys.SPEED)
                || key.equals(SmallestViewKeys.PROGRAM)
                || viewType.equals(SmallestViewKeys.VIEW_TYPE_TEXT));

    }

}
