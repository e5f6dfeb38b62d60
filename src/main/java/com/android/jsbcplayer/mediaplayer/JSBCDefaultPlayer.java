/*
 * Plays media with an IjkMediaPlayer drawn into a TextureView and reports lifecycle events as JSON
 * messages through DefinitionMsgUtil. setVideoPath releases the old player, Surface and texture,
 * then builds and configures a new player, registers its listeners, re-attaches the view, sets the
 * data source and prepares asynchronously. onPrepared then restores the speed and calls start, and
 * start, pause, stop and completion also start or stop the inherited TimerService. The
 * SurfaceTexture is state shared by the view callbacks and setSurface: it is adopted once, kept
 * across detach and re-attach, and cleared only by release.
 */
package com.android.jsbcplayer.mediaplayer;

import android.content.Context;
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

import com.android.jsbcplayer.utils.SmallestViewKeys;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class JSBCDefaultPlayer extends BasePlayerController {
    // Handler message ids for delayed loading start / end notifications
    private static final int MSG_LOADING_START = 8739;
    private static final int MSG_LOADING_END = 8740;

    /**
     * Underlying IjkMediaPlayer; null from releasePlayer until the next createPlayer.
     */
    private IjkMediaPlayer playerView;
    private TextureView textureView;
    private int mBufferPercentage;
    /**
     * Wraps mSurfaceTexture; created lazily in setSurface and released in release.
     */
    private Surface mSurface;
    /**
     * Whether a texture is held decides if onSurfaceTextureAvailable adopts a new texture or
     * restores this one.
     */
    private SurfaceTexture mSurfaceTexture;

    /**
     * Handler(Callback) binds to the looper of the thread constructing the player and turns the
     * delayed ids into loading messages: -1 for start, 0 for end.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOADING_START:
                    DefinitionMsgUtil.onPlayerLoading(-1);
                    break;
                case MSG_LOADING_END:
                    DefinitionMsgUtil.onPlayerLoading(0);
                    break;
            }
            return false;
        }
    });
    /**
     * Saved by releasePlayer and reapplied by createPlayer, so a new source keeps the previous
     * speed; starts at 1.
     */
    private float speed = 1;


    protected JSBCDefaultPlayer(Context context) {
        super(context);
        // createPlayer runs first so the player exists when initNeedStep creates the TimerService.
        createPlayer();
        initNeedStep();
    }

    private void createPlayer() {
        // Builds a player only when none exists; the TextureView survives release, so later calls
        // reuse it and its surface listener.
        if (playerView == null) {
            playerView = new IjkMediaPlayer();
            // 15728640 is 15 x 1024 x 1024.
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 15728640);
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            // With this off, the player waits after preparation; mOnPreparedListener calls start()
            // itself.
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
            playerView.setOption(2, "skip_loop_filter", 48);
            playerView.setAudioStreamType(AudioManager.STREAM_MUSIC);
            playerView.setScreenOnWhilePlaying(true);
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1); //清除DNS缓存
            // 开启 音频 变速 播放功能【当 欲开启变速 播放时，则设置成1即可】
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
            playerView.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        if (textureView == null) {
            textureView = new TextureView(mContext);
            textureView.setSurfaceTextureListener(textureListener);
        }
        // Reapplies the speed kept in the speed field.
        setPlaySpeed(speed);
    }

    @Override
    public void seekTo(int msec) {
        // Seeking from a paused state resumes playback through start(), so the timer runs again
        // and the start message is sent.
        if (!playerView.isPlaying())
            start();
        playerView.seekTo(msec);
    }

    @Override
    public void setLoop(boolean loop) {
        super.setLoop(loop);
        // Applies to the current player only; setVideoPath builds a new player without re-applying
        // the flag.
        if (playerView != null) {
            playerView.setLooping(loop);
        }
    }

    @Override
    public void setVideoPath(String path) {
        // The URL is stored first, even when empty; an empty or null path then returns without
        // touching the current player.
        try {
            super.setVideoPath(path);
            if (TextUtils.isEmpty(path)) {
                return;
            }
            release();
            createPlayer();
            // Listeners go on here because createPlayer does not register them.
            openMediaPlayer();
            // Removing and re-adding makes the view detach and attach again, so it can produce a
            // new surface texture; release just cleared mSurfaceTexture, so
            // onSurfaceTextureAvailable adopts it and prepares again.
            if (textureView.getParent() != null) {
                ViewGroup parent = (ViewGroup) textureView.getParent();
                parent.removeView(textureView);
                parent.addView(textureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }

            playerView.setDataSource(currentPlayUrl);
            // If no texture is held yet, the player gets a null surface until
            // onSurfaceTextureAvailable supplies one.
            setSurface();
        } catch (IOException e) {
            // A data source IOException is only logged, leaving the new player unprepared.
            Log.d("iMediaPlayer", e.getMessage());
        }

    }

    @Override
    public void pause() {
        playerView.pause();
        // Stops the TimerService together with playback, then broadcasts pause state 3.
        jsbcTimerService.stopService();
        DefinitionMsgUtil.onPlayerPause();
    }

    @Override
    public void stop() {
        // The timer stop and stop message run even when no player exists.
        if (playerView != null)
            playerView.stop();
        jsbcTimerService.stopService();
        DefinitionMsgUtil.onPlayerStop();
    }

    @Override
    public void start() {
        playerView.start();
        jsbcTimerService.startService();
        DefinitionMsgUtil.onPlayerStart();
    }

    @Override
    public boolean isPlaying() {
        return playerView.isPlaying();
    }

    @Override
    public void setPlaySpeed(float speed) {
        // Exceptions from setSpeed are ignored, so this call does not throw.
        try {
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
        // The long position in milliseconds is narrowed to int.
        return (int) playerView.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return (int) playerView.getDuration();
    }

    @Override
    public void sendVideoProgress() {
        super.sendVideoProgress();
        // Sends position and duration in one progress message.
        DefinitionMsgUtil.onPlayerProgress(getCurrentPosition(), getDuration());
    }

    @Override
    protected void initListener() {

    }

    private void openMediaPlayer() {
        // Keeps the screen on while the view shows; completion turns this off.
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
        public void onSurfaceTextureAvailable(SurfaceTexture surface,
                                              int width, int height) {
            // First availability adopts the texture, registers listeners and attaches a Surface,
            // which also prepares. Otherwise the held texture goes back to the view so rendering
            // continues on the texture the existing Surface wraps.
            if (mSurfaceTexture == null) {
                mSurfaceTexture = surface;
                openMediaPlayer();
                setSurface();
            } else {
                textureView.setSurfaceTexture(mSurfaceTexture);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                                int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(
                SurfaceTexture surfaceTexture) {

            // Playback pauses once the view's surface goes away.
            if (playerView != null) {
                playerView.pause();
            }

            // Returns false while a texture is held, so it survives for reuse; returns true when
            // none is held, letting the view release it.
            return mSurfaceTexture == null;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Broadcasts prepare state 0, then reapplies the player's own speed and publishes its
            // label before starting.
            DefinitionMsgUtil.onPlayerPrepare();
            float playSpeed = getPlaySpeed();
            setPlaySpeed(playSpeed);
            // Speed 1 shows the normal-speed label; any other, e.g. 1.5, shows "倍速 x1.5".
            DefinitionMsgUtil.onPlayerTextValue(SmallestViewKeys.SPEED, playSpeed == 1 ? "正常速度" : "倍速 x" + playSpeed);
            // Needed because start-on-prepared is off; it also starts the timer and sends start
            // state 2.
            start();
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener =
            new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                    int videoWidth = mp.getVideoWidth();
                    int videoHeight = mp.getVideoHeight();
                    int videoSarNum = mp.getVideoSarNum();
                    int videoSarDen = mp.getVideoSarDen();
                    // Width over height, scaled by the sample aspect ratio when both parts are
                    // positive: 720 x 576 with SAR 16:15 gives 1.25 x 16 / 15 ≈ 1.333.
                    float videoRatio = (float) videoWidth / videoHeight;
                    if (videoSarNum > 0 && videoSarDen > 0) {
                        videoRatio = videoRatio * videoSarNum / videoSarDen;
                    }
                    Log.d("iMediaPlayer", "videoRatio=" + videoRatio);
                    DefinitionMsgUtil.onPlayerInfo(videoRatio, mp.getDuration());
                }
            };

    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Rewinds to position 0 and stops the timer without calling stop().
            textureView.setKeepScreenOn(false);
            playerView.seekTo(0);
            jsbcTimerService.stopService();
            DefinitionMsgUtil.onPlayerComplete();
        }
    };

    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Codes -38 and Integer.MIN_VALUE in either argument send nothing; other pairs are
            // sent with both numbers, e.g. "play error 1   -1004".
            if (what != -38 && what != Integer.MIN_VALUE &&
                    extra != -38 && extra != Integer.MIN_VALUE) {
                DefinitionMsgUtil.onPlayerError("play error " + what + "   " + extra);
            }
            // Returns true for every error, marking it handled.
            return true;
        }
    };

    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // Rendering start ends loading at once.
                mHandler.sendEmptyMessage(MSG_LOADING_END);
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                // Buffering start is announced only after 1000 ms, so a stall that ends sooner is
                // cancelled below and shows no loading message.
                mHandler.sendEmptyMessageDelayed(MSG_LOADING_START, 1000);
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // Cancels a pending start, then sends the end 100 ms later.
                mHandler.removeMessages(MSG_LOADING_START);
                mHandler.sendEmptyMessageDelayed(MSG_LOADING_END, 100);
            } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                // extra is applied as the view rotation in degrees.
                if (textureView != null)
                    textureView.setRotation(extra);
            } else if (what == IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                Log.d("MediaPlayer info", "视频不能seekTo，为直播视频");
            } else {
                Log.d("MediaPlayer info", "onInfo ——> what：" + what);
            }
            return false;
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener =
            new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    mBufferPercentage = percent;
                }
            };

    private void setSurface() {
        try {
            // The Surface is built once per held texture; without a texture it stays null.
            if (mSurface == null && mSurfaceTexture != null) {
                mSurface = new Surface(mSurfaceTexture);
            }
            playerView.setSurface(mSurface);
            // Preparation starts on every setSurface call; any exception from setSurface or
            // prepareAsync is ignored.
            playerView.prepareAsync();
        } catch (Exception e) {
        }
    }

    private void releasePlayer() {
        if (playerView != null) {
            // The speed is saved before release so createPlayer can restore it on the next player.
            speed = playerView.getSpeed(0);
            playerView.setDisplay(null);
            // Rewinds, stops, resets and releases before dropping the reference.
            playerView.seekTo(0);
            playerView.stop();
            playerView.reset();
            playerView.release();
            playerView = null;
            playerView = null;
        }
    }

    @Override
    public void release() {
        super.release();
        // The player is released before the Surface and texture it renders into, and all three end
        // null, so the next setVideoPath and surface callback build them again.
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
