/*
 * Runs a playback sleep timer: the TIMER_KEY extra of a start intent chooses the mode, where -2
 * and 0 stop it, -3 stops when the current item is about to end, and any other value counts down
 * that many milliseconds. While running, a java.util.Timer ticks once a second and posts each tick
 * to mHandler, where getTimingTime publishes the remaining time through DefinitionMsgUtil and
 * calls stopTimerTask when time runs out. Position data for the -3 mode and external cancel
 * requests arrive as MediaEventBus events, subscribed in startTimer and dropped in stopTimerTask.
 * Static TIMER_TYPE, timeIndex and timerRunnable let other classes read the timer state.
 */
package com.android.jsbcplayer;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.utils.PlayerSettingUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 播放器定时器
 */

public class PlayerTimerService extends Service {

    public static String TIMER_KEY = "timer_key";
    /**
     * 1 in end-of-item mode, 0 in countdown mode, reset to -1 2000 ms after the timer stops.
     */
    public static int TIMER_TYPE = -1;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Remaining countdown in milliseconds, lowered by 1000 each tick.
     */
    private int timingTime = 0;
    private int settingTimer = 0;
    /**
     * progress and duration come from "progress" events and are cleared when a new timer is set.
     */
    private int progress = 0;
    private int duration = 0;
    /**
     * Sent with every timer message and reset to 0 on stop.
     */
    public static int timeIndex = 0;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without TIMER_KEY, such as a null restart intent, change nothing.
        if (intent!=null&&intent.hasExtra(TIMER_KEY)){
            settingTimer=(int) intent.getLongExtra(TIMER_KEY,0);
            if (settingTimer==-2){
                stopTimerTask(false,-2);
            }else if(settingTimer==0){
                stopTimerTask(false,1);
            }else{
                timingTime=settingTimer;
                progress=0;
                duration=0;
                timeIndex=intent.getIntExtra("timeIndex",0);
                // If a Timer already runs, startTimer keeps it, so a new value only resets the
                // countdown.
                startTimer();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 定时器，需要更新播放器界面，或者定时暂停播放器
     */
    private void startTimer() {
        MediaEventBus.register(this);
        if (timer == null) {
            timerRunnable=true;
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(PlayerTimerService.this::getTimingTime);
                }
            };
            // Each start registers with the event bus again, even when the Timer already exists.
            timer = new Timer();
            // The first tick runs immediately, then one every 1000 ms; each is handed to the main
            // thread, where the player and the views that show the time live.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * 时间处理
     */
    private void getTimingTime() {
        // Ends when under a second is left, e.g. duration 180000 and progress 179400 give 600;
        // remaining time is shown only once progress is positive.
        if (settingTimer==-3){//播完当前
            TIMER_TYPE=1;
            int sub=duration-progress;
            if(progress>0){
                standTimeString(sub);
            }
            if(sub<1000 && duration != 0){
                stopTimerTask(true,1);
                return;
            }
        }else{
            TIMER_TYPE=0;
            // The value is shown before it is lowered: 3000 shows 3, 2, 1, 0 and stops on the
            // fourth tick, about 3 s after the first immediate tick.
            standTimeString(timingTime);
            if (timingTime <=0){
                stopTimerTask(true,1);
                return;
            }else {
                timingTime=timingTime-1000;
            }
        }
    }


    /**
     * Created on the service's main thread, so ticks and the delayed TIMER_TYPE reset run there.
     */
    private Handler mHandler = new Handler();

    private void standTimeString(int millis) {
        // Integer division truncates, so 2999 ms shows as 2 seconds.
        int sec = millis / 1000;
        String time = PlayerSettingUtil.getTimeString(sec, false);
        DefinitionMsgUtil.onPlayerTimer(time,timeIndex);
    }

    private void stopTimerTask(boolean pausePlayer,int type) {
        timerRunnable=false;
        // timerRunnable is cleared even with no Timer, but then nothing is sent and the service
        // keeps running.
        if (timer==null){
            return;
        }
        timerTask.cancel();
        timer.cancel();
        timerTask = null;
        timer = null;
        timeIndex=0;
        // Player type 2 is paused directly here; other players get the label "定时" and a message
        // carrying type (-2 for an explicit -2 command, 1 otherwise) and pausePlayer.
        if (JSBCMediaPlayerManager.getInstance().getPlayerType() == 2) {
            DefinitionMsgUtil.onPlayerTimer("",timeIndex);
            if(pausePlayer){
                JSBCMediaPlayer.getInstance().pause();
                DefinitionMsgUtil.onPlayerPause();
            }
        }else{
            DefinitionMsgUtil.onPlayerTimer("定时",timeIndex);
            DefinitionMsgUtil.onPlayerTimer(type,0L,true,pausePlayer);
        }
        stopSelf();
        MediaEventBus.unRegister(this);
        // TIMER_TYPE keeps its mode for 2 s after stopping, so readers still see which timer just
        // ended.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TIMER_TYPE=-1;
            }
        },2000);
    }

    /**
     * True from startTimer until stopTimerTask.
     */
    private static boolean timerRunnable=false;

    public static boolean isTimerRunnable() {
        return timerRunnable;
    }

    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object data) {
        try{
            // Events are JSON in the argument's toString; missing fields read as 0 or empty, and
            // anything unparsable is ignored.
            JSONObject jsonObject=new JSONObject(data.toString());
            String type=jsonObject.optString("type");
            if ("progress".equals(type)){
                duration=jsonObject.optInt("duration");
                progress=jsonObject.optInt("progress");
            }else if ("timer".equals(type)){
                int state=jsonObject.optInt("state");
                // A "timer" event with state -1 cancels the timer without pausing playback.
                if(state==-1){
                    stopTimerTask(false,1);
                }
            }
        }catch (Exception e){

        }
    }


}
