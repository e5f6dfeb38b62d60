/*
 * Acts as a process-wide singleton front for a single BasePlayerController: every playback call is
 * passed on to that controller, and with no controller each command does nothing and each getter
 * returns a neutral value. setVideoPath is the one call that builds a controller on demand, a
 * JSBCDefaultPlayer made from the context given to initJSBCMediaPlayer, so that context must be
 * set first. Setting or creating a controller and changing the speed also send events through
 * DefinitionMsgUtil.
 */
package com.android.jsbcplayer.mediaplayer;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.android.jsbcplayer.utils.SmallestViewKeys;

public class JSBCMediaPlayer {

    private String TAG = this.getClass().getName();
    private static JSBCMediaPlayer jsbcMediaPlayer;

    private BasePlayerController playerController; //播放控制器

    private Context context; //上下文

    /**
     * Kept in milliseconds, while setForwardStep takes seconds, so the default here is a 15 second
     * jump.
     */
    private int forwardStep = 15 * 1000; //快进快退的步长

    public boolean isSmallPlay = false; //是否处于小窗 默认为 处于全屏

    private JSBCMediaPlayer() {
    }

    /**
     * JSBCMediaPlayer 单例模式获取播放器实例
     *
     * @return
     */
    public static JSBCMediaPlayer getInstance() {
        // The whole body runs under the class lock, so threads racing on the first call still get
        // one instance. The inner lock is re-entrant, and the second null check always agrees with
        // the first.
        synchronized (JSBCMediaPlayer.class) {
            if (jsbcMediaPlayer == null) {
                synchronized (JSBCMediaPlayer.class) {
                    if (jsbcMediaPlayer == null) {
                        jsbcMediaPlayer = new JSBCMediaPlayer();
                    }
                }
            }
            return jsbcMediaPlayer;
        }
    }

    /**
     * 初始化 JSBCMediaPlayer
     *
     * @param context 上下文
     */
    public static void initJSBCMediaPlayer(Context context) {
        // Call this before any setVideoPath that runs without a controller, because the default
        // player is built from this context.
        getInstance().initContext(context);
    }

    /**
     * 初始化播放器 上下文
     *
     * @param context 上下文
     */
    public void initContext(Context context) {
        this.context = context;
    }

    /**
     * 设置播放器控制器
     *
     * @param playerController 播放器控制器
     */
    public void setPlayerController(BasePlayerController playerController) {
        // Once set, this controller wins: checkUseDefaultPlayer only builds a default while the
        // field is null. The create event fires on every call, even when the same controller is
        // set again.
        this.playerController = playerController;
        DefinitionMsgUtil.onPlayerCreate(); //播放器创建 发送定义文件事件
    }

    /**
     * 设置 播放链接
     *
     * @param url
     */
    public void setVideoPath(String url) {
        // A false result means no default player could be built, so the URL is dropped and only
        // the log records it.
        if (checkUseDefaultPlayer()) {
            playerController.setVideoPath(url);
        }
    }

    /**
     * 是否循环，true 为循环播放，false为不循环
     *
     * @param loop
     */
    public void setLoop(boolean loop) {
        // This call has no null guard, so a controller must already exist, either set directly or
        // created by an earlier setVideoPath.
        playerController.setLoop(loop);
    }

    /**
     * 获取当前播放地址
     *
     * @return
     */
    public String getCurrentPlayUrl() {
        // With no controller the getters fall back to neutral values: an empty URL here, false for
        // isPlaying, 1.0F speed, a null view, and 0 for both position and duration.
        if (playerController == null) {
            return "";
        }
        return playerController.getCurrentPlayUrl();
    }

    /**
     * 拖放到指定位置播放: 单位ms
     *
     * @param millis 毫秒值
     */
    public void seekTo(int millis) {
        if (playerController == null) {
            return;
        }
        playerController.seekTo(millis);
    }

