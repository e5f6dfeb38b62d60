/*
 * Carries the player controller configuration: one DefaultControllerBean layout each for half
 * screen, full-screen landscape and full-screen portrait, plus an audio type and an autoRotation
 * setting read by JSBCBaseSkinView.
 */
package com.android.jsbcplayer.beans;

import com.android.jsbcmasterapp.model.BaseBean;

public class ControllerValueBean extends BaseBean {
    /**
     * JSBCBaseSkinView.onSensorChanged skips sensor rotation only when this is 0, so the default
     * -1 leaves rotation on.
     */
    private int autoRotation = -1;
    private int audioType;

    private DefaultControllerBean half;
    private DefaultControllerBean fullLandscape;
    private DefaultControllerBean fullPortrait;


    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public DefaultControllerBean getHalf() {
        return half;
    }

    public void setHalf(DefaultControllerBean half) {
        this.half = half;
    }

    public DefaultControllerBean getFullLandscape() {
        return fullLandscape;
    }

    public void setFullLandscape(DefaultControllerBean fullLandscape) {
        this.fullLandscape = fullLandscape;
    }

    public DefaultControllerBean getFullPortrait() {
        return fullPortrait;
    }

    public void setFullPortrait(DefaultControllerBean fullPortrait) {
        this.fullPortrait = fullPortrait;
    }

    public int getAutoRotation() {
        return autoRotation;
    }

    public void setAutoRotation(int autoRotation) {
        this.autoRotation = autoRotation;
    }
}
