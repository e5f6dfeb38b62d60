package com.android.jsbcplayer.subscribe.eventmsg;

/**
 * Tells the seek bar whether to show itself.
 */
public class ShowMsg {
    private final boolean show;

    public ShowMsg(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
