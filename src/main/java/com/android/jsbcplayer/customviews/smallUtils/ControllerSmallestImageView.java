/*
 * Image-button widget: setUnitData copies the bean's normal and selected image, its key and its
 * text style, then draws the icon for the current selection. An image URL starting with http is
 * loaded with Glide; otherwise the key picks a built-in mipmap, tinted with the bean's tint
 * colour. Selection changes arrive through setImageSelect, lockChanged, videoAudioChanged and
 * setIsFullScreen, driven by the base class's cache replay and events. The timer key also shows
 * its remaining-time text beside the icon through setTextValue and refreshProgress, and the
 * next-program key takes its visibility from the player state rather than the cache.
 */
package com.android.jsbcplayer.customviews.smallUtils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.jsbcplayer.R;
import com.android.jsbcmasterapp.view.baseview.CImageView;
import com.android.jsbcmasterapp.view.baseview.CTextView;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.SmallestUnitBean;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.utils.SmallestViewKeys;
import com.android.jsbcplayer.utils.manager.SmallestUnitInteractiveManager;
import com.bumptech.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

import ren.solid.library.utils.ViewUtils;

/**
 * 图片切换控件
 *
 * 用来切换播放控件约定好的数据
 */
public class ControllerSmallestImageView extends BaseSmallestUnitView {
    /**
     * Assigned in initView, which runs during the superclass constructor; these fields carry no
     * initializers, which would otherwise reset them after initView.
     */
    private CImageView imageView;
    private CTextView textView;
    private LinearLayout relateBody;

