/*
 * Shows a prompt over the player when NetTools reports network state 3, and remembers a user's
 * choice to keep playing until the end of that calendar week. Callers go through showFourGView or
 * keepPlay. keepPlay checks the network state and the stored choice; set4gPrompt then builds or
 * reuses the static view, loads the choice into its toggle, pauses the player and hands the view
 * to the skin view's startTVProject. Tapping the play text resumes playback and saves the toggle
 * and the current time in SpUtil. The static show4GWifi flag lets later calls skip a second prompt
 * while the view stays attached.
 */
package com.android.jsbcplayer.customviews.smallUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.SpUtil;
import com.android.jsbcmasterapp.view.baseview.CTextView;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Prompt laid over the player when the network state is 3. One static instance is reused for every
 * prompt on the same screen.
 */
public class FourGNetView extends LinearLayout {

    private ItemGifColorFilterImageView vojs_video_bg;
    public ImageView vojs_image_back;

    /**
     * Created on the first prompt and kept for later prompts on the same screen; a prompt on
     * another screen builds a new one from that screen's Context.
     */
    private static FourGNetView fourGNetView;


    private LinearLayout linearLayout;
    private ImageView imageView;
    private CTextView tvKeepPlay;
    /**
     * Pending keep-playing choice behind the toggle icon; initBase loads it from SpUtil, and it is
     * written back only when the play text is tapped.
     */
    private boolean keep = false;
    /**
     * Static, so it outlives any one instance. It is set by the play tap and cleared by the back
     * button, by showFourGView's reset and by finishFourGView.
     */
    public static boolean show4GWifi = false;
    /**
     * Static copy of the last setData argument; when true, the play tap restarts the current
     * JSBCMediaPlayer instead of loading listPlay.
     */
    public static boolean isKeep = false;


    public List<PlayerBean> listPlay;
    int playIndex;
    PlayerBean playerBean;
    public Context context;
    /**
     * SpUtil keys for the stored choice and for the epoch-millisecond time it was saved.
     */
    public static String WEEK_KEEP_PLAY = "week_keep_play";
    public static String WEEK_KEEP_TIME = "week_keep_time";
    /**
     * One week in milliseconds, 604,800,000, which still fits in an int before it is widened to
     * long.
     */
    private static long weekTime = 7 * 24 * 60 * 60 * 1000;

