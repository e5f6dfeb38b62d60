/*
 * Receives either an error message or the resulting ControllerValueBean configuration.
 */
package com.android.jsbcplayer.interfaces;

import com.android.jsbcplayer.beans.ControllerValueBean;

public interface OnJSONConfigCallBack {
    void onError(String msg);

    void onConfigResult(ControllerValueBean value);
}