    /**
     * Copied from the bean in setUnitData, so id stays null until then; setImageView returns early
     * while id is empty.
     */
    private String src, selected, id;
    /**
     * Reported by isSelected() and set by lockChanged and videoAudioChanged; it stays false until
     * one of them runs.
     */
    private boolean isSelected = false;
    private int timingTime = 0;
    private int settingTimer = 0;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Latest remark for the timer key; an empty value means no timer text is shown.
     */
    private String timerText;
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            refreshProgress();
        }
    };

    /**
     * Empty text clears and hides the label and shows the plain timer icon; otherwise the label
     * update is posted to the label's message queue, while the active timer icon is set at once.
     */
    private void refreshProgress() {
        if (TextUtils.isEmpty(timerText)) {
            textView.setText("");
            textView.setVisibility(GONE);
            imageView.setImageResource(Res.getMipMapID("ic_play_timer"));
        } else {
            textView.post(new Runnable() {
                @Override
                public void run() {
                    textView.setText(timerText);
                    if (textView.getVisibility() == GONE) {
                        textView.setVisibility(VISIBLE);
                    }
                }
            });
            imageView.setImageResource(Res.getMipMapID("ic_play_timer_s"));
        }
    }

    /**
     * 判断图片是LOCK使用
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    imageView.setImageResource(R.mipmap.ic_lock_open);
                    break;
                case 0:
                    imageView.setImageResource(R.mipmap.ic_lock_ed);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public ControllerSmallestImageView(Context context) {
        super(context);
    }

    public ControllerSmallestImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControllerSmallestImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // Inflating into this adds the layout's views as children, and the ids looked up below
        // must exist in that layout.
        LayoutInflater.from(context).inflate(Res.getLayoutID("layout_vc_image_view"), this);
        imageView = findViewById(Res.getWidgetID("iv_image"));
        this.textView = findViewById(Res.getWidgetID("tv_time_read"));
    }

    @Override
    public void setUnitData(SmallestUnitBean childBean) {
        // The bean must be non-null here, because its fields are read right after the base call.
        super.setUnitData(childBean);
        src = childBean.image;
        selected = childBean.imageSecond;
        id = childBean.key;
        // Draws with the stored flag, which is false on a new widget, so the normal image is shown
        // first.
        setImageView(isSelected);
        initTextView();
    }

    @Override
    public void setControllerManager(boolean isSmall) {
        super.setControllerManager(isSmall);
        if (!TextUtils.isEmpty(id)) {
            // The next-program button is shown only when a player view exists and the program list
            // has more than one program. This overrides any cached visibility for that key.
            if (id.equals(SmallestViewKeys.NEXT_PROGRAM)) {
                if (JSBCMediaPlayer.getInstance().getPlayerView() == null) {
                    showSelf(false);
                    return;
                }
                boolean hasMultiplePrograms = JSBCMediaPlayerManager.getInstance().getPrograms().size() > 1;
                showSelf(hasMultiplePrograms);
            } else if (SmallestUnitInteractiveManager.cacheVisible.containsKey(id)) {
                boolean visible = SmallestUnitInteractiveManager.cacheVisible.get(id);
                showSelf(visible);
            }
        }
    }

    @Override
    public void setImageSize(int width, int height) {
        super.setImageSize(width, height);
        // Sizes arrive in dp, and only positive values are converted, so negative values such as
        // MATCH_PARENT (-1) pass through unchanged.
        if (width > 0) {
            width = ViewUtils.dp2px(getContext(), width);
        }
        if (height > 0) {
            height = ViewUtils.dp2px(getContext(), height);
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // A view not yet added to a parent has no params, so plain ViewGroup params are created
        // for it.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        setLayoutParams(layoutParams);
        // Widgets taller than 24dp inset the icon equally on all sides so that its height stays at
        // about 24dp; for example, a height of 40dp gives a margin of (px(40) - px(24)) / 2, about
        // 8dp per side. The cast requires the image view to hold RelativeLayout params.
        if (height > ViewUtils.dp2px(getContext(), 24)) {
            RelativeLayout.LayoutParams imageLayoutParams = (LayoutParams) imageView.getLayoutParams();
            int margin = (height - ViewUtils.dp2px(getContext(), 24)) / 2;
            imageLayoutParams.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(imageLayoutParams);
        }
    }

    /**
     * 根据状态（isSelected, src） 显示不同的ImageView
     *
     * @param isSelected
     * @param src
     */
    private void setViewTypeByState(boolean isSelected, String src) {
        // A value starting with "http" (https included) is loaded with Glide and gets no tint from
        // this method; any other value, empty included, falls back to the icon chosen by key.
        if (!TextUtils.isEmpty(src) && src.startsWith("http")) {
            Glide.with(getContext()).load(src).into(imageView);
        } else {
            // Keys not listed below leave the image unchanged.
            if (id.equals(SmallestViewKeys.LOCK)) {
                setImageToThis(isSelected ? Res.getMipMapID("ic_lock_ed") : Res.getMipMapID("ic_lock_open"), isSmall);
            } else if (id.equals(SmallestViewKeys.BACK)) {
                setImageToThis(Res.getMipMapID("ic_return_back"), isSmall);
            } else if (id.equals(SmallestViewKeys.VIDEO_OR_AUDIO)) {
                setImageToThis(isSelected ? R.mipmap.ic_listener_to_video : R.mipmap.ic_video_to_listener, isSmall);
            } else if (id.equals(SmallestViewKeys.TV_PROJECT)) {
                setImageToThis(isSelected ? R.mipmap.ic_tv_projection_playing : R.mipmap.ic_tv_projection, isSmall);
            } else if (id.equals(SmallestViewKeys.MORE)) {
                setImageToThis(R.mipmap.ic_more, isSmall);
            } else if (id.equals(SmallestViewKeys.NEXT_PROGRAM)) {
                setImageToThis(R.mipmap.ic_next_program, isSmall);
            } else if (id.equals(SmallestViewKeys.PLAY_SMALL)) {
                setImageToThis(R.mipmap.ic_play_small_screen, isSmall);
            } else if (id.equals(SmallestViewKeys.FULL_SCREEN)) {
                setImageToThis(isSelected ? R.mipmap.ic_play_fullscreen_leave : R.mipmap.ic_play_fullscreen, isSmall);
            } else if (id.equals(SmallestViewKeys.TIMER)) {
                // The timer label is visible only while the widget is selected.
                setImageToThis(isSelected ? R.mipmap.ic_play_timer_s : R.mipmap.ic_play_timer, isSmall);
                if (textView != null) {
                    textView.setVisibility(isSelected ? VISIBLE : GONE);
                }
            }

        }
    }

    @Override
    public void setImageSelect(boolean isSelect) {
        super.setImageSelect(isSelect);
        setImageView(isSelect);
    }


    /**
     * ImageView 被选中时的图片
     */
    private void setImageView(boolean isSelected) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // A selected widget uses the bean's imageSecond and an unselected one uses its image; for
        // example, setImageView(true) with an http imageSecond loads that URL.
        setViewTypeByState(isSelected, isSelected ? selected : src);
    }

    /**
     * 设置图片并着色
     *
     * @param resId
     */
    private void setImageToThis(int resId, boolean isSmall) {
        // The tint colour string must be parseable by Color.parseColor, such as "#RRGGBB", or it
        // throws IllegalArgumentException.
        if (isSmall) {
            imageView.setImageResource(resId);
            imageView.setColorFilter(Color.parseColor(childBean.getTintColor()));
        } else {
            imageView.setImageResource(resId);
            imageView.setColorFilter(Color.parseColor(childBean.getTintColor()));
        }
    }

    private void initTextView() {
        // The text colour follows the same Color.parseColor rule as the tint.
        textView.setTextSize(childBean.getTextSize());
        textView.setTextColor(Color.parseColor(childBean.getTextColor()));
    }

    /**
     * 大锁解锁和锁屏触发的变换
     *
     * @param isLock
     */
    @Override
    public void lockChanged(boolean isLock) {
        // The flag changes at once while the icon change is queued on handler, so isSelected()
        // reports the new state before the image updates; lockChanged(true) sends what 0, which
        // shows the locked icon.
        isSelected = isLock;
        if (isLock) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 视频音频切换 ImageView使用
     *
     * @param isPlayer
     */
    @Override
    public void videoAudioChanged(boolean isPlayer) {
        // Sets the icon directly, without the bean's images or tint: true shows
        // ic_video_to_listener and false shows ic_listener_to_video.
        isSelected = isPlayer;
        if (isSelected) {
            imageView.setImageResource(R.mipmap.ic_video_to_listener);
        } else {
            imageView.setImageResource(R.mipmap.ic_listener_to_video);
        }
    }

    @Override
    public void setIsFullScreen(boolean isFull) {
        super.setIsFullScreen(isFull);
        // Sets the full-screen icon directly, again without tint.
        if (isFull) {
            imageView.setImageResource(R.mipmap.ic_play_fullscreen_leave);
        } else {
            imageView.setImageResource(R.mipmap.ic_play_fullscreen);
        }
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setTextValue(String timingRemark) {
        super.setTextValue(timingRemark);
        // Only the timer key keeps the text; for other keys the call has no effect here. The empty
        // string sent by the base class when no timer runs hides the label.
        if (childBean != null && childBean.key.equals(SmallestViewKeys.TIMER)) {
            this.timerText = timingRemark;
            refreshProgress();
        }
    }

}
