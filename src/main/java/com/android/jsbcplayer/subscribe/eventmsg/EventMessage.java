/*
 * Carries one event through the player's message passing: a string key names the event, and each
 * constructor sets the key plus the one group of fields that event needs. Fields a constructor
 * does not set keep their defaults (msg null, selected false, numbers 0), so a receiver should
 * read only the group that matches the key. The fields are public and also wrapped by getters and
 * setters, so both access paths read and write the same state.
 */
package com.android.jsbcplayer.subscribe.eventmsg;

public class EventMessage {
    /**
     * Names the event; only the no-argument constructor leaves it null.
     */
    public String key;
    public String msg; //返回的信息
    public boolean selected = false;
    public float lottieProgress = 0;
    /**
     * Set together only by the key/progress/duration constructor; both stay 0 otherwise.
     */
    public long progress,duration;
    /**
     * Set together by the three- and four-argument boolean constructors; the four-argument one
     * also fills msg.
     */
    public boolean portrait, fullScreen;
    public EventMessage(){}
    public EventMessage(String key){
        this.key = key;
    }
    public EventMessage(String key,float lottieProgress){
        this.key = key;
        this.lottieProgress = lottieProgress;
    }
    public EventMessage(String key,long progress,long duration){
        this.key = key;
        this.progress = progress;
        this.duration = duration;
    }
    public EventMessage(String key,String msg){
        this.key = key;
        this.msg = msg;
    }
    public EventMessage(String key,boolean selected){
        this.key = key;
        this.selected = selected;
    }

    public EventMessage(String key, boolean fullScreen , boolean portrait) {
        this.key = key;
        this.fullScreen = fullScreen;
        this.portrait = portrait;
    }

    public EventMessage(String key, boolean fullScreen , boolean portrait ,String msg) {
        this.fullScreen = fullScreen;
        this.portrait = portrait;
        this.key = key;
        this.msg = msg;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public float getLottieProgress() {
        return lottieProgress;
    }

    public void setLottieProgress(float lottieProgress) {
        this.lottieProgress = lottieProgress;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
