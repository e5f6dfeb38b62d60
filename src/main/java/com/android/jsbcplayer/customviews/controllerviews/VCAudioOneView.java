/*
 * Audio cover view that loops an animation on the cover image while playback runs and plays a
 * short animation on a second image when the program changes. setVideoCurrentState rebuilds the
 * layout for the screen mode and re-applies the cached title and cover. onAudioStart registers the
 * view on MediaEventBus so that onJSBCPlayerEvent can start or clear the cover animation from
 * player state events, and onAudioStop unregisters it. Both animations are loaded once and then
 * reused.
 */
package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.view.baseview.CImageView;
import com.android.jsbcmasterapp.view.baseview.CTextView;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class VCAudioOneView extends BaseAudioView {
    /**
     * Holds the last event type read by onJSBCPlayerEvent; it is empty when the event had no type.
     */
    public String type;
    private double standW = 811.57, standH = 357;
    private RelativeLayout relate_audio_disc;
    private LinearLayout linear_audio;
    private CImageView iv_audio_pin;
    private ItemColorFilterImageView iv_audio_header;
    private CTextView tv_audio_title;
    private Animation pinAnimation, nextAnimation;
    private DecimalFormat decimalFormat = new DecimalFormat("0");

    public VCAudioOneView(Context context) {
        super(context);
    }

    public VCAudioOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VCAudioOneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void setVideoCurrentState(boolean full, boolean portrait) {
        this.fullScreen = full;
        this.portrait = portrait;
        // Clears the previous layout first, because initAudioView adds a new root each time and
        // would otherwise stack layouts.
        removeAllViews();
        if (fullScreen) {
            initAudioView(getContext(), Res.getLayoutID("layout_video_controller_audio_1"));
        } else {
            initAudioView(getContext(), Res.getLayoutID("layout_video_controller_audio_half_1"));
        }
    }

    @Override
    void initAudioView(Context context, int resId) {
        // Inflated with no parent, so the root's own layout params are ignored and replaced by the
        // MATCH_PARENT params below.
        View rootView = LayoutInflater.from(context).inflate(resId, null);
        linear_audio = rootView.findViewById(Res.getWidgetID("linear_audio"));
        relate_audio_disc = rootView.findViewById(Res.getWidgetID("relate_audio_disc"));
        iv_audio_header = rootView.findViewById(Res.getWidgetID("iv_audio_header"));
        tv_audio_title = rootView.findViewById(Res.getWidgetID("tv_audio_title"));

        iv_audio_pin = rootView.findViewById(Res.getWidgetID("iv_audio_pin"));
        // Pushes the cached cover and title into the new widgets; empty values are skipped, and
        // those widgets keep their layout defaults.
        setAudioHeader(audioHeader);
        setAudioTitle(audioTitle);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        addView(rootView, layoutParams);

    }

    @Override
    void onAudioStop() {
        // After unregistering, no state events arrive, so a later start event cannot restart the
        // cover animation until onAudioStart runs again.
        MediaEventBus.unRegister(this);
        if (pinAnimation != null) {
            iv_audio_header.clearAnimation();
        }
    }

    @Override
    void onAudioStart() {
        MediaEventBus.register(this);
        // Registration only catches future events, so if the player is already playing the
        // animation is started here; for example, after a screen mode switch the new cover starts
        // animating at once.
        if (JSBCMediaPlayer.getInstance().isPlaying()) {
            setPinAnimation(2);
        }
    }

    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object event) {
        //进行不同的事件处理

        try {
            // The event is read as JSON from its string form; a non-JSON event throws and is
            // silently dropped by the catch below.
            JSONObject jsonObject = new JSONObject(event.toString());
            // optString returns an empty string for a missing key, so the equals checks below
            // never see null.
            type = jsonObject.optString("type");
            if (type.equals("progress")) {
                long progress = jsonObject.optLong("progress");
                long duration = jsonObject.optLong("duration");
                Log.d("=-----==", "progress="+progress);
                if(duration<=0&& JSBCMediaPlayerManager.getInstance().isLiveBack() ){
                    PlayerBean currentProgram = JSBCMediaPlayerManager.getInstance().getCurrentProgram();
                    currentProgram.getPlayTime();
                    currentProgram.getPublishTime();
                }
            } else if (type.equals("programChange")) {
                //节目切换，不处理
            } else if (type.equals("clear_small_window")) {
                //不处理
            } else if (type.equals("state")) {
                // Only start and pause change the view: start restarts the cover animation, pause
                // clears it, and stop is left alone.
                String msg = jsonObject.optString("msg");
                if (msg.equals("stop")) {
                    //停止时不处理
                } else if (msg.equals("start")) {
                    setPinAnimation(2);
                } else if (msg.equals("pause")) {
                    //暂停
                    if (pinAnimation != null) {
                        iv_audio_header.clearAnimation();
                    }
                }
            }
        } catch (Exception jsonException) {
            //ignore
        }
    }

    @Override
    void setAudioTitle(String title) {
        // An empty title is ignored, so both the cached title and the shown title stay as they
        // were.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // Cached even when no widget exists yet, so initAudioView can apply it once the layout is
        // inflated.
        audioTitle = title;
        if (tv_audio_title != null) {
            if (TextUtils.isEmpty(title)) {
                tv_audio_title.setVisibility(INVISIBLE);
            } else {
                tv_audio_title.setText(title);
                tv_audio_title.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    void setAudioHeader(String url) {
        // An empty URL is ignored and the last cover is kept; otherwise the URL is cached for the
        // next layout rebuild.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        audioHeader = url;
        if (iv_audio_header != null && !TextUtils.isEmpty(url)) {
            try {
                // Glide shows the placeholder while loading; any exception from starting the load
                // is printed and the current image stays.
                Glide.with(getContext()).load(url).placeholder(R.mipmap.person_default).into(iv_audio_header);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    void setTitleColor(String color) {
        if (tv_audio_title != null) {
            // The color must be a string Color.parseColor accepts, such as #RRGGBB; other strings
            // throw IllegalArgumentException, which is not caught here.
            tv_audio_title.setTextColor(Color.parseColor(color));
        }
    }

    @Override
    void setAudioVolume(int left, int right) {

    }


    @Override
    void setParentSize(int w, int h) {

    }

    private void setPinAnimation(int type) {
        // Clearing first makes each call restart the animation from its beginning.
        iv_audio_header.clearAnimation();
        if (pinAnimation == null) {
            pinAnimation = AnimationUtils.loadAnimation(getContext(), Res.getAnimID("anim_audio_header"));
            LinearInterpolator lin = new LinearInterpolator();
            pinAnimation.setInterpolator(lin);
            // Infinite restarts with a linear interpolator keep the animation looping at a steady
            // rate until clearAnimation is called on stop, on pause or before the next start.
            pinAnimation.setRepeatCount(Animation.INFINITE);
            pinAnimation.setRepeatMode(Animation.RESTART);
            pinAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
        }
        iv_audio_header.startAnimation(pinAnimation);
    }


    private void programChangeAnimation() {
        if (nextAnimation == null) {
            nextAnimation = AnimationUtils.loadAnimation(getContext(), Res.getAnimID("anim_audio_pin_start"));
            // A repeat count of 1 in REVERSE mode plays the animation forward once and then
            // backward once, which returns the image to where it started.
            nextAnimation.setRepeatMode(Animation.REVERSE);
            nextAnimation.setRepeatCount(1);
        }
        iv_audio_pin.startAnimation(nextAnimation);
    }

    @Override
    void onNextProgram() {
        programChangeAnimation();
    }


    @Override
    public void setPlayerBean(PlayerBean playerBean) {
        super.setPlayerBean(playerBean);
        // Title and cover are pushed separately, so a bean with an empty title still updates the
        // cover, and the other way round.
        if (playerBean != null) {
            setAudioTitle(playerBean.getTitle());
            setAudioHeader(playerBean.getCoverImage());
        }
    }
}
