/*
 * Names the instructions a player can raise: opening settings panels, toggling playback, next
 * program, completion and small-window changes.
 */
package com.android.jsbcplayer.interfaces;

public enum PlayerInstructType {
    OPEN_TV_PROJECT,
    OPEN_TIMER,
    /**
     * 点击切换
     */
    VIDEO_OR_AUDIO,
    OPEN_SPEED,
    OPEN_DEFINITION,
    /**
     * 选集
     */
    OPEN_PROGRAM,
    OPEN_MORE,

    NEXT_PROGRAM,
    PAUSE_OR_PLAY,
    RETURN_BACK,
    PLAY_SMALL,
    TIMER_OVER,

    COMPLETION,

    SMALL_CANCEL,
    SMALL_CHANGE
}
