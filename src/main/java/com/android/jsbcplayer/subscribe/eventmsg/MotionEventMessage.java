/*
 * Pairs a touch event with a flag telling whether it came from the small player; the event
 * reference is stored as given.
 */
package com.android.jsbcplayer.subscribe.eventmsg;

import android.view.MotionEvent;

public class MotionEventMessage {
    private MotionEvent motionEvent ;
    /**
     * Always overwritten by the only constructor, so the false initializer matters only to callers
     * of the setter.
     */
    private boolean smallPlayer = false ;

    public MotionEventMessage(MotionEvent event,boolean smallPlayer){
        this.motionEvent = event ;
        this.smallPlayer = smallPlayer ;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }

    public void setMotionEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }

    public boolean isSmallPlayer() {
        return smallPlayer;
    }

    public void setSmallPlayer(boolean smallPlayer) {
        this.smallPlayer = smallPlayer;
    }
}
