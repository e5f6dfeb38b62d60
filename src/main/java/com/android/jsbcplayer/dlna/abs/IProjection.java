package com.android.jsbcplayer.dlna.abs;

import android.content.Context;

import com.android.jsbcplayer.beans.DeviceBean;

import org.fourthline.cling.model.types.DeviceType;

/**
 * Casting operations. Only cast and isCasting take a target device; the playback controls take
 * none.
 */
public interface IProjection {

    /**
     * 搜索设备
     *
     * @param context
     */
    void search(Context context);

    /**
     * Search limited to one device type and maxSearchTime. The DLNA implementation calls it from
     * search(Context) with a null type and 20.
     */
    void search(DeviceType deviceType, int maxSearchTime);

    /**
     * 发送投影
     * @param deviceBean
     * @param castable
     */
    void cast(DeviceBean deviceBean, Castable castable);

    /**
     * 是否正在投影
     *
     * @param deviceBean
     */
    boolean isCasting(DeviceBean deviceBean);

    /**
     * 停止
     */
    void stop();

    /**
     * 播放
     */
    void play();

    /**
     * 暂停
     */
    void pause();

    /**
     * 跳转
     *
     * @param progress
     */
    void seekTo(long progress);

    /**
     * 设置音量
     *
     * @param volume
     */
    void setVolume(int volume);

    /**
     * 设置静音
     *
     * @param isMute
     */
    void setMute(boolean isMute);

    /**
     * 结束投影
     *
     * @param context
     */
    void finishCast(Context context);

}
