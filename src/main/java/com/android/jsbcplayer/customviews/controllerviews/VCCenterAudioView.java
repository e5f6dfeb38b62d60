/*
 * Container that hosts one BaseAudioView chosen by audio type and forwards screen mode, title,
 * cover, bean, size and play-state calls to it. It caches every value it receives, so when
 * setAudioType swaps in a new view, the mode, cover and title are re-applied to it. setAudioType
 * must be called once before the forwarding methods do anything, because baseAudioView stays null
 * until then.
 */
package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.beans.PlayerBean;

public class VCCenterAudioView extends LinearLayout {
    private boolean fullScreen, portrait;
    private LinearLayout linearAudio;
    /**
     * Starts at 1, but baseAudioView is still null, so the first setAudioType call builds a view
     * even for type 1.
     */
    private int audioType = 1;
    /**
     * -1 marks that no size has been set yet; setParentSize only updates layout params when the
     * size changes.
     */
    private int parentW = -1, parentH = -1;
    private String audioCover, title;
    private BaseAudioView baseAudioView;
    private PlayerBean playerBean;

    public VCCenterAudioView(Context context) {
        super(context);
        initViews(context);
    }

    public VCCenterAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VCCenterAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(Res.getLayoutID(
                "layout_vc_center"), this);
        linearAudio = findViewById(R.id.linear_center);
    }

    public void setPlayerBean(PlayerBean bean) {
        playerBean = bean;
        if (baseAudioView != null && bean != null) {
            baseAudioView.setPlayerBean(bean);
        }
    }

    public void setVideoCurrentState(boolean fullScreen, boolean portrait) {
        this.fullScreen = fullScreen;
        this.portrait = portrait;
        // The hosted view is detached and then re-added after it rebuilds its layout for the new
        // mode.
        linearAudio.removeAllViews();
        if (baseAudioView != null) {
            baseAudioView.setVideoCurrentState(fullScreen, portrait);
            linearAudio.addView(baseAudioView);
        }
    }

    public void startAnim() {
        if (baseAudioView != null) {
            baseAudioView.onAudioStart();
        }
    }

    public void stopAnim() {
        if (baseAudioView != null) {
            baseAudioView.onAudioStop();
        }
    }

    public void setAudioType(int audioType) {
        BaseAudioView newAudioView;
        // A new view is built only when the type changes or none exists; for example, type 2 gives
        // VCAudioTwoView, while 1 and any other value give VCAudioOneView.
        if (this.audioType != audioType || baseAudioView == null) {
            this.audioType = audioType;
            linearAudio.removeAllViews();
            if (audioType == 1) {
                newAudioView = new VCAudioOneView(getContext());
            } else if (audioType == 2) {
                newAudioView = new VCAudioTwoView(getContext());
            } else {
                newAudioView = new VCAudioOneView(getContext());
            }
            linearAudio.addView(newAudioView);
            baseAudioView = newAudioView;
        }
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        baseAudioView.setLayoutParams(layoutParams);
        // Runs on every call, so even the same type rebuilds its layout, and then the cached cover
        // and title are pushed to it.
        baseAudioView.setVideoCurrentState(fullScreen, portrait);
        setAudioImage(audioCover);
        setAudioTitle(title);
    }

    public void setAudioTitle(String title) {
        this.title=title;
        if(baseAudioView!=null){
            baseAudioView.setAudioTitle(title);
        }
    }

    public void setAudioImage(String coverImage) {
        this.audioCover = coverImage;
        if(baseAudioView!=null){
            baseAudioView.setAudioHeader(this.audioCover);
        }
    }

    public void setNextProgram() {
        if (baseAudioView != null) {
            baseAudioView.onNextProgram();
        }
    }

    public void resetAudioInfo() {
        if (playerBean != null) {
            // Re-sends the stored bean so the current hosted view, which setAudioType may have
            // replaced, shows its title and cover.
            setPlayerBean(playerBean);
        }
    }

    public void setParentSize(int w, int h) {
        // Applied only when the size differs; the hosted view's params exist here because
        // setAudioType gave it some.
        if (parentW != w || parentH != h) {
            parentW = w;
            parentH = h;
            if (getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width=parentW;
                layoutParams.height=parentH;
                setLayoutParams(layoutParams);
            }
            if (baseAudioView != null) {
                ViewGroup.LayoutParams layoutParams = baseAudioView.getLayoutParams();
                layoutParams.width = parentW;
                layoutParams.height = parentH;
                baseAudioView.setLayoutParams(layoutParams);
            }
        }
    }
}
