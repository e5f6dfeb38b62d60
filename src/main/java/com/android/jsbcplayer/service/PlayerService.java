/*
 * Runs playback in the background and shows it as a media-style foreground notification backed by
 * a MediaSessionCompat. It requests audio focus, and pauses or releases it on focus loss. Commands
 * arrive as start intents whose "action" extra selects a case: 1 play, 2 pause, 3 stop, 6
 * previous, 7 play or pause, 8 next, 101 open the player page. The service's own notification
 * buttons send those same intents back to it. The fields chanelName, chanelText, chanelLogo and
 * currentBitMap are shared state. Each change rebuilds the whole notification through
 * resetNotificationImageView, which then posts it. A receiver pauses playback on a local
 * broadcast. On each minute tick it refreshes the title of a live radio programme.
 */
package com.android.jsbcplayer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.app.NotificationCompat;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.jsbcplayer.R;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.utils.OpenPlayerUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.io.Serializable;

public class PlayerService extends Service {

    public static final String TAG = "PlayerService";

    /**
     * Heard only through the LocalBroadcastManager registration in onCreate; on it, the receiver
     * pauses the stream.
     */
    public static final String UPDATE_CHANNEL_ACTION = "com.android.jsbcmasterapp.fragment.update_small_player_pause";

    public static final String FLAG_ACTION = "action";

    public static final String ONPLAY = "com.android.jsbcmasterapp.myplay";

    public static final String RADIO_ONPLAY = "com.android.jsbcmasterapp.radiomyplay";

    private String chanelLogo;
    private String chanelName;
    private String chanelText;

    private int playType;

    private PlayerBean currentProgram; //当前播放的节目数据

    /**
     * Also used, as its decimal string, as the notification channel id.
     */
    private int notificationId = 10101;

    private Bitmap defaultBitMap;

    private Notification updateNotification;

    private NotificationManager updateNotificationMgr;

    public AudioManager audiomanager;

    PendingIntent updatePendingIntent;
    PendingIntent startOrPauseIntent; //通知栏点击：播放 或 暂停
    PendingIntent preIntent; //通知栏点击：上一个
    PendingIntent lastIntent; //通知栏点击：下一个

    MediaSessionCompat sessionCompat;
    /**
     * One builder is reused, so each initNotification overwrites the title, artist and duration it
     * set last time.
     */
    MediaMetadataCompat.Builder metaData;

    /**
     * One shared style instance is reused; its compact-view indices are reset on every build to
     * match the buttons added.
     */
    NotificationCompat.DecoratedMediaCustomViewStyle mediaStyle = new NotificationCompat.DecoratedMediaCustomViewStyle();

    /**
     * Stays null until getCurrentBitMap finishes. Until then the notification has no large icon.
     */
    public Bitmap currentBitMap;

    NotificationChannel channel;

