/*
 * Shows the screen used while video is cast to a DLNA renderer, with the device name and buttons
 * to change device or leave projection. Player events from the subscription bus become seek,
 * play/pause and stop calls on ProjectionHelper. A CircleMessageHandler on the main looper polls
 * the renderer's position every 500 ms and feeds the progress to DefinitionMsgUtil. Polling starts
 * when the cast callback registered on attach reports success, stops on a successful stop or on
 * detach, and resumes on reattach if it was running. `projecting` turns true on the first nonzero
 * track duration, and a later zero duration ends the projection.
 */
package com.android.jsbcplayer.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.cast.dlna.dmc.DLNACastManager;
import com.android.cast.dlna.dmc.control.ICastInterface;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.dlna.ProjectionHelper;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.utils.PlayerSettingUtil;
import com.android.jsbcplayer.utils.SmallestViewKeys;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.support.model.PositionInfo;
import org.json.JSONObject;

public class InProjectionFunView extends FunctionView<Object> {
    private static final String TAG = "InProjectionFunView";

    private TextView mDeviceName;
    /**
     * Set only by position polling, so a seek that arrives before the renderer reports a nonzero
     * duration is dropped.
     */
    private long mDurationMillSeconds = 0;    // 投屏视频总时长
    private boolean isProjectionPause = false; // 投屏是否处于暂停状态
    private boolean projecting = false; // 是否获取到总时长，与 #isProjectionPause 是两个不同状态
    private boolean pollingOnDetach = false; // 移出窗口时是否在轮询，重新加入窗口时据此恢复

    /**
     * May be null; then the name shows empty and the polling runnable makes no request.
     */
    private Device<?, ?, ?> mDevice;

    public InProjectionFunView(Context context, Device<?, ?, ?> device) {
        super(context);
        mDevice = device;
    }

    @Override
    public int getLayoutId() {
        // Read on each inflation, so onConfigurationChanged gets the layout for the new
        // orientation.
        return Res.getLayoutID(Utils.isPortrait(getContext()) ? "view_in_projection" : "view_in_projection_land");
    }

