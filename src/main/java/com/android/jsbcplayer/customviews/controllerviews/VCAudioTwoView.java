/*
 * Audio cover view that shows a cover image and a title, with separate layouts for full and half
 * screen. setVideoCurrentState rebuilds the layout and initAudioView re-applies the cached cover
 * and title, so values set before the layout exists appear once it is inflated. Start, stop,
 * next-program, volume and size calls are accepted and do nothing here.
 */
package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.view.baseview.CImageView;
import com.android.jsbcmasterapp.view.baseview.CTextView;
import com.android.jsbcplayer.beans.PlayerBean;
import com.bumptech.glide.Glide;

/**
 * 电台界面
 */
public class VCAudioTwoView extends BaseAudioView {
    private LinearLayout linear_audio;
    private ItemColorFilterImageView iv_audio_header;
    private CImageView iv_audio_anim;
    private CTextView tv_audio_title;

    public VCAudioTwoView(Context context) {
        super(context);
    }

    public VCAudioTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VCAudioTwoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    void setVideoCurrentState(boolean fullScreen, boolean portrait) {
        this.fullScreen = fullScreen;
        this.portrait = portrait;
        // Old views are removed first, because initAudioView inflates a new layout into this view.
        removeAllViews();
        if (fullScreen) {
            initAudioView(getContext(), Res.getLayoutID("layout_video_controller_audio_2"));
        } else {
            initAudioView(getContext(), Res.getLayoutID("layout_video_controller_audio_half_2"));
        }
    }

    @Override
    void initAudioView(Context context, int resId) {
        // Inflated with this view as the root, after setVideoCurrentState removed the old layout,
        // so findViewById finds the new layout's views.
        LayoutInflater.from(context).inflate(resId, this);
        linear_audio = findViewById(Res.getWidgetID("linear_audio"));
        iv_audio_header = findViewById(Res.getWidgetID("iv_audio_header"));
        tv_audio_title = findViewById(Res.getWidgetID("tv_audio_title"));
        iv_audio_anim = findViewById(Res.getWidgetID("iv_audio_anim"));
        // Restores the cached cover and title into the freshly found widgets; empty cached values
        // leave the layout defaults.
        setAudioHeader(audioHeader);
        setAudioTitle(audioTitle);
    }

    @Override
    void setAudioVolume(int left, int right) {

    }

    @Override
    void setAudioTitle(String title) {
        // Empty titles are ignored, so the previous title stays both on screen and in the cache.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // Cached before the widget check, so a title set before the first layout is applied when
        // initAudioView runs.
        this.audioTitle = title;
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
        // Empty URLs are ignored; a non-empty URL is cached and, once the layout exists, loaded by
        // Glide with a placeholder, with any exception printed and ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.audioHeader = url;
        if (iv_audio_header != null && !TextUtils.isEmpty(url)) {
            try {
                Glide.with(getContext()).load(url).placeholder(R.mipmap.person_default).into(iv_audio_header);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    @Override
    void setParentSize(int w, int h) {

    }

    @Override
    void setTitleColor(String color) {
        if (tv_audio_title != null) {
            // The string must parse with Color.parseColor, such as #RRGGBB; otherwise the call
            // throws IllegalArgumentException.
            tv_audio_title.setTextColor(Color.parseColor(color));
        }
    }

    @Override
    void onAudioStop() {

    }

    @Override
    void onAudioStart() {

    }

    @Override
    void onNextProgram() {

    }

    @Override
    public void setPlayerBean(PlayerBean playerBean) {
        super.setPlayerBean(playerBean);
        // Title and cover are applied one at a time, and each is skipped when empty.
        if (playerBean != null) {
            setAudioTitle(playerBean.getTitle());
            setAudioHeader(playerBean.getCoverImage());
        }
    }
}
