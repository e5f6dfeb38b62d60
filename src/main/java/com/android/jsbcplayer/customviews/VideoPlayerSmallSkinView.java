/*
 * Floating-window controller skin laid over the player while it plays in small mode. Taps on the
 * background show the buttons and seek bar, and a handler message hides them again 5 seconds after
 * the last show. While registered on the media event bus, progress and state events update the
 * seek bar and the play/pause icon, and a complete message releases the player. The cancel and
 * expand buttons shut the floating window down through FloatingWindowService, and expand also
 * opens the video detail screen.
 */
package com.android.jsbcplayer.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.view.baseview.CImageView;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.widget.FloatingWindowService;

import org.json.JSONObject;

public class VideoPlayerSmallSkinView extends FrameLayout implements View.OnClickListener {
    private CImageView civCancel, civChange, civLast, civNext;
    private CImageView lottiePlayPause;
    private RelativeLayout rl_layout;
    private SeekBar seekBar;
    private Context context;
    /**
     * Message 1 hides the controls. stopSmallPlayer sets this field to null, and later show
     * requests then skip the timer.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                viewSetViisbleOrHide(false);
            }
            super.handleMessage(msg);
        }
    };

    public VideoPlayerSmallSkinView(Context context) {
        super(context);
        this.context = context;
        initControllerView(context);
    }

    public VideoPlayerSmallSkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initControllerView(context);
    }

    public VideoPlayerSmallSkinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initControllerView(context);
    }

    /**
     * Shows or hides all six controls together. The background tap checks civCancel alone to
     * decide which way to toggle.
     */
    public void viewSetViisbleOrHide(boolean ishowFlag) {
        if (ishowFlag) {
            civCancel.setVisibility(VISIBLE);
            civChange.setVisibility(VISIBLE);
            civLast.setVisibility(VISIBLE);
            civNext.setVisibility(VISIBLE);
            lottiePlayPause.setVisibility(VISIBLE);
            seekBar.setVisibility(VISIBLE);
        } else {
            civCancel.setVisibility(GONE);
            civChange.setVisibility(GONE);
            civLast.setVisibility(GONE);
            civNext.setVisibility(GONE);
            lottiePlayPause.setVisibility(GONE);
            seekBar.setVisibility(GONE);
        }

    }

