/*
 * Builds the player's "more" panel. In initView it wires the play-mode and screen-fit text
 * options, a horizontal row of share icons, and the brightness and volume seek bars, each seeded
 * from the current player, window or system state. A tap on an option in onClick recolors the
 * chosen TextView through setItemSelect, pushes the setting to the skin view from
 * JSBCMediaPlayerManager, then dismisses the panel. Share icons go through onItemClick to a share
 * dialog or a poster screen for the current program. Brightness changes only the host Activity's
 * window, while volume changes the system music stream.
 */
package com.android.jsbcplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.PosterActivity;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.utils.PlayerSettingUtil;
import com.android.jsbcplayer.widget.adapter.BaseRecyclerViewAdapter;
import com.android.jsbcplayer.widget.adapter.BaseViewHolder;

import java.util.List;

/**
 * 更多功能
 */
public class MoreFunView extends FunctionView<MoreFunView.ShareItemBean> {
    private static final String TAG = "MoreFunView";
    private SeekBar mVoiceSeekBar;
    private SeekBar mBrightSeekBar;
    private LinearLayout mPlayModeLayout;
    /**
     * Read once from the skin view in initView; it only decides which play-mode option starts
     * highlighted.
     */
    private int mPlayMode;
    private int[] playIds;
    private int[] layoutIds;
    private int mScreenLayoutMode;
    private float mBrightness = -1;

    private LottieAnimationView lottieBrightnessIcon;
    private LottieAnimationView lottieVolumeIcon;

    public MoreFunView(Context context) {
        super(context);
    }

    /**
     * Share items take their type by index from values(), so the order of constants decides which
     * type each icon in shareIds gets.
     */
    private enum ShareType {
        MOMENTS, WECHAT, PHOTO, COLLECT;
    }

    static class ShareItemBean extends BaseBean {
        int iconResId;
        ShareType type;
    }

    /**
     * Index i pairs with ShareType.values()[i], so with two icons only MOMENTS and WECHAT items
     * are built.
     */
    private static int[] shareIds = {
            Res.getDrawableID("ic_wx_moments"), Res.getDrawableID("ic_wx")};

    @Override
    public int getLayoutId() {
        return Res.getLayoutID("fun_view_more");
    }

