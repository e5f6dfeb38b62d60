/*
 * Builds JSON event strings by hand for each player event and broadcasts them through
 * MediaEventBus.sendMessage, covering state, loading, progress, screen, timer and control changes.
 * State messages carry a numeric code in value: -1 error, 0 prepare, 1 complete, 2 start, 3 pause,
 * 4 stop, 5 next, 6 previous and 100 animal stop. The visibility and text helpers also record
 * their value in SmallestUnitInteractiveManager before broadcasting.
 */
package com.android.jsbcplayer.mediaplayer;

import com.android.jsbcplayer.utils.manager.SmallestUnitInteractiveManager;

public class DefinitionMsgUtil {
    /**
     * 播放器准备播放
     *
     */
    public static void onPlayerPrepare() {
        MediaEventBus.sendMessage("{\"type\":\"state\",\"value\":" + 0 + ",\"msg\":\"prepare\"}");
    }

    /**
     * 播放器 错误
     *
     */
    public static void onPlayerError(String msg) {
        MediaEventBus.sendMessage("{\"type\":\"state\",\"value\":" + -1 + ",\"msg\":\"" + msg + "\"}");
    }

    /**
     * 播放器 结束
     *
     */
    public static void onPlayerComplete() {
        MediaEventBus.sendMessage("{\"type\":\"state\",\"value\":" + 1 + ",\"msg\":\"complete\"}");
    }

    /**
     * 播放器 videoPath
     *
     */
    public static void onPlayerVideoPath() {
        MediaEventBus.sendMessage("{\"type\":\"videoPath\",\"value\":" + 0 + ",\"msg\":\"start\"}");
    }

    /**
     * 播放器 开始
     *
     */
    public static void onPlayerStart() {
        MediaEventBus.sendMessage("{\"type\":\"state\",\"value\":" + 2 + ",\"msg\":\"start\"}");
    }

    /**
     * 播放器 暂停
     *
     */
    public static void onPlayerPause() {
        MediaEventBus.sendMessage("{\"type\":\"state\",\"value\":" + 3 + ",\"msg\":\"pause\"}");
    }

    /**
     * 播放器 停止
     *
     */
    public static void onPlayerStop() {
        MediaEventBus.sendMessage("{\"type\":\"state\",\"value\":" + 4 + ",\"msg\":\"stop\"}");
    }

    public static void onPlayerStopAnimal() {
        // Uses code 100, outside the -1 to 6 range of the other state messages.
        MediaEventBus.sendMessage("{\"type\":\"state\",\"value\":" + 100 + ",\"msg\":\"animalstop\"}");
    }

    /**
     * 播放器 下一个
     *
     */
    public static void onPlayerPlayNext() {
        MediaEventBus.sendMessage("{\"type\":\"state\",\"value\":" + 5 + ",\"msg\":\"play next\"}");
    }

    /**
     * 播放器上一个
     *
     */
    public static void onPlayerPlayPrevious() {
        MediaEventBus.sendMessage("{\"type\":\"state\",\"value\":" + 6 + ",\"msg\":\"play previous\"}");
    }

    public static void onPlayerInfo(float videoRatio, long duration) {
        // Both values are bare numbers; for example ratio 1.7777778 and duration 120000 give
        // "videoRatio":1.7777778,"duration":120000.
        MediaEventBus.sendMessage("{\"type\":\"info\",\"videoRatio\":" + videoRatio + ",\"duration\":" + duration + ",\"msg\":\"video size and duration\"}");
    }

    public static void onPlayerLoading(int ret) {
        // ret -1 labels the message "loading start"; any other value, such as the 0
        // JSBCDefaultPlayer sends, labels it "loading end", and state carries ret unchanged.
        MediaEventBus.sendMessage("{\"type\":\"loading\",\"state\":" + ret + ",\"msg\":\"" + (ret == -1 ? "loading start" : "loading end") + "\"}");
    }

    public static void onPlayerProgress(int progress, int duration) {
        // Both numbers come from the player's getCurrentPosition and getDuration, in milliseconds,
        // and are written unquoted.
        MediaEventBus.sendMessage("{\"type\":\"progress\",\"progress\":" + progress + ",\"duration\":" + duration + ",\"msg\":\"video progress \"}");
    }

    public static void onPlayerCreate() {
        MediaEventBus.sendMessage("{\"type\":\"create\",\"msg\":\"default player create\"}");
    }

    public static void onPlayerScreenState(boolean isFullScreen, boolean isVerticalScreen) {
        // Both flags are written as bare JSON booleans, fullScreen first, then portrait.
        MediaEventBus.sendMessage("{\"type\":\"screen_state\",\"fullScreen\":" + isFullScreen + ",\"portrait\":" + isVerticalScreen + ",\"msg\":\"default player create\"}");
    }

