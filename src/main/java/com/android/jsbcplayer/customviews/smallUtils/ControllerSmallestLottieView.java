/*
 * Shows one player control (play/pause, volume or brightness) as either a network image loaded
 * with Glide or a bundled Lottie animation whose frame stands for the state. setUnitData takes the
 * default source, the selected source and the key from the bean, sizes the body and draws the
 * current state. setControllerManager, lockChanged and videoAudioChanged later redraw from a
 * cached or pushed state. Every redraw goes through setImageView, which picks the source for the
 * state, then setViewTypeByState, which chooses between image and animation, then setLottieToThis,
 * which loads the content and sizes the view.
 */
package com.android.jsbcplayer.customviews.smallUtils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.beans.SmallestUnitBean;
import com.android.jsbcplayer.utils.SmallestViewKeys;
import com.android.jsbcplayer.utils.manager.SmallestUnitInteractiveManager;
import com.bumptech.glide.Glide;

import ren.solid.library.utils.ViewUtils;

/**
 * 以 Lottie 动画显示的控制小部件，如播放/暂停、音量、亮度
 */
public class ControllerSmallestLottieView extends BaseSmallestUnitView {
    /**
     * One view holds both kinds of content: Glide loads bitmaps into it, and setAnimation swaps
     * its Lottie composition.
     */
    private LottieAnimationView imageView;
    private RelativeLayout relateBody;
    private String src; // 默认状态 图片地址或 lottie 文件名
    private String selected; // 选择状态 图片地址
    private String id; // controller key
    /**
     * Kept across rebinds, because setUnitData draws from this flag instead of resetting it.
     */
    private boolean isSelected = false; // 是否为选择状态

    public ControllerSmallestLottieView(Context context) {
        super(context);
    }

