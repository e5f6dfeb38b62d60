/*
 * Implements IProjection on the DLNACastManager singleton and holds no state of its own; each
 * method maps to one or two manager calls. search(Context) starts a search and binds the cast
 * service, and finishCast stops playback and then unbinds it, so the two calls bracket a casting
 * session.
 */
package com.android.jsbcplayer.dlna.impl;

import android.content.Context;

import com.android.cast.dlna.dmc.DLNACastManager;
import com.android.jsbcplayer.beans.CastVideo;
import com.android.jsbcplayer.beans.DeviceBean;
import com.android.jsbcplayer.dlna.abs.Castable;
import com.android.jsbcplayer.dlna.abs.IProjection;

import org.fourthline.cling.model.types.DeviceType;

public class DmsProjectionImpl implements IProjection {

    /**
     * Used only by search(Context); search(DeviceType, int) takes the caller's limit.
     */
    private static final int MAX_TIME_DLNA_SEARCH = 20;

    @Override
    public void search(Context context) {
        // The search is requested before the cast service is bound, and the null DeviceType is
        // passed through to the manager as is.
        search(null,MAX_TIME_DLNA_SEARCH);
        DLNACastManager.getInstance().bindCastService(context);
    }

    @Override
    public void search(DeviceType deviceType, int maxSearchTime) {
        DLNACastManager.getInstance().search(deviceType,maxSearchTime);
    }

    @Override
    public void cast(DeviceBean deviceBean, Castable castable) {
        // Only the URI, id and name are copied into the CastVideo, so an ICastVideo's duration,
        // size and bitrate are not passed on here.
        CastVideo castVideo = new CastVideo(castable.getUri(),castable.getId(),castable.getName());
        DLNACastManager.getInstance().cast(deviceBean.getDevice(),castVideo);
    }

    @Override
    public boolean isCasting(DeviceBean deviceBean) {
        // deviceBean must be non-null, since its wrapped device is dereferenced here and in cast.
        return DLNACastManager.getInstance().isCasting(deviceBean.getDevice());
    }

    @Override
    public void stop() {
        DLNACastManager.getInstance().stop();
    }

    @Override
    public void play() {
        DLNACastManager.getInstance().play();
    }

    @Override
    public void pause() {
        DLNACastManager.getInstance().pause();
    }

    @Override
    public void seekTo(long progress) {
        DLNACastManager.getInstance().seekTo(progress);
    }

    @Override
    public void setVolume(int volume) {

    }

    @Override
    public void setMute(boolean isMute) {
        DLNACastManager.getInstance().setMute(isMute);
    }

    @Override
    public void finishCast(Context context) {
        // Stop is issued first, while the cast service is still bound.
        DLNACastManager.getInstance().stop();
        DLNACastManager.getInstance().unbindCastService(context);
    }


}