    public static void onPlayerScreenChange() {
        MediaEventBus.sendMessage("{\"type\":\"screen_change\",\"msg\":\"切换半瓶与全屏\"}");
    }

    public static void onClearSmallWindow() {
        MediaEventBus.sendMessage("{\"type\":\"clear_small_window\",\"msg\":\"结束小窗\"}");
    }

    public static void onPlayerUnitAction(String key) {
        MediaEventBus.sendMessage("{\"type\":\"action\",\"key\":\"" + key + "\",\"msg\":\"切换半瓶与全屏\"}");

    }

    public static void onPlayerUnitVisible(String key, boolean visible) {
        // Stores the visibility in SmallestUnitInteractiveManager first, so the stored value is
        // already set when the message is sent.
        SmallestUnitInteractiveManager.setSmallestVisible(key, visible);
        MediaEventBus.sendMessage("{\"type\":\"visible\",\"key\":\"" + key + "\",\"visible\":" + visible + ",\"msg\":\"控件是否显示\"}");
    }

    public static void onPlayerUnitView(String key, boolean change) {
        // change is written inside quotes, so listeners get the text "true" or "false" rather than
        // a JSON boolean.
        MediaEventBus.sendMessage("{\"type\":\"unitView\",\"key\":\"" + key + "\"" +
                ",\"value\":\"" + change + "\"" +
                ",\"msg\":\"清除添加的元控件或者投屏\"}");
    }


    public static void onPlayerTextValue(String key, String text) {
        // Like onPlayerUnitVisible, records the text in SmallestUnitInteractiveManager before
        // sending it.
        SmallestUnitInteractiveManager.setTextValue(key, text);
        MediaEventBus.sendMessage("{\"type\":\"text\",\"key\":\"" + key + "\"" +
                ",\"text\":\"" + text + "\"" +
                ",\"msg\":\"清除添加的元控件或者投屏\"}");
    }

    public static void onPlayerSeekTo(int seekTo) {
        // seekTo is quoted, so it arrives as a string, unlike the bare numbers in progress
        // messages.
        MediaEventBus.sendMessage("{\"type\":\"seek\",\"seekTo\":\"" + seekTo + "\"" +
                ",\"msg\":\"进度数据\"}");
    }

    public static void onPlayerProgramChanged() {
        MediaEventBus.sendMessage("{\"type\":\"programChange\""  +
                ",\"msg\":\"播放的项目发生变化\"}");
    }

    public static void onPlayerNeedPay() {
        // Always sends value 0.
        MediaEventBus.sendMessage("{\"type\":\"needPay\"," +
                "\"value\":" + 0 + "" +
                ",\"msg\":\"pay\"}");
    }

    public static void onSinglePlayerStart(int author) {
        // author is written unquoted, as a number.
        MediaEventBus.sendMessage("{\"type\":\"singleStart\"" +
                ",\"author\":" + author + "" +
                ",\"msg\":\"特例播放器发生变化\"}");
    }

    public static void onPlayerTimer(int state, long duration, boolean finish, boolean success, String tag) {
        // Same as the full form with timeIndex 0.
        onPlayerTimer(state, duration, 0, finish, success, tag);
    }

    public static void onPlayerTimer(int state, long duration, int timeIndex, boolean finish, boolean success, String tag) {
        // state and duration are quoted strings, while finish, success and timeIndex are bare; tag
        // goes into remark. Example: onPlayerTimer(5000) yields state "0", duration "5000", finish
        // false, success false, timeIndex 0 and an empty remark.
        MediaEventBus.sendMessage("{\"type\":\"timer\"" +
                ",\"state\":\"" + state + "\"" +
                ",\"duration\":\"" + duration + "\"" +
                ",\"finish\":" + finish + "" +
                ",\"success\":" + success + "" +
                ",\"timeIndex\":" + timeIndex + "" +
                ",\"remark\":\"" + tag + "\"" +
                ",\"msg\":\"计时状态数据\"}");
    }

    public static void onPlayerTimer(String tag, int timeIndex) {
        // Tag-and-index update with state 2, duration 0 and both flags false.
        onPlayerTimer(2, 0, timeIndex, false, false, tag);
    }

    public static void onPlayerTimer(int state, long duration, boolean finish, boolean success) {
        // Same as the five-argument form with an empty tag.
        onPlayerTimer(state, duration, finish, success, "");
    }

    public static void onPlayerTimer(long duration) {
        // Duration-only update: state 0, timeIndex 0, no tag.
        onPlayerTimer(0, duration, false, false, "");
    }

    public static void onPlayerTimer(long duration, int timeIndex) {
        // Like the duration-only form, but keeps the given timeIndex.
        onPlayerTimer(0, duration, timeIndex, false, false, "");
    }

    public static void onPlayerTimerCancel() {
        // Cancel is state -1 with zero duration.
        onPlayerTimer(-1, 0, false, false, "");
    }
}