    public ControllerSmallestLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControllerSmallestLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        LayoutInflater.from(context).inflate(Res.getLayoutID("layout_vc_lottie_view"), this);
        imageView = findViewById(Res.getWidgetID("iv_image"));
        relateBody = findViewById(Res.getWidgetID("relate_small"));
        // Default image folder for animations; setLottieToThis sets the folder again for each
        // animation it loads.
        imageView.setImageAssetsFolder(SmallestViewKeys.LOTTIE_LIGHT_FOLDER);
    }

    @Override
    public void setUnitData(SmallestUnitBean childBean) {
        super.setUnitData(childBean);
        src = childBean.image;
        selected = childBean.imageSecond;
        id = childBean.key;
        setRelateBodySize();
        // Needs src, selected and id assigned just above; an empty key makes setImageView do
        // nothing.
        setImageView(isSelected); // 是否选择状态
    }

    // 按 key 及大小图标 设置小部件大小
    private void setRelateBodySize() {
        // Volume and brightness get a wide 186x26 dp bar, and other keys a 24 or 44 dp square
        // depending on isSmall; the animation view inside is sized separately by setLottieToThis.
        ViewGroup.LayoutParams layoutParams = relateBody.getLayoutParams();
        if (childBean.key.equals(SmallestViewKeys.VOLUME) || childBean.key.equals(SmallestViewKeys.LIGHT)) {
            layoutParams.width = ViewUtils.dp2px(getContext(), 186);
            layoutParams.height = ViewUtils.dp2px(getContext(), 26);
        } else {
            if (isSmall) {
                layoutParams.width = ViewUtils.dp2px(getContext(), 24);
                layoutParams.height = ViewUtils.dp2px(getContext(), 24);
            } else {
                layoutParams.width = ViewUtils.dp2px(getContext(), 44);
                layoutParams.height = ViewUtils.dp2px(getContext(), 44);
            }
        }
        // Assigning the params object back makes the new size take effect through a layout
        // request.
        relateBody.setLayoutParams(layoutParams);
    }

    @Override
    public void setControllerManager(boolean isSmall) {
        super.setControllerManager(isSmall);
        // The cache is keyed by the control key; a missing key or a value of any other type leaves
        // the widget unchanged.
        Object value = SmallestUnitInteractiveManager.cacheValue.get(childBean.key);
        if (value instanceof Boolean) {
            // 缓存为布尔值时 作为选择状态保存
            isSelected = (boolean) value;
            setImageView(isSelected);
        } else if (value instanceof Integer) {
            // 缓存为整数时 1 表示选择状态
            int audioState = (int) value;
            // The Integer form is only drawn: isSelected keeps its old value, so a later
            // setUnitData draws from that flag instead.
            setImageView(audioState == 1);
        }
    }

    // 根据选择状态设置图片
    private void setViewTypeByState(boolean isSelect, String url) {
        // Any non-empty source starting with http is treated as a network image; anything else,
        // including an empty or null source, falls back to the built-in animation for the key.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            // 网络地址
            setLottieToThis(url);
        } else { // 如果不是http开头使用lottie
            if (id.equals(SmallestViewKeys.PLAY_OR_PAUSE)) {
                setLottieToThis(SmallestViewKeys.LOTTIE_PLAY_OR_PAUSE);
                // The animation is held on a still frame: progress 1, the last frame, for the
                // default state and 0, the first frame, for selected. Keys other than these three
                // draw nothing in this branch.
                setLottieProgress(!isSelect ? 1 : 0);
            } else if (id.equals(SmallestViewKeys.VOLUME)) {
                setLottieToThis(SmallestViewKeys.LOTTIE_VOLUME);
                setLottieProgress(!isSelect ? 1 : 0);
            } else if (id.equals(SmallestViewKeys.LIGHT)) {
                setLottieToThis(SmallestViewKeys.LOTTIE_LIGHT);
                setLottieProgress(!isSelect ? 1 : 0);
            }
        }
    }

    // 根据图片类型 设置 选择或默认状态图片
    private void setImageView(boolean isSelect) {
        // Without a key no data has been bound yet, so there is no state to draw.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        String url = isSelect ? selected : src;
        setViewTypeByState(isSelect, url);
    }

    // 设置资源图片并着色
    private void setImageToThis(int resId, boolean isLock) {
        imageView.setImageResource(resId);
        int color;
        // parseColor throws IllegalArgumentException if the tint string is not a valid color.
        color = Color.parseColor(childBean.getTintColor());
        imageView.setColorFilter(color);
        setViewSize(24, 24);
    }

    private void setLottieToThis(String url) {
        if (!url.startsWith("http")) {
            // 本地 lottie 文件
            if (SmallestViewKeys.LOTTIE_LIGHT.contains(url)) {
                // Matching uses contains, so the url only has to appear inside the constant; the
                // checks run in this order and the first match wins.
                imageView.setImageAssetsFolder(SmallestViewKeys.LOTTIE_LIGHT_FOLDER);
                imageView.setAnimation(SmallestViewKeys.LOTTIE_LIGHT);
            } else if (SmallestViewKeys.LOTTIE_VOLUME.contains(url)) {
                imageView.setImageAssetsFolder(SmallestViewKeys.LOTTIE_VOLUME_FOLDER);
                imageView.setAnimation(SmallestViewKeys.LOTTIE_VOLUME);
            } else if (SmallestViewKeys.LOTTIE_LOADING.contains(url)) {
                imageView.setImageAssetsFolder(SmallestViewKeys.LOTTIE_LOADING_FOLDER);
                imageView.setAnimation(SmallestViewKeys.LOTTIE_LOADING);
            } else if (SmallestViewKeys.LOTTIE_PLAY_OR_PAUSE.contains(url)) {
                imageView.setImageAssetsFolder(SmallestViewKeys.LOTTIE_PLAY_OR_PAUSE_FOLDER);
                imageView.setAnimation(SmallestViewKeys.LOTTIE_PLAY_OR_PAUSE);
            } else {
                // 其他 lottie 文件 使用播放/暂停的图片目录
                imageView.setImageAssetsFolder(SmallestViewKeys.LOTTIE_PLAY_OR_PAUSE_FOLDER);
                // Any other local name is loaded as an asset animation of that name.
                imageView.setAnimation(url);
            }
        } else {
            // 网络图片
            Glide.with(getContext()).load(url).into(imageView);
        }
        // 音量/亮度调节 使用条形尺寸
        if (childBean.key.equals(SmallestViewKeys.VOLUME) || childBean.key.equals(SmallestViewKeys.LIGHT)) {
            setViewSize(186, 26);
        } else {
            setViewSize(44, 44);
        }
    }

    // 设置动画视图尺寸 (dp)
    private void setViewSize(int w, int h) {
        // New RelativeLayout params of the given dp size replace the view's params, so any rules
        // from the inflated layout are dropped.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewUtils.dp2px(getContext(), w), ViewUtils.dp2px(getContext(), h));
        imageView.setLayoutParams(layoutParams);
    }

    // 锁定状态改变
    @Override
    public void lockChanged(boolean isSelect) {
        // Stores the state so that a later rebind in setUnitData keeps it.
        this.isSelected = isSelect;
        setImageView(isSelect);
    }

    // 音频音轨改变
    @Override
    public void videoAudioChanged(boolean isSelect) {
        this.isSelected = isSelect;
        setImageView(isSelect);
    }

    // 设置 lottie 动画进度
    @Override
    public void setLottieProgress(float progress) {
        // Progress is the animation fraction from 0 to 1; setViewTypeByState only uses the two
        // ends.
        imageView.setProgress(progress);
    }

    @Override
    public boolean isSelected() {
        // Overrides View.isSelected, so callers get this widget's flag rather than the state set
        // through setSelected.
        return isSelected;
    }
}
