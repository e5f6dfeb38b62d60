/*
 * Plays one video with an IjkMediaPlayer that draws onto a TextureView, and passes the player's
 * events to an OnSinglePlayerListener. setVideoPath releases the old player and surfaces, builds a
 * new player and wires its listeners, then sets the data source and calls setSurface, which
 * prepares asynchronously; onPrepared then starts playback by itself. The view's SurfaceTexture is
 * kept in mSurfaceTexture and given back to the view when it is re-attached, so one Surface keeps
 * serving the player while the view moves between parents. Buffering and render-start info is
 * routed through mHandler, and hasComplete blocks a start callback that arrives after completion
 * or an error.
 */
package com.android.jsbcplayer;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcplayer.interfaces.OnSinglePlayerListener;
import com.android.jsbcplayer.mediaplayer.BasePlayerController;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 单视频播放类
 */

public class JSBCSinglePlayer extends BasePlayerController {
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    private TextureView textureView;
    private IjkMediaPlayer playerView;
    private OnSinglePlayerListener playerListener;
    /**
     * Set true on completion and on error and cleared only by start(); while true, a queued 8740
     * message does not reach onStartPlay.
     */
    private boolean hasComplete = false;

    /**
     * Last buffering percentage the player reported, overwritten on every update.
     */
    private int mBufferPercentage;

    /**
     * Message codes: 8739 shows loading, 8740 reports playback start, -1 reports position and
     * duration; the info listener posts 8739 and 8740.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 8739://开始缓冲
                    if (playerListener != null) {
                        playerListener.onStartLoading();
                    }
                    break;
                case 8740://开始播放
                    // A start message posted 100 ms after buffering ends can still be queued when
                    // playback completes, so it is dropped here instead of reporting a start after
                    // the end.
                    if (!hasComplete) {
                        if (playerListener != null) {
                            playerListener.onStartPlay();
                        }
                    }
                    break;
                case -1://播放进度
                    if (playerListener != null) {
                        playerListener.onProgressInfo(getCurrentPosition(), getDuration());
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * Player and TextureView both exist from construction, so setParentView and getPlayerView work
     * before any path is set.
     */
    public JSBCSinglePlayer(Context context) {
        super(context);
        createPlayer();
        initNeedStep();
    }