    @Override
    public void initView() {
        setOnClickListener(null);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mDeviceName = (TextView) findViewById(getWidgetId("device_name"));
        findViewById(getWidgetId("change_device")).setOnClickListener(this);
        findViewById(getWidgetId("exit_projection")).setOnClickListener(this);
    }

    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object event) {
        try {
            // Events carry JSON in toString(); a parse failure or a missing "type" throws, and the
            // catch below drops the event without notice.
            JSONObject json = new JSONObject(event.toString());
            String type = json.getString("type");
            if (type.equals("seek")) {  // 拖拽
                if (mDurationMillSeconds > 0) {
                    // optInt gives 0 when "seekTo" is absent, so such an event seeks to the start.
                    int seekTo = json.optInt("seekTo");
                    ProjectionHelper.getInstance().seekTo(seekTo);
                }
            } else if ("timer".equals(type)) {
                int state = json.optInt("state");
                // Projection ends only when state is 1 and both finish and success are true; every
                // other combination is ignored.
                if (state == 1) {
                    boolean finish = json.optBoolean("finish");
                    boolean success = json.optBoolean("success");
                    if (finish && success) {
                        onProjectionEnd();
                    }
                }
            } else if ("action".equals(type) && SmallestViewKeys.PLAY_OR_PAUSE.equals(json.optString("key"))
                    && isAttachedToWindow()) {  // 播放暂停，仅当前显示的投屏界面转给电视
                onPlayerState(PlayerSettingUtil.PAUSE_OR_PLAY);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 播放器状态变化
     */
    public void onPlayerState(int state) {
        Log.w(TAG, "onPlayerState: " + state + ", projecting " + projecting);
        // A toggle: the first call while projecting pauses the renderer, the next resumes it.
        // Before `projecting` is true the request is ignored and isProjectionPause is left
        // unchanged.
        if (state == PlayerSettingUtil.PAUSE_OR_PLAY && projecting) {
            if (!isProjectionPause) {
                Log.i(TAG, "onPlayerState: projection pause");
                isProjectionPause = true;
                ProjectionHelper.getInstance().pause();
                DefinitionMsgUtil.onPlayerPause();
            } else {
                Log.i(TAG, "onPlayerState: projection play");
                isProjectionPause = false;
                ProjectionHelper.getInstance().play();
                DefinitionMsgUtil.onPlayerPrepare();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mDeviceName.setText(getDeviceName());
        // Polling that stopped when the view left the window starts again when it comes back.
        if (pollingOnDetach) {
            mPositionMsgHandler.start(0);
        }

        // 注册投屏回调，投屏成功后开始轮询播放位置
        DLNACastManager.getInstance().registerActionCallbacks(new ICastInterface.CastEventListener() {
            @Override
            public void onSuccess(String msg) {
                Log.d(TAG, "CastEventListener onSuccess: start loop, Cast: " + msg);
                mPositionMsgHandler.start(0);
            }

            @Override
            public void onFailed(String msg) {
                Log.d(TAG, msg);
            }
        }, new ICastInterface.PlayEventListener() {

            @Override
            public void onSuccess(Void aVoid) {
                Log.d(TAG, "Play");
            }

            @Override
            public void onFailed(String msg) {
                Log.d(TAG, msg);
            }
        }, new ICastInterface.PauseEventListener() {

            @Override
            public void onSuccess(Void aVoid) {
                Log.d(TAG, "Pause");
            }

            @Override
            public void onFailed(String msg) {
                Log.d(TAG, msg);
            }
        }, new ICastInterface.StopEventListener() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d(TAG, "Stop");
                mPositionMsgHandler.stop();
                // Clears the same shared device id that onProjectionEnd clears.
                ProjectionFunView.connectDeviceId = null;
                Log.w(TAG, "StopEventListener onSuccess: stop loop");
            }

            @Override
            public void onFailed(String msg) {
                Log.d(TAG, msg);
            }
        }, new ICastInterface.SeekToEventListener() {
            @Override
            public void onSuccess(Long position) {
                Log.d(TAG, "SeekTo: " + com.android.cast.dlna.dmc.Utils.getStringTime(position));
            }

            @Override
            public void onFailed(String msg) {
                Log.d(TAG, msg);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view taken out of the window stops polling the renderer.
        pollingOnDetach = mPositionMsgHandler.hasMessages(CircleMessageHandler.MSG);
        mPositionMsgHandler.stop();
    }

    private String getDeviceName() {
        if (mDevice == null) return "";
        return mDevice.getDetails().getFriendlyName();
    }

    @Override
    protected void initCounter() {

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the content from the layout for the new orientation. initView then binds
        // listeners and mDeviceName to the new views, so the name has to be set again on the fresh
        // TextView.
        mContentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(getLayoutId(),
                this, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentView
                .getLayoutParams();
        params.gravity = Gravity.END; // 重新指定对齐方式
        removeAllViews();
        addView(mContentView, params);
        initView();
        // 重新设置设备名称
        mDeviceName.setText(getDeviceName());
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == getWidgetId("change_device")) {
            // 更换设备
            changeDevice();
        } else if (vid == getWidgetId("exit_projection")) {
            // 退出投屏
            onProjectionEnd();
        }
    }

    /**
     * 投屏结束，切换到非投屏界面
     */
    private void onProjectionEnd() {
        // Tells the player UI to show the "tvProject" and "unitView" units, then asks the renderer
        // to stop. Polling is not halted here; the StopEventListener halts it when the stop
        // succeeds.
        DefinitionMsgUtil.onPlayerUnitView("tvProject", true);
        DefinitionMsgUtil.onPlayerUnitView("unitView", true);
        ProjectionHelper.getInstance().stop();
        ProjectionFunView.connectDeviceId = null;
    }

    @Override
    protected void clearClickEvent() {
    }

    /**
     * 切换投屏设备
     */
    private void changeDevice() {
        JSBCMediaPlayerManager.getInstance().openTvProject();
    }

    // 定时循环轮询处理，循环任务放到主线程执行
    public static class CircleMessageHandler extends Handler {
        private static final int MSG = 101;
        private final long duration;
        private final Runnable runnable;

        public CircleMessageHandler(long duration, Runnable runnable) {
            // Bound to the main looper, so the runnable always runs on the UI thread whichever
            // thread calls start.
            super(Looper.getMainLooper());
            this.duration = duration;
            this.runnable = runnable;
        }

        @Override
        public void handleMessage(Message msg) {
            runnable.run();
            sendEmptyMessageDelayed(MSG, duration);
        }

        public void start(long delay) {
            stop();
            sendEmptyMessageDelayed(MSG, delay);
        }

        public void stop() {
            removeMessages(MSG);
        }
    }

    // 获取DMR 当前播放位置
    private final Runnable mPositionRunnable = () -> {
        if (mDevice == null) return;
        // The result arrives in runOnUI as either a PositionInfo or an error string.
        DLNACastManager.getInstance().getPositionInfo(mDevice, (this::runOnUI));
    };

    private void runOnUI(PositionInfo positionInfo, String error) {
        if (positionInfo != null) {
            // Seconds become milliseconds, so a 95 s track gives 95000. The int cast when
            // reporting progress stays exact for tracks under about 24 days.
            long duration = positionInfo.getTrackDurationSeconds() * 1000L;
            long position = positionInfo.getTrackElapsedSeconds() * 1000L;
            Log.w(TAG, "tick 总长: " + com.android.cast.dlna.dmc.Utils.getStringTime(duration) + ", 目前: " + com.android.cast.dlna.dmc.Utils.getStringTime(position) + ", " + positionInfo);
            if (duration == 0) {
                // 获取不到总时长，说明不是在播放，进度条置零
                DefinitionMsgUtil.onPlayerProgress(0, 0);
                // A zero duration before any nonzero one (a renderer still loading) is not treated
                // as an end. Resetting `projecting` makes the end fire only once.
                if (projecting) {
                    // 直接退出投屏
                    onProjectionEnd();
                    projecting = false;
                }
            } else {
                // 更新主进度
                mDurationMillSeconds = duration;
                DefinitionMsgUtil.onPlayerProgress((int) position, (int) mDurationMillSeconds);
                projecting = true;
            }
        } else {
            Log.w(TAG, "get position info error: " + error);
            // Repeats on every failed tick, about twice a second while the error lasts.
            showToast("get position info error: " + error);
        }
    }

    /**
     * Declared after mPositionRunnable because field initializers run in order; placed earlier,
     * the handler would receive a null runnable.
     */
    private final CircleMessageHandler mPositionMsgHandler = new CircleMessageHandler(500, mPositionRunnable);
}