    /**
     * 音频焦点变化监听
     */
    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // 你已经得到了焦点 这个时候你可以做你想做的事了，比如播放音乐等
                    break;
                // Focus is given up here, so no more callbacks arrive until a new play intent
                // (action 1) calls requestAudioFocus again.
                case AudioManager.AUDIOFOCUS_LOSS:
                    //这个表示你已经失去焦点很长一段时间了，这个时候理应释放掉所有的资源
                    resetNotificationImageView(PlaybackStateCompat.STATE_PAUSED); //  客户端 暂停
                    audiomanager.abandonAudioFocus(audioFocusChangeListener);
                    JSBCMediaPlayerManager.getInstance().pause(); //  暂停流
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    //表示你暂时性的失去焦点，比如说来电等等，这里不做处理
                    break;
                // Both cases share the pause branch, but unlike a full loss they keep the focus
                // listener registered.
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    //暂时失去焦点且允许降低音量时，同样暂停播放
                    resetNotificationImageView(PlaybackStateCompat.STATE_PAUSED); //  客户端 暂停
                    JSBCMediaPlayerManager.getInstance().pause(); //  暂停流
                    break;
            }

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_CHANNEL_ACTION);
        filter.addAction(Intent.ACTION_TIME_TICK);
        //注册广播接收者
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter);
        // The minute tick is a system broadcast, which the local manager never delivers.
        registerReceiver(updateReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        // Must be set before any focus request or the LOSS branch, since both use it.
        audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        initSessionCompat();

        initIntent();
    }

    private void initSessionCompat() {
        sessionCompat = new MediaSessionCompat(this, getPackageName());
        // The session starts as playing at 1 ms and speed 1. None of the methods here change that
        // state later; the state argument only switches the icon.
        sessionCompat.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_SEEK_TO) //  显示拖动条
                .setState(PlaybackStateCompat.STATE_PLAYING, 1L, 1)
                .build());
        // These flags let hardware media buttons and transport controls reach this session.
        sessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS); //与硬件按钮交互
        sessionCompat.setActive(true);
        metaData = new MediaMetadataCompat.Builder();
    }

    private void initIntent() {
        // Distinct request codes (0–3) keep these PendingIntents separate. Intents differing only
        // in extras would otherwise match, and FLAG_UPDATE_CURRENT would overwrite one another's
        // action code. They are immutable, as Android 12 and later require them to say.
        updatePendingIntent = PendingIntent.getService(this, 0, new Intent()
                        .setClassName(getPackageName(), getClass().getName())
                        .putExtra(FLAG_ACTION, 101)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                PendingIntent.FLAG_IMMUTABLE);

        // Extras 6, 8 and 7 match the previous, next and play-or-pause cases in onStartCommand.
        preIntent = PendingIntent.getService(getApplicationContext(), 2, getPendingIntent()
                        .putExtra(FLAG_ACTION, 6),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        lastIntent = PendingIntent.getService(getApplicationContext(), 3, getPendingIntent()
                        .putExtra(FLAG_ACTION, 8),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        startOrPauseIntent = PendingIntent.getService(getApplicationContext(), 1, getPendingIntent()
                        .putExtra(FLAG_ACTION, 7),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void requestAudioFocus() {
        //下面开始尝试获取焦点了
        audiomanager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // These locals hide the fields of the same name. Only the explicit assignments below
        // change service state.
        String chanelLogo = null , chanelName = null , chanelText = null;
        PlayerBean program = null;
        int type = 0;

        if (intent != null) {
            // A missing extra reads as 0, which matches no case, so the intent does nothing.
            int action = intent.getIntExtra(FLAG_ACTION, 0);
            switch (action) {
                case 1: //播放
                    //  处理 audioFocus
                    requestAudioFocus();

                    //  CHANELLOGO
                    chanelLogo = intent.getStringExtra("chanelLogo");
                    // The logo and name replace the stored values only when non-empty, so a play
                    // intent without them keeps the previous channel. chanelText is always
                    // replaced, and a null or empty value shows as "正在播放...".
                    if (!TextUtils.isEmpty(chanelLogo)) {
                        this.chanelLogo =  chanelLogo;
                    }
                    //  CHANEL_NAME
                    chanelName = intent.getStringExtra("chanelName");
                    if (!TextUtils.isEmpty(chanelName)) {
                        this.chanelName = chanelName;
                    }
                    //  CHANEL_TEXT
                    chanelText = intent.getStringExtra("chanelText");
                    this.chanelText = chanelText;
                    //  playtype
                    type = intent.getIntExtra("playType", 0);
                    playType = type;
                    //  BEAN
                    Serializable bean = intent.getSerializableExtra("data");
                    // Without program data the notification is removed. The refresh below then
                    // builds one but posts nothing, because the manager has just been set to null.
                    if (bean == null) {
                        cancelNotification();
                    } else {
                        program = (PlayerBean) bean;
                        currentProgram = program;
                        // createNotification already refreshes the notification, and the image
                        // load refreshes it again once it ends, so a single play intent can
                        // rebuild the notification three times.
                        createNotification();
                        getCurrentBitMap();
                    }
                    resetNotificationImageView(1); //  客户端 播放
                    break;

                case 2: //暂停
                    resetNotificationImageView(PlaybackStateCompat.STATE_PAUSED); //  客户端 暂停
                    break;

                case 3: //停止
                    cancelNotification();
                    break;

                case 8: //下一个节目
                    JSBCMediaPlayerManager.getInstance().playNextProgram(false);
                    break;

                case 6: //上一个节目
                    JSBCMediaPlayerManager.getInstance().playLastProgram(false);
                    break;

                case 7: //播放或者暂停
                    JSBCMediaPlayerManager.getInstance().playOrPause();
                    break;

                case 101: //打开播放器界面
                    OpenPlayerUtils.openPlayerPage(getApplicationContext());
                    break;
            }
        }
        // START_STICKY lets the system restart the service with a null intent; the guard above
        // handles that case.
        return START_STICKY;
    }

    /**
     * 创建通知栏Notification
     */
    private void createNotification() {
        // A null manager means there is no notification yet. cancelNotification clears it again,
        // so the next play goes back to the foreground.
        if (updateNotificationMgr == null) { //  如果当前还未成功创建通知栏，则需创建
            defaultBitMap = BitmapFactory.decodeResource(getResources(), Res.getMipMapID("app_icon"));
            updateNotificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            updateNotificationMgr.cancel(notificationId);
            // Posts a placeholder: the package name as title and empty text, which shows as
            // "正在播放...". The refresh at the end of this method replaces it with the channel name.
            initNotification(getPackageName(), "", 1); //  1 表示播放状态

            //  前台服务 开启
            startForeground(notificationId, updateNotification);
        }

        //  创建完成后，更新 暂停和播放的view显示
        resetNotificationImageView(1);
    }

    private void initNotification(String title, String contentText, int state) {

        // A fresh builder is made on each call, so action buttons never pile up across refreshes.
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(this, String.valueOf(notificationId));

        // Below Android O only the small icon and priority are set, with no title, text, buttons
        // or media style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created once per service instance. This step uses
            // updateNotificationMgr, which createNotification sets.
            if (channel == null) {
                channel = new NotificationChannel(String.valueOf(notificationId), TAG, NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableVibration(false); //  弹出后不震动
                channel.enableLights(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                channel.setSound(null,null); //  弹出后不播放声音
                updateNotificationMgr.createNotificationChannel(channel);

                builder.setChannelId(String.valueOf(notificationId));
            }
            //  设置头部标题
            builder.setContentTitle(title);
            //  设置第二行文字内容
            builder.setContentText(TextUtils.isEmpty(contentText) ? "正在播放..." : contentText);
            //  设置背景颜色
            builder.setColorized(true);

            if (currentBitMap != null) {
                builder.setLargeIcon(currentBitMap);
            }

            builder.setContentIntent(updatePendingIntent);
            
            //根据当前类型判断是 直播电台 还是 节目回放电台播放使用
            if (JSBCMediaPlayerManager.getInstance().getPlayType() == 0) {
                //设置按钮事件
                builder.addAction(1 == state ? R.mipmap.note_btn_pause_ms : R.mipmap.note_btn_play_ms, null, startOrPauseIntent);
                // Play type 0 gets one play-or-pause button at index 0. Other types get previous,
                // play-or-pause and next at indices 0, 1 and 2. The compact indices must not
                // exceed the buttons added.
                mediaStyle.setShowActionsInCompactView(0); // # of buttons that are shown in the collapsed layout 与上面按钮个数对应
            } else {
                builder.addAction(R.mipmap.note_btn_pre_white, null, preIntent);
                builder.addAction(1 == state ? R.mipmap.note_btn_pause_ms : R.mipmap.note_btn_play_ms, null, startOrPauseIntent);
                builder.addAction(R.mipmap.note_btn_next_white, null, lastIntent);
                mediaStyle.setShowActionsInCompactView(0, 1, 2); // # of buttons that are shown in the collapsed layout 与上面按钮个数对应
            }

            //  controller 底部拖动条
            metaData.putString(MediaMetadataCompat.METADATA_KEY_TITLE, chanelName) //标题
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "") //art
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, JSBCMediaPlayer.getInstance().getDuration());//总时间
            // The duration comes from JSBCMediaPlayer, which reports 0 with no controller.
            sessionCompat.setMetadata(metaData.build());

            builder.setStyle(mediaStyle.setMediaSession(sessionCompat.getSessionToken()));

        }

        // This build runs on every API level, so updateNotification always holds the latest
        // version for notificationMgr to post.
        updateNotification = builder.setSmallIcon(Res.getMipMapID("app_icon"))
                .setPriority(Notification.PRIORITY_MAX).build();

    }

    /**
     * Returns a plain explicit intent. The request codes and extras added in initIntent tell the
     * buttons apart.
     */
    public Intent getPendingIntent() {
        return new Intent(getApplicationContext(), PlayerService.class);
    }


    /**
     * State 1 shows the pause icon, as playing. Any other value, such as STATE_PAUSED, shows the
     * play icon. The catch also covers a call that reaches channel creation before
     * createNotification has set the manager.
     */
    private void resetNotificationImageView(int state) {
        try {
            initNotification(chanelName,  chanelText, state);
            //  更新通知栏
            notificationMgr();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用UIL获取图片
     */
    public void getCurrentBitMap() {
        // Loads chanelLogo in the background. The callback may run after the notification is
        // cancelled; then its refresh builds but posts nothing.
        ImageLoader.getInstance().loadImage(getPlayImg(), null, MyApplication.initDisplayImageOptions(getApplicationContext()), new ImageLoadingListenerAdapter() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (null != loadedImage) {
                    currentBitMap = loadedImage;
                } else {
                    // When no bitmap arrives, the app icon is decoded as the large icon, so one is
                    // still set.
                    InputStream is = getResources().openRawResource(Res.getMipMapID("app_icon"));
                    currentBitMap = BitmapFactory.decodeStream(is);
                }

                resetNotificationImageView(1); //  客户端 播放
            }

        });
    }

    public String getPlayName() {
        return chanelName;
    }

    public String getPlayEpg() {
        // currentProgram is null until a play intent carries "data", so calling this earlier
        // throws.
        return currentProgram.getTitle();
    }

    public String getPlayImg() {
        return chanelLogo;
    }

    /**
     * 通知栏信息 更新
     */
    private void notificationMgr() {
        // With the manager null, as after cancelNotification, the rebuilt notification is not
        // posted.
        if (updateNotificationMgr != null) {
            updateNotificationMgr.notify(notificationId, updateNotification);
        }
    }


    /**
     * 通知栏信息 删除
     */
    private void cancelNotification() {
        // The null check makes repeat calls from stop, onDestroy and onTaskRemoved do nothing
        // after the first.
        if (updateNotificationMgr != null) {
            // The foreground notification can only go once the service leaves the foreground.
            stopForeground(true);
            updateNotificationMgr.cancel(notificationId);
            updateNotificationMgr = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered twice in onCreate, locally and with the system, so both
        // registrations are removed.
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);//取消注册的本地广播接收者
            unregisterReceiver(updateReceiver);
        }
        updateReceiver = null;

        // Leaves the foreground and removes the notification if it is still shown.
        cancelNotification();

        if (audiomanager != null) {
            // Gives up focus so the listener gets no callbacks after the service is gone.
            audiomanager.abandonAudioFocus(audioFocusChangeListener); // 关闭服务删除焦点监听
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removes the notification when the app's task is removed. The service itself is not
        // stopped here.
        cancelNotification();
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int PlayerStatus = msg.what;
            super.handleMessage(msg);
        }
    };

    //  接受播放控制广播
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The only other action either registration accepts is UPDATE_CHANNEL_ACTION, which
            // takes the else branch. There it pauses the stream without changing the notification.
            if (Intent.ACTION_TIME_TICK.equals(action)) {
                // A live radio stream is recognised as one that is playing, with play type 0 and a
                // reported duration of 0.
                if (JSBCMediaPlayer.getInstance().isPlaying()
                        && JSBCMediaPlayerManager.getInstance().getPlayType() == 0
                        && JSBCMediaPlayer.getInstance().getDuration() == 0) { //电台直播流且正在播放
                    long currentTime = SystemBiz.currentTimeMillis(); //获取当前时间
                    // The first programme whose bounds strictly contain now wins. With publish
                    // time 10:00, play time 11:00 and now 10:30, its title and summary become the
                    // notification text. At exactly 10:00 it does not match.
                    for (PlayerBean bean : JSBCMediaPlayerManager.getInstance().getPrograms()) {
                        if (bean.getPublishTime() < currentTime && bean.getPlayTime() > currentTime) { //开始和结束时间对应才进入if
                            chanelName = bean.getTitle();
                            chanelText = bean.getSummary();
                            resetNotificationImageView(1); //刷新通知栏
                            return;
                        }
                    }
                }
            } else {
                //  收到暂停广播 暂停播放
                JSBCMediaPlayerManager.getInstance().pause();
            }
        }

    };

}