    /**
     * 创建播放器
     */
    private void createPlayer() {
        // Only missing pieces are built: after release() nulls playerView a fresh player is made,
        // while the same TextureView is kept; STREAM_MUSIC ties its volume to the media volume.
        if (playerView == null) {
            playerView = new IjkMediaPlayer();
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
            playerView.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        if (textureView == null) {
            this.textureView = new TextureView(this.mContext);
            textureView.setSurfaceTextureListener(textureListener);
        }
        textureView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                Rect selfRect = new Rect();
                v.getLocalVisibleRect(selfRect);
                int left = selfRect.left;
                int top = selfRect.top;
                // The outline is the visible part in the view's own coordinates, so a partly
                // hidden view is clipped to where it shows. Example: a view 806 high with its top
                // 200 pixels scrolled out gives 0,200,1080,806.
                int right = selfRect.right;
                int bottom = selfRect.bottom;
                // Corner radius is 6 dp converted to pixels; the rounding only clips the video
                // once setClipToOutline(true) is called.
                outline.setRoundRect(new Rect(left, top, right, bottom), Utils.dip2px(mContext, 6f));
            }
        });
    }

    public void setClipToOutline(boolean setClipToOutline) {
        textureView.setClipToOutline(setClipToOutline);
    }

    /**
     * A view can have only one parent, so it is detached first; adding it while still attached
     * elsewhere would throw IllegalStateException.
     */
    public void setParentView(ViewGroup parentView) {
        if (textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        parentView.addView(textureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPlayerListener(OnSinglePlayerListener playLis) {
        this.playerListener = playLis;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void seekTo(int msec) {
        playerView.seekTo(msec);
    }

    @Override
    public void setVideoPath(String videoPath) {
        // A null or empty path only reaches the base class, leaving the current player untouched;
        // the URL actually opened is the base-class field currentPlayUrl.
        try {
            super.setVideoPath(videoPath);
            if (!TextUtils.isEmpty(videoPath)) {
                // release() also frees and nulls mSurfaceTexture, so the old texture cannot be
                // reused for the new player.
                release();
                createPlayer();
                openMediaPlayer();
                // Removing and re-adding detaches the view from the window; on re-attach
                // onSurfaceTextureAvailable runs with mSurfaceTexture null, so the new texture
                // becomes the player's surface.
                if (textureView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) textureView.getParent();
                    parent.removeView(textureView);
                    parent.addView(textureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                playerView.setDataSource(currentPlayUrl);
                // If no texture exists yet, mSurface stays null here and prepareAsync still runs;
                // a failing setDataSource skips this and only logs.
                setSurface();
            }
        } catch (IOException e) {
            Log.d("iMediaPlayer", e.getMessage());
        }
    }

    @Override
    public void pause() {
        playerView.pause();
        // The base class's jsbcTimerService is stopped on pause, stop, completion and release, and
        // started only in start().
        jsbcTimerService.stopService();
        if (playerListener != null) {
            // State codes sent to the listener: -1 paused, -2 stopped, 0 started.
            playerListener.onState(-1);
        }

    }

    @Override
    public void stop() {
        if (playerView != null) {
            playerView.stop();
        }
        jsbcTimerService.stopService();
        if (playerListener != null) {
            playerListener.onState(-2);
        }
    }

    @Override
    public void start() {
        playerView.start();
        jsbcTimerService.startService();
        // Clearing the flag lets the next render-start message reach onStartPlay again.
        hasComplete = false;
        if (playerListener != null) {
            playerListener.onState(0);
        }
    }

    @Override
    public boolean isPlaying() {
        return playerView.isPlaying();
    }

    @Override
    public void setPlaySpeed(float speed) {
        try {
            // Any exception from setSpeed is swallowed and the previous speed stays.
            playerView.setSpeed(speed);
        } catch (Exception e) {
        }
    }

    @Override
    public float getPlaySpeed() {
        return playerView.getSpeed(0);
    }

    @Override
    public View getPlayerView() {
        return textureView;
    }

    @Override
    public int getCurrentPosition() {
        // Milliseconds narrowed from long to int; Integer.MAX_VALUE ms is about 596 hours, beyond
        // which the value wraps.
        return (int) playerView.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return (int) playerView.getDuration();
    }


    @Override
    public void sendVideoProgress() {
        super.sendVideoProgress();
        // Skipped while no positive duration is reported, so the listener never gets a zero total.
        if (playerView != null && playerView.getDuration() > 0) {
            if (playerListener != null) {
                playerListener.onProgressInfo(getCurrentPosition(), getDuration());
            }
        }
    }

    /**
     * Listeners must be set on each new player before prepareAsync, or onPrepared would never
     * start playback; the screen stays on until completion clears it.
     */
    private void openMediaPlayer() {
        textureView.setKeepScreenOn(true);
        playerView.setOnPreparedListener(mOnPreparedListener);
        playerView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        playerView.setOnCompletionListener(mOnCompletionListener);
        playerView.setOnErrorListener(mOnErrorListener);
        playerView.setOnInfoListener(mOnInfoListener);
        playerView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
    }

    private TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // The first texture is adopted; later ones, after the view is re-attached, are
            // replaced by the kept texture so the existing Surface keeps working.
            if (mSurfaceTexture == null) {
                mSurfaceTexture = surfaceTexture;
                openMediaPlayer();
                setSurface();
            } else {
                textureView.setSurfaceTexture(mSurfaceTexture);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (playerView != null) {
                playerView.pause();
            }
            // Returning false while a texture is kept tells the view not to release it, so it can
            // be re-attached; after release() nulled it, true lets the view free its own.
            return mSurfaceTexture == null;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    private void setSurface() {
        try {
            // One Surface per SurfaceTexture, reused across calls; prepareAsync runs on every call
            // and any exception from either call is swallowed.
            if (mSurface == null && mSurfaceTexture != null) {
                mSurface = new Surface(mSurfaceTexture);
            }
            playerView.setSurface(mSurface);
            playerView.prepareAsync();
        } catch (Exception e) {
        }
    }

    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Speed is reset to 1 on every prepare so a previous rate does not carry over, and
            // playback starts without an explicit start().
            setPlaySpeed(1f);
            start();
        }
    };


    /**
     * 视频比例
     */
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
            int videoWidth = iMediaPlayer.getVideoWidth();
            int videoHeight = iMediaPlayer.getVideoHeight();
            int videoSarNum = iMediaPlayer.getVideoSarNum();
            int videoSarDen = iMediaPlayer.getVideoSarDen();

            // Float division, so a zero height does not throw; the sample aspect ratio corrects
            // non-square pixels, e.g. 720x576 with SAR 16/15 gives 1.25 * 16/15 = 1.333.
            float ratio = videoWidth / (float) videoHeight;
            if (videoSarNum > 0 && videoSarDen > 0)
                ratio = ratio * videoSarNum / videoSarDen;
            Log.d("iMediaPlayer", "videoRatio=" + ratio);
            if (playerListener != null) {
                playerListener.onVideoRatio(ratio, videoWidth, videoHeight);
            }
        }
    };

    /**
     * 播放完成通知
     */
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            textureView.setKeepScreenOn(false);
            // Rewinding to 0 means a later start() replays from the beginning.
            playerView.seekTo(0);
            //销毁定时器
            jsbcTimerService.stopService();
            hasComplete = true;
            //播放完成
            if (playerListener != null) {
                // Position is reported as the full duration so a progress display ends exactly at
                // its total.
                playerListener.onProgressInfo(getDuration(), getDuration());
                playerListener.onPlayerComplete();
            }
        }
    };

    /**
     * 播放失败
     */
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            hasComplete = true;
            // Errors with -38 or Integer.MIN_VALUE in either code are consumed without telling the
            // listener; all others are reported as text.
            if (what == -38 || what == Integer.MIN_VALUE || extra == -38 || extra == Integer.MIN_VALUE) {
                return true;
            }
            if (playerListener != null) {
                playerListener.onPlayerError("play error " + what + "   " + extra);
            }
            return true;
        }
    };

    /**
     * Media 信息监听
     */
    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra) {
            // Loading is shown only after 1000 ms of buffering, and BUFFERING_END cancels the
            // pending message, so a 400 ms stall never calls onStartLoading.
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {// 视频开始整备，马上开始渲染
                //开始播放
                mHandler.sendEmptyMessage(8740);
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {// MediaPlayer暂时不播放，以缓冲更多的数据
                //开始缓冲
                mHandler.sendEmptyMessageDelayed(8739, 1000);
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {// 填充缓冲区后，MediaPlayer恢复播放/暂停
                //缓冲完成，启动播放
                mHandler.removeMessages(8739);
                mHandler.sendEmptyMessageDelayed(8740, 100);
            } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                if (textureView != null) {
                    // extra holds the rotation in degrees, applied to the whole view.
                    textureView.setRotation(extra);
                }
            } else if (what == IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                //视频不能seekTo，为直播视频
                Log.d("MediaPlayer info", "视频不能seekTo，为直播视频");
            } else {
                Log.d("MediaPlayer info", "onInfo ——> what：" + what);
            }
            return false;
        }
    };

    /**
     * 视频缓冲进度
     */
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        //更新跟随网速而变的缓冲百分比。
        @Override
        public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
            mBufferPercentage = percent;
        }
    };

    /**
     * 释放播放器
     */
    private void releasePlayer() {
        // Nulling playerView lets createPlayer build a new instance and lets stop() skip the call.
        if (playerView != null) {
            playerView.setDisplay(null);
            playerView.seekTo(0);
            //停止播放
            playerView.stop();
            playerView.reset();
            playerView.release();
            playerView = null;

            playerView = null;
        }
    }

    @Override
    public void release() {
        // Surface and SurfaceTexture are released after the player that drew into them; nulling
        // mSurfaceTexture makes the next available texture be adopted and the destroy callback
        // return true.
        super.release();
        //销毁定时器
        jsbcTimerService.stopService();
        //释放播放器实例
        releasePlayer();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

}
