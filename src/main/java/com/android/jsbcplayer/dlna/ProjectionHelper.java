/*
 * Lazily created, process-wide singleton that forwards every IProjection call unchanged to one
 * DmsProjectionImpl, so callers reach DLNA casting through getInstance() and never use the
 * implementation directly.
 */
package com.android.jsbcplayer.dlna;

import android.content.Context;

import com.android.jsbcplayer.beans.DeviceBean;
import com.android.jsbcplayer.dlna.abs.Castable;
import com.android.jsbcplayer.dlna.abs.IProjection;
import com.android.jsbcplayer.dlna.impl.DmsProjectionImpl;

import org.fourthline.cling.model.types.DeviceType;

public class ProjectionHelper implements IProjection {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ProjectionHelper mInstance = null;
    private final IProjection projection;

    public static ProjectionHelper getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // class lock, stops two threads that both saw null from each creating one.
        if (null == mInstance) {
            synchronized (ProjectionHelper.class) {
                if (null == mInstance) {
                    mInstance = new ProjectionHelper();
                }
            }
        }
        return mInstance;
    }

    private ProjectionHelper() {
        // The delegate is fixed at construction. Every method below only forwards to it, so this
        // is the one place that chooses the implementation.
        projection = new DmsProjectionImpl();
    }

    @Override
    public void search(Context context) {
        projection.search(context);
    }

    @Override
    public void search(DeviceType deviceType, int maxSearchTime) {
        projection.search(deviceType, maxSearchTime);
    }

    @Override
    public void cast(DeviceBean deviceBean, Castable castable) {
        projection.cast(deviceBean, castable);
    }

    @Override
    public boolean isCasting(DeviceBean deviceBean) {
        return projection.isCasting(deviceBean);
    }


    @Override
    public void stop() {
        projection.stop();
    }

    @Override
    public void play() {
        projection.play();
    }

    @Override
    public void pause() {
        projection.pause();
    }

    @Override
    public void seekTo(long progress) {
        projection.seekTo(progress);
    }

    @Override
    public void setVolume(int volume) {
        projection.setVolume(volume);
    }

    @Override
    public void setMute(boolean isMute) {
        projection.setMute(isMute);
    }

    @Override
    public void finishCast(Context context) {
        projection.finishCast(context);
    }

}