    /**
     * Views are found by name through Res at runtime rather than by generated ids; the background
     * layout is not a control and stays visible.
     */
    private void initControllerView(Context context) {
        LayoutInflater.from(context).inflate(com.android.jsbcmasterapp.Res.getLayoutID("layout_video_small_skin"), this);
        civCancel = (CImageView) findViewById(com.android.jsbcmasterapp.Res.getWidgetID("civ_s_cancel"));
        civChange = (CImageView) findViewById(com.android.jsbcmasterapp.Res.getWidgetID("civ_s_finish"));
        civLast = (CImageView) findViewById(com.android.jsbcmasterapp.Res.getWidgetID("civ_s_last"));
        civNext = (CImageView) findViewById(com.android.jsbcmasterapp.Res.getWidgetID("civ_s_next"));
        rl_layout = (RelativeLayout) findViewById(com.android.jsbcmasterapp.Res.getWidgetID("rl_layout"));
        lottiePlayPause = (CImageView) findViewById(com.android.jsbcmasterapp.Res.getWidgetID("lottie_play"));

        seekBar = (SeekBar) findViewById(com.android.jsbcmasterapp.Res.getWidgetID("sb_b_progress"));

        civCancel.setOnClickListener(this);
        civChange.setOnClickListener(this);
        civLast.setOnClickListener(this);
        civNext.setOnClickListener(this);
        lottiePlayPause.setOnClickListener(this);


        // Starts the 5-second auto-hide right after inflation, so controls shown by the layout
        // disappear on their own.
        hideProgress();
        rl_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (civCancel.isShown()) {
                    viewSetViisbleOrHide(false);
                } else {
                    viewSetViisbleOrHide(true);
                    hideProgress();
                }
            }
        });
    }

    /**
     * Dropping any pending message first restarts the countdown, so repeated taps keep the
     * controls up for 5 seconds after the last one.
     */
    private void hideProgress() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }


    /**
     * Called on every register. It first toggles play state through the manager, then sets the
     * icon from the result: pause while playing, play otherwise.
     */
    public void initSkinData() {
        JSBCMediaPlayerManager.getInstance().playOrPause();
        // Disabled, so the bar only reports progress and cannot be dragged. Max 100 and progress 1
        // hold until the first progress event.
        seekBar.setEnabled(false);
        seekBar.setMax(100);
        seekBar.setProgress(1);
        if (JSBCMediaPlayer.getInstance().isPlaying()) {
            lottiePlayPause.setImageResource(Res.getMipMapID("ic_small_pause"));
        } else {
            lottiePlayPause.setImageResource(Res.getMipMapID("ic_small_play"));
        }
    }

    /**
     * Ids are compared with if-chains because they are resolved by name at runtime and are not
     * compile-time constants.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.android.jsbcmasterapp.Res.getWidgetID("civ_s_cancel")) {
            stopSmallPlayer();
            JSBCMediaPlayerManager.getInstance().onSmallCancel(false);
        } else if (id == com.android.jsbcmasterapp.Res.getWidgetID("civ_s_finish")) {
            stopSmallPlayer();
            Intent intent = new Intent();
            PlayerBean currentProgram = JSBCMediaPlayerManager.getInstance().getCurrentProgram();
            if (currentProgram != null) {
                intent.putExtra("isWindowClick", true);
                intent.putExtra("globalId_string", currentProgram.getGlobalId());
            }
            intent.setClassName(context, "com.android.jsbcmasterapp.videodetail.VideoDetailActivity");
            context.startActivity(intent);
        } else if (id == com.android.jsbcmasterapp.Res.getWidgetID("civ_s_last")) {
            JSBCMediaPlayer.getInstance().seekForward(false);
        } else if (id == com.android.jsbcmasterapp.Res.getWidgetID("civ_s_next")) {
            JSBCMediaPlayer.getInstance().seekForward(true);
        } else if (id == com.android.jsbcmasterapp.Res.getWidgetID("lottie_play")) {
            JSBCMediaPlayerManager.getInstance().playOrPause();
        }
    }

    /**
     * Both values are cast from long to int. A duration over Integer.MAX_VALUE wraps, and the bar
     * shows a wrong position.
     */
    public void setSeekBar(long progress, long total) {
        seekBar.setMax((int) total);
        seekBar.setProgress((int) progress);
    }

    /**
     * Receives events only between register and unRegister, which setFloatSmall pairs with adding
     * and leaving small mode.
     */
    public void register() {
        MediaEventBus.register(this);
        initSkinData();
    }

    public void unRegister() {
        MediaEventBus.unRegister(this);
    }

    /**
     * Bus handler for the same JSON events as the main skin. Parse errors are swallowed and the
     * event is skipped.
     */
    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object o) {
        try {
            JSONObject jsonObject = new JSONObject(o.toString());
            String type = jsonObject.optString("type");
            if ("progress".equals(type)) {
                int progress = jsonObject.optInt("progress");
                int duration = jsonObject.optInt("duration");
                setSeekBar(progress, duration);
            } else if ("state".equals(type)) {
                int value = jsonObject.optInt("value");
                // State values 3 and 4 show the play icon, and 2 shows the pause icon. Other
                // values keep the current icon.
                if (value == 3 || value == 4) {
                    lottiePlayPause.setImageResource(Res.getMipMapID("ic_small_play"));
                } else if (value == 2) {
                    lottiePlayPause.setImageResource(Res.getMipMapID("ic_small_pause"));
                }
                String msg = jsonObject.optString("msg");
                // optString returns an empty string when msg is missing, so equals is never called
                // on null.
                if (msg.equals("complete")) {
                    //播放完成后释放播放器资源
                    JSBCMediaPlayerManager.getInstance().release();
                    stopSmallPlayer();
                    return;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Clears pending hide messages and nulls the handler, so later show requests no longer
     * schedule an auto-hide. The getContext() cast requires this view to sit in an Activity.
     */
    public void stopSmallPlayer() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // The CANCEL extra is sent to FloatingWindowService through startService.
        Intent service = new Intent((Activity) (getContext()), FloatingWindowService.class);
        service.putExtra(FloatingWindowService.CANCEL, "");
        ((Activity) (getContext())).startService(service);

    }
}
