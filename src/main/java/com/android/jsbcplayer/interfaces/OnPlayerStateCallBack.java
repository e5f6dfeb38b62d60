/*
 * Receives PlayingState changes and the PlayerBean chosen as the next program.
 */
package com.android.jsbcplayer.interfaces;

import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.utils.PlayerSettingUtil;

public interface OnPlayerStateCallBack {
    void onPlayerState(PlayerSettingUtil.PlayingState playState);

    void onNextProgram(PlayerBean playerBeanNext);
}
