/*
 * Extends the core playback commands with what a full player controller exposes. Setters cover the
 * title, a single program, program and definition lists with a current index, episode, speed,
 * definition, and the play, fit and video-state types. Openers cover the timer, speed, definition,
 * episode, more and TV-projection panels, and callbacks cover preparation, errors, completion,
 * full-screen and small-window changes. Getters read back the current program, progress, duration,
 * speed, fit and play type and both lists, so state set through this interface can be queried on
 * the same object.
 */
package com.android.jsbcplayer.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcplayer.beans.Definition;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.utils.PlayerSettingUtil;

import java.util.List;

public interface IPlayerControllerInterface extends IBaseController {

    void setTitle(String title);

    void setSingleProgram(PlayerBean playerBean);

    void setDefinitions(List<Definition> definitions, int currentIndex);

    void setPrograms(List<PlayerBean> programs, int currentIndex);

    void setProgramEpisode(int episode);

    void startTVProject(View tv);

    void setTimePlayDuration(long playingTimerDuration);

    void setPlayType(PlayerSettingUtil.PlayType playType);

    void setFixType(PlayerSettingUtil.FixType fixType);

    void openTvProjection();

    void setVideoStateType(PlayerSettingUtil.VideoType videoStateType);

    void onLockChanged();

    int getCurrentPlayDuration();

    PlayerSettingUtil.FixType getFixType();

    List<Definition> getDefinitions();

    List<PlayerBean> getPrograms();

    void onPlayerTimerOver(boolean complete);

    void onPlayerToSmall(boolean can);

    void onPlayerPrepared();

    void onFullScreenChange();

    void onSmallChange();

    void onSmallCancel();

    void setVideoDefinition(int videoDefinition);

    void setPlaySpeed(float speed);

    void openVideoDefinitionSet();

    void openPlaySpeedSet();

    void openProgramEpisode();

    void onReturnBack();

    void onNextProgram();

    void onPlayCompletion();

    void onVideoAudioChanged();

    String getPlayUrl();

    void showLoading(boolean show);

    void onStartOrStopSeek(boolean start);

    void clearUnitView();

    void addUnitView(View unitView);

    void finishTVProject(boolean singleCancel);

    void onPlayError(int what, int extra);

    PlayerBean getCurrentProgram();

    int getCurrentPlayProgress();

    void openTimePlay();

    float getPlaySpeed();

    void openMore();

    PlayerSettingUtil.PlayType getPlayType();

    void onRelatedVideos(List<PlayerBean> programs );

    void setFloatSmallParent(ViewGroup viewParent);

    /**
     * Same signature as the inherited seekTo(int msec), so one implementation satisfies both
     * declarations.
     */
    void seekTo(int time);
}