    @Override
    public void initView() {
        findViewById(getWidgetId("play_list")).setOnClickListener(this);
        findViewById(getWidgetId("single_cycle")).setOnClickListener(this);
        findViewById(getWidgetId("auto_size")).setOnClickListener(this);
        findViewById(getWidgetId("full_screen")).setOnClickListener(this);

        mVoiceSeekBar = findViewById(getWidgetId("voice_seek_bar"));
        mBrightSeekBar = findViewById(getWidgetId("bright_seek_bar"));
        mPlayModeLayout = findViewById(getWidgetId("play_mode"));

        lottieBrightnessIcon = findViewById(getWidgetId("bright_icon"));
        lottieVolumeIcon = findViewById(getWidgetId("volume_icon"));

        // The play-mode row is shown only when the manager has a non-empty program list; a null
        // list hides it too.
        List<PlayerBean> playerBeans = JSBCMediaPlayerManager.getInstance().getPrograms();
        if (playerBeans != null && !playerBeans.isEmpty()) {
            mPlayModeLayout.setVisibility(VISIBLE);
        } else {
            mPlayModeLayout.setVisibility(GONE);
        }

        // One share item per icon; mData is inherited from FunctionView and is filled before the
        // adapter is created over it.
        for (int i = 0; i < shareIds.length; i++) {
            ShareItemBean shareItemBean = new ShareItemBean();
            shareItemBean.iconResId = shareIds[i];
            shareItemBean.type = ShareType.values()[i];
            mData.add(shareItemBean);
        }
        mRecyclerView.setAdapter(new BaseRecyclerViewAdapter<>(mData, getiAdapter()));

        // Window brightness runs 0 to 1 and is scaled by 100 for the seek bar, e.g. 0.5 gives
        // progress 50.
        int icBrightValue = (int) (getCurrentBrightness() * 100);
        mBrightSeekBar.setProgress(icBrightValue);
        // The icon animation runs opposite to brightness: full brightness shows frame progress 0
        // and the dimmest shows 1.
        lottieBrightnessIcon.setProgress(1 - getCurrentBrightness());
        lottieBrightnessIcon.setImageAssetsFolder("lottie/brightness_icon/images");
        lottieBrightnessIcon.setAnimation("lottie/brightness_icon/brightness_icon.json");
        mBrightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Float division turns progress into 0 to 1, e.g. 30 of max 100 gives 0.3, so the
                // icon goes to 0.7 and the window to 0.3.
                float value = (float) seekBar.getProgress() / seekBar.getMax();
                lottieBrightnessIcon.setProgress(1 - value);
                setWindowBrightness(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        lottieVolumeIcon.setImageAssetsFolder("lottie/volume_icon/images");
        lottieVolumeIcon.setAnimation("lottie/volume_icon/volume_icon.json");
        // getAudioDisplayPercent is on the seek bar's scale, so dividing by 100 turns it into the
        // 0 to 1 animation progress.
        lottieVolumeIcon.setProgress(getAudioDisplayPercent() / 100f);

        mVoiceSeekBar.setProgress(getAudioDisplayPercent());
        mVoiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seek position as a fraction of its max, e.g. 50 of 100 gives 0.5, which sets the
                // music stream to half its maximum.
                float value = progress / (float) seekBar.getMax();
                setVolumeValue(value);
                lottieVolumeIcon.setProgress(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        playIds = new int[]{getWidgetId("play_list"), getWidgetId("single_cycle")};
        layoutIds = new int[]{getWidgetId("auto_size"), getWidgetId("full_screen")};
        // The current skin state is read so the highlighted options match the settings already in
        // force when the panel opens.
        mPlayMode = JSBCMediaPlayerManager.getInstance().getPlayerSkinView().getPlayType();
        mScreenLayoutMode = JSBCMediaPlayerManager.getInstance().getPlayerSkinView().getFixType();
        // 21: 列表播放, 23: 自适应大小
        setItemSelect(mPlayMode == PlayerSettingUtil.PLAY_LIST ? getWidgetId("play_list") :
                getWidgetId("single_cycle"), playIds);
        // Any fix type other than FIX_CENTER highlights full_screen, just as any play type other
        // than PLAY_LIST highlights single_cycle.
        setItemSelect(mScreenLayoutMode == PlayerSettingUtil.FIX_CENTER ? getWidgetId("auto_size") :
                getWidgetId("full_screen"), layoutIds);
    }

    /**
     * Binds each share item to the item_share layout and sends icon taps to onItemClick with the
     * bound bean and position.
     */
    private BaseRecyclerViewAdapter.IAdapter<ShareItemBean, ShareVH> getiAdapter() {
        return new BaseRecyclerViewAdapter.IAdapter<ShareItemBean, ShareVH>() {
            @Override
            public int getItemLayoutId() {
                return Res.getLayoutID("item_share");
            }

            @Override
            public ShareVH createVH(View view, int viewType) {
                return new ShareVH(view);
            }

            @Override
            public void onBindVH(ShareVH holder, final ShareItemBean bean, final int position) {
                holder.imageView.setImageResource(bean.iconResId);
                holder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(v, bean, position);
                    }
                });
            }
        };
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Share icons are laid out in one horizontal, non-reversed row.
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
    }

    @Override
    public void onClick(View v) {
        // Widget ids are resolved by name on each click and compared with the clicked view's id; a
        // view matching none is ignored.
        int widgetId = v.getId();
        if (widgetId == getWidgetId("play_list")) { // 列表播放
            setItemSelect(widgetId, playIds);
            playByList();
        } else if (widgetId == getWidgetId("single_cycle")) { // 单视频循环
            setItemSelect(widgetId, playIds);
            singleCyclePlay();
        } else if (widgetId == getWidgetId("auto_size")) { // 自适应大小
            setItemSelect(widgetId, layoutIds);
            screenLayoutAutoSize();
        } else if (widgetId == getWidgetId("full_screen")) { // 全屏幕铺满
            setItemSelect(widgetId, layoutIds);
            screenLayoutFullScreen();
        }
    }

    @Override
    public void onItemClick(View v, ShareItemBean bean, int position) {
        // Only MOMENTS and WECHAT items are in the list built in initView, so the other cases are
        // not reached from that list.
        switch (bean.type) {
            case COLLECT:
                shareToCollect();
                break;
            case MOMENTS:
                shareToWechat();
                break;
            case WECHAT:
                shareMoments();
                break;
            case PHOTO:
                shareToPhoto();
                break;
        }
    }

    private void shareToCollect() {
        showToast("shareToCollect");
    }

    private void collect() {
        HomBiz.getInstance().collection(getContext(), "", 0, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int state, String message, BaseBean bean) {
                ToastUtils.toast(getContext(), message);
            }
        });
    }

    private void shareToPhoto() {
        // The screen state is toggled and the panel dismissed before the poster screen starts.
        JSBCMediaPlayerManager.getInstance().changeScreenState();// 切换屏幕状态
        onViewDismiss();

        PlayerBean currentPlayerBean = JSBCMediaPlayerManager.getInstance().getCurrentProgram();
        // Nothing is launched when there is no current program, though the screen state and the
        // panel have already changed.
        if (currentPlayerBean != null) {
            Context context = getContext();
            Intent intent = new Intent(context, PosterActivity.class);
            intent.putExtra("title", currentPlayerBean.getTitle());
            intent.putExtra("shareUrl", currentPlayerBean.getShareUrl());
            intent.putExtra("poster", currentPlayerBean.getShareUrl());
            // The preference is written before startActivity, so it is already stored when the
            // poster screen opens.
            com.android.jsbcmasterapp.utils.Utils.saveData(context, "newPoster", "hide");
            context.startActivity(intent);
        }
    }

    private void shareMoments() {
        shareTo(0);
    }

    private void shareToWechat() {
        shareTo(1);
    }

    private void shareToQQ() {
        shareTo(2);
    }

    /**
     * 列表播放
     */
    private void playByList() {
        JSBCMediaPlayerManager.getInstance().getPlayerSkinView().setPlayType(PlayerSettingUtil.PLAY_LIST);
        onViewDismiss();
    }

    /**
     * 全屏幕铺满
     */
    private void screenLayoutFullScreen() {
        JSBCMediaPlayerManager.getInstance().getPlayerSkinView().setFixType(PlayerSettingUtil.FIX_XY);
        onViewDismiss();
    }

    /**
     *  自适应大小
     */
    private void screenLayoutAutoSize() {
        JSBCMediaPlayerManager.getInstance().getPlayerSkinView().setFixType(PlayerSettingUtil.FIX_CENTER);
        onViewDismiss();
    }

    /**
     * 单视频 循环播放
     */
    private void singleCyclePlay() {
        JSBCMediaPlayerManager.getInstance().getPlayerSkinView().setPlayType(PlayerSettingUtil.SINGLE_LOOP);
        onViewDismiss();
    }

    /**
     * 分享
     */
    private void shareTo(int type) {
        // Without a current program there is nothing to share, so it returns silently and no
        // dialog is made.
        PlayerBean playerBean = JSBCMediaPlayerManager.getInstance().getCurrentProgram();
        if (playerBean == null) {
            return;
        }
        ShareDialog shareDialog = new ShareDialog(getContext(), false,
                playerBean.getTitle(), playerBean.getSummary(),
                playerBean.getCoverImage(), playerBean.getShareUrl());
        // The platform index comes from the callers: shareMoments passes 0, shareToWechat 1 and
        // shareToQQ 2.
        shareDialog.sharePlatformSelect(type);
    }

    /**
     * Every TextView among ids gets the normal color except the one matching widgetId, which gets
     * the selected color. Ids whose view is not a TextView are skipped.
     */
    private void setItemSelect(int widgetId, int[] ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view instanceof TextView) {
                if (id != widgetId) {
                    ((TextView) view).setTextColor(getResources().getColor(Res.getColorID("more_fun_view_normal")));
                } else {
                    ((TextView) view).setTextColor(getResources().getColor(Res.getColorID("select_text")));
                }
            }
        }
    }

    /**
     * 获取当前屏幕亮度
     */
    private float getCurrentBrightness() {
        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException.
        Activity context = (Activity) getContext();
        float brightness = context.getWindow().getAttributes().screenBrightness;
        // A window brightness of -1 (BRIGHTNESS_OVERRIDE_NONE) means the window follows the system
        // setting, so that setting is read instead.
        if (brightness == -1) {
            try {
                int value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                // The system value is scaled to 0 to 1, e.g. 128 of max 255 gives about 0.50. A
                // value above the max, or a failed read, leaves -1.
                if (value <= getBrightnessMax()) {
                    brightness = value * 1f / getBrightnessMax();
                }
            } catch (Exception e) {

            }
        }
        // Any brightness still unknown, or zero, is shown as the midpoint 0.5.
        if (brightness == -1 || brightness <= 0) {
            brightness = 0.5f;
        }
        return brightness;
    }

    /**
     * 获取系统亮度最大值
     */
    private int getBrightnessMax() {
        try {
            Resources system = Resources.getSystem();
            // The framework's own maximum is looked up by resource name. getIdentifier returns 0
            // when the resource is absent, and 255 is then used.
            int id = system.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            return id != 0 ? system.getInteger(id) : 255;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getBrightnessMax: " + e.getMessage());
            return 255;
        }
    }

    private void setWindowBrightness(float brightness) {
        Activity context = (Activity) getContext();
        Window window = context.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        // The value is clamped to 0.01 to 1, so seek position 0 gives 0.01 rather than 0 or the -1
        // "follow system" value.
        if (lp.screenBrightness > 1.0f) {
            lp.screenBrightness = 1.0f;
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
        }
        window.setAttributes(lp);
    }

    private void setVolumeValue(float volumeValue) {
        final int max = getAudioManger().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The fraction maps onto the stream's own steps with truncation, e.g. 0.5 of max 15 gives
        // 7. The clamp keeps the result within 0 to max.
        int voiceProgress = (int) (volumeValue * max);
        if (voiceProgress > max) {
            voiceProgress = max;
        } else if (voiceProgress < 0) {
            voiceProgress = 0;
        }
        // Flags 0 change the volume without showing the system volume UI.
        getAudioManger().setStreamVolume(AudioManager.STREAM_MUSIC, voiceProgress, 0);
    }

    /**
     * 获取音量在视图中显示的百分比
     */
    private int getAudioDisplayPercent() {
        int audioCurrentPercent = getAudioManger().getStreamVolume(AudioManager.STREAM_MUSIC);
        // A negative reading is treated as 0.
        audioCurrentPercent = audioCurrentPercent < 0 ? 0 : audioCurrentPercent;
        float maxVolume = getAudioManger().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The float max avoids integer division, e.g. volume 5 of 15 on a seek bar with max 100
        // gives 33.
        return (int) ((audioCurrentPercent / maxVolume) * mVoiceSeekBar.getMax());
    }

    private AudioManager getAudioManger() {
        return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Holds the share icon view found by the share_icon id in each item layout.
     */
    static class ShareVH extends BaseViewHolder {
        ImageView imageView;

        public ShareVH(View rootView) {
            super(rootView);
            imageView = rootView.findViewById(Res.getWidgetID("share_icon"));
        }
    }

}