    /**
     * Private: instances come only from set4gPrompt, which keeps them in the static field.
     */
    private FourGNetView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        View inflate = LayoutInflater.from(context).inflate(Res.getLayoutID("layout_four_g"), this, false);
        addView(inflate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout = inflate.findViewById(Res.getWidgetID("linear_week"));
        imageView = inflate.findViewById(Res.getWidgetID("iv_state"));
        tvKeepPlay = inflate.findViewById(Res.getWidgetID("tv_play"));
        vojs_video_bg = inflate.findViewById(Res.getWidgetID("vojs_video_bg"));
        vojs_image_back = inflate.findViewById(Res.getWidgetID("vojs_image_back"));
        // Clearing show4GWifi here lets the next showFourGView call prompt again.
        vojs_image_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show4GWifi = false;
                JSBCMediaPlayerManager.getInstance().onBackPress();

            }
        });
    }

    /**
     * Runs on every prompt, so it reloads the stored choice and replaces both click listeners each
     * time. The toggle flips only the local keep field and its icon.
     */
    private void initBase() {
        keep = SpUtil.getInstance(getContext()).getBoolValue(WEEK_KEEP_PLAY);
        imageView.setImageResource(Res.getMipMapID(keep ? "ic_wifi_4g" : "ic_4g_wifi"));
        linearLayout.setOnClickListener(v -> {
            keep = !keep;
            imageView.setImageResource(Res.getMipMapID(keep ? "ic_wifi_4g" : "ic_4g_wifi"));
        });
        // Resume order: isKeep restarts the paused player, a one-item list is played with
        // setProgram, and anything else, including a null list, goes to setPrograms with
        // playIndex.
        tvKeepPlay.setOnClickListener(v -> {
            show4GWifi = true;
            if (isKeep) {
                JSBCMediaPlayer.getInstance().start();
            } else if (listPlay != null && listPlay.size() == 1) {
                JSBCMediaPlayerManager.getInstance().setProgram(listPlay.get(0));
            } else
                JSBCMediaPlayerManager.getInstance().setPrograms(listPlay, playIndex);
            DefinitionMsgUtil.onPlayerUnitView("tvProject", true);
            // The toggle value and the current time are saved together, and keepPlay later
            // measures the week from this time.
            SpUtil.getInstance(getContext()).setValue(WEEK_KEEP_PLAY, keep);
            SpUtil.getInstance(getContext()).setValue(WEEK_KEEP_TIME, System.currentTimeMillis());
        });
    }

    /**
     * Overwrites the static isKeep shared by all instances. The cover comes from the first entry,
     * not the one at playIndex; a null or empty list leaves the previous cover and playerBean in
     * place.
     */
    public void setData(Context context, List<PlayerBean> listPlay, int playIndex,
                        boolean isKeep) {
        FourGNetView.isKeep = isKeep;
        this.listPlay = listPlay;
        this.playIndex = playIndex;
        if (listPlay != null && listPlay.size() > 0) {
            playerBean = listPlay.get(0);
            NewsHolderUtil.showListBigImage(context, vojs_video_bg, playerBean.getCoverImage(), false, false);
        }
    }


    public static void showFourGView(Context context, List<PlayerBean> listPlay, int playIndex, boolean isKeep) {
        int networkState = NetTools.getInstance().getNetworkState(context);
        // The user already chose to keep playing and the view is still attached. State 2 ends the
        // prompt and restarts the player; any other state returns without a new prompt.
        if (show4GWifi && fourGNetView != null && fourGNetView.getParent() != null) {
            if (networkState == 2) {
                finishFourGView();
            }
            return;
        }
        show4GWifi = false;
        // No prompt is shown while the skin view's isTvProject() is true.
        if(JSBCMediaPlayerManager.getInstance().getPlayerSkinView().isTvProject())
        {
            return;
        }
        keepPlay(context, listPlay, playIndex, isKeep);
    }

    private static void set4gPrompt(Context context, List<PlayerBean> listPlay, int playIndex, boolean isKeep) {
        // The view is rebuilt when the Context differs, because it was inflated from, and stores,
        // the Context it was built with.
        if (null == fourGNetView || fourGNetView.context != context) {
            fourGNetView = new FourGNetView(context);
        }
        // initBase runs first so the toggle shows the stored choice. The player is paused before
        // the view is handed to startTVProject.
        fourGNetView.initBase();
        fourGNetView.setData(context, listPlay, playIndex, isKeep);
        JSBCMediaPlayerManager.getInstance().pause();
        JSBCMediaPlayerManager.getInstance().getPlayerSkinView().startTVProject(fourGNetView);
    }

    private static void finishFourGView() {
        DefinitionMsgUtil.onPlayerUnitView("tvProject", true);
        JSBCMediaPlayerManager.getInstance().start();
        show4GWifi = false;
    }

    /**
     * Returns true when playback may go on and false when the prompt was shown. States other than
     * 2 and 3 return true with no action.
     */
    public static boolean keepPlay(Context context, List<PlayerBean> listPlay, int playIndex, boolean isKeep) {
        if (NetTools.getInstance().getNetworkState(context) == 2) {
            removeShowFV();
            return true;
        } else if (NetTools.getInstance().getNetworkState(context) == 3) {
            // A stored "keep playing" choice is valid until the end of the week it was made in
            if (SpUtil.getInstance(context).getBoolValue(WEEK_KEEP_PLAY)) {
                long weekKeepTime = SpUtil.getInstance(context).getLongValue(WEEK_KEEP_TIME);
                long currentWeekFirstTime = getCurrentWeekFirstTime(weekKeepTime);
                // Example: a choice saved on a Wednesday expires at 00:00 on the next Monday.
                // After that it is cleared and the prompt shows again.
                if (System.currentTimeMillis() > currentWeekFirstTime) {
                    SpUtil.getInstance(context).setValue(WEEK_KEEP_PLAY, false);
                    set4gPrompt(context, listPlay, playIndex, isKeep);
                    return false;
                } else {
                    //继续播放
                    return true;
                }
            } else {
                set4gPrompt(context, listPlay, playIndex, isKeep);
                return false;
            }
        }
        return true;
    }

    private static void removeShowFV() {
        if (fourGNetView != null && fourGNetView.getParent() != null && show4GWifi) {
            DefinitionMsgUtil.onPlayerUnitView("tvProject", true);
        }
    }

    public static boolean isShowFourGView() {
        // True only while an instance is attached and the user has accepted by tapping the play
        // text.
        return fourGNetView != null && fourGNetView.getParent() != null && show4GWifi;
    }

    /**
     * Returns 00:00:00 on the Monday after the week that holds weekKeepTime.
     */
    private static long getCurrentWeekFirstTime(long weekKeepTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(weekKeepTime));
        // DAY_OF_WEEK runs from SUNDAY 1 to SATURDAY 7, so Sunday would get 2 − 1 = +1 day below
        // and land on the next Monday. Stepping back to Saturday (7 → −5 days) keeps it in the
        // week that began six days earlier; a Wednesday (4) gets −2 days.
        if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
            cal.add(Calendar.DATE, -1); //星期日要减一天
        }
        // 设置每一周的第一天是星期几
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // 获得当前的日期是一个星期的第几天
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // 从当前日期减去这周的第几天的时间差就是这周第一天
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        System.out.println("所在周星期一的日期：" + format.format(cal.getTime()));
        // Adding one week turns that Monday into the following Monday, the expiry time keepPlay
        // compares against.
        return cal.getTime().getTime() + weekTime;
    }

}