    /**
     * 快进 或 快退
     *
     * @param isFast true 为快进 false 为 快退
     */
    public void seekForward(boolean isFast) {
        if (playerController == null) {
            return;
        }

        // With the default 15000 ms step, position 590000 and duration 600000, a forward jump
        // seeks to min(605000, 600000) = 600000. From position 10000, a rewind seeks to max(-5000,
        // 1) = 1.
        int currentPosition = playerController.getCurrentPosition();

        if (isFast) {
            int totalDuration = playerController.getDuration();
            playerController.seekTo(Math.min(currentPosition + forwardStep, totalDuration));
        } else {
            playerController.seekTo(Math.max(currentPosition - forwardStep, 1));
        }

    }

    /**
     * 播放器 暂停
     */
    public void pause() {
        if (playerController == null) {
            return;
        }
        playerController.pause();
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (playerController == null) {
            return;
        }
        playerController.stop();
    }

    /**
     * 开始播放
     */
    public void start() {
        if (playerController == null) {
            return;
        }
        playerController.start();
    }

    /**
     * 判断当前是否在播放
     *
     * @return
     */
    public boolean isPlaying() {
        if (playerController == null) {
            return false;
        }
        return playerController.isPlaying();
    }

    /**
     * 设置播放速率
     *
     * @param speed 播放速率，1.0 为正常速度
     */
    public void setPlaySpeed(float speed) {
        if (playerController == null) {
            return;
        }
        // The label is sent before the controller changes speed. Only exactly 1.0F reads as
        // normal; 1.5F becomes "倍速 x1.5".
        DefinitionMsgUtil.onPlayerTextValue(SmallestViewKeys.SPEED, speed == 1.0F ? "正常速度" : "倍速 x" + speed); //修改播放速率 发送定义文件事件
        playerController.setPlaySpeed(speed);
    }

    /**
     * 获取播放速度
     *
     * @return
     */
    public float getPlaySpeed() {
        if (playerController == null) {
            return 1.0F;
        }
        return playerController.getPlaySpeed();
    }

    /**
     * 获取控制器view
     *
     * @return
     */
    public View getPlayerView() {
        if (playerController == null) {
            return null;
        }
        return playerController.getPlayerView();
    }

    /**
     * 获取当前的位置
     *
     * @return
     */
    public int getCurrentPosition() {
        if (playerController == null) {
            return 0;
        }
        return playerController.getCurrentPosition();
    }

    /**
     * 获取播放视频总时长
     *
     * @return
     */
    public int getDuration() {
        if (playerController == null) {
            return 0;
        }
        return playerController.getDuration();
    }

    /**
     * 检查使用默认播放器 JSBCDefaultPlayer
     * create default player when we use the default player
     */
    public void createDefaultPlayer() {
        // The boolean result is ignored. When a controller already exists, this call changes
        // nothing.
        checkUseDefaultPlayer();
    }

    /**
     * 设置快进 快退的步长 单位：秒 s
     *
     * @param step
     */
    public void setForwardStep(int step) {
        // Converts seconds to ms, so a step of 10 gives 10000. A step above 2147483 overflows int.
        this.forwardStep = 1000 * step;
    }

    /**
     * 检查使用默认播放器 JSBCDefaultPlayer
     * create the default player when no controller is set
     *
     * @return
     */
    private boolean checkUseDefaultPlayer() {
        try {
            // If the constructor throws, the controller stays null, so a later call will try
            // again.
            if (playerController == null) {
                playerController = new JSBCDefaultPlayer(context);
                DefinitionMsgUtil.onPlayerCreate(); //播放器创建 发送定义文件事件
            }
        } catch (Exception e) {
            // Any exception from construction is logged with a hint to initialise the context, and
            // then reported as false.
            Log.d(TAG, "未初始化 context ，请调用 JSBCMediaPlayer.initJSBCMediaPlayer(context) 初始化 JSBCMediaPlayer ");
            Log.d(TAG, String.valueOf(e));
            return false;
        }
        return true;
    }

}
