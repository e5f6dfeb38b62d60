/*
 * Receives playback errors, completion, and PlayerInstructType instructions carrying a data string
 * and an enabled flag.
 */
package com.android.jsbcplayer.interfaces;

public interface OnVideoPlayerCallBack {
    void onPlayError(int what, int extra);

    void onPlayCompletion();

    void onPlayerInstruct(PlayerInstructType type, String data, boolean enable);
}
