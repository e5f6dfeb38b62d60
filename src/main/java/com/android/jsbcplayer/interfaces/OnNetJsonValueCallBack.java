/*
 * Receives either the fetched JSON text or a failure message.
 */
package com.android.jsbcplayer.interfaces;

public interface OnNetJsonValueCallBack {
    void onJsonValue(String json);

    void onFail(String msg);
}
