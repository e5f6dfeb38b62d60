/*
 * Wraps a platform SeekBar as a unit view: setUnitData stores the bean, installs a drag listener
 * and styles the thumb and track from the bean. Playback updates come in through
 * setSeekBarProgress. The owning seek view, if set through setSmallestSeekView, hears about drags
 * through setSeekTo, and on release the player is asked to seek through DefinitionMsgUtil. The
 * seekTouch flag is shared between the listener and setSeekBarProgress so that playback updates do
 * not move the thumb while a finger holds it.
 */
package com.android.jsbcplayer.customviews.smallUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.SeekBar;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.beans.SmallestUnitBean;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import ren.solid.library.utils.ViewUtils;

/**
 * 自定义进度条，滑块为图片或按配置绘制的圆点，进度和背景颜色按配置设置
 */
public class CustomSeekBar extends BaseSmallestUnitView {
    private SeekBar seekBar;

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        LayoutInflater.from(context).inflate(Res.getLayoutID("layout_cus_seekbar"), this);
        seekBar = findViewById(Res.getWidgetID("sb_b_progress"));
    }

    @Override
    public void setControllerManager(boolean isSmall) {
        // Only records the flag; unlike the other unit views it does not call the base
        // implementation.
        this.isSmall = isSmall;
    }

    @Override
    public void setUnitData(SmallestUnitBean childBean) {
        // Null data hides the bar and skips both the listener and the styling.
        if (childBean == null) {
            showSelf(false);
            return;
        }
        this.childBean = childBean;
        this.seekBarBean = childBean;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags are forwarded: setSeekBarProgress changes progress only while
                // seekTouch is false, so its changes are not echoed back.
                if (seekTouch && smallestSeekView != null) {
                    smallestSeekView.setSeekTo(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekTouch) {
                    seekTouch = false;
                }
                if (smallestSeekView != null) {
                    // The labels and the player receive the same final position, in the bar's
                    // progress units, whose max comes from the duration.
                    smallestSeekView.setSeekTo(seekBar.getProgress());
                }
                DefinitionMsgUtil.onPlayerSeekTo(seekBar.getProgress());
            }
        });
        setSeekStyle();
    }

    private ControllerSmallestSeekView smallestSeekView;

    public void setSmallestSeekView(ControllerSmallestSeekView smallestSeekView) {
        this.smallestSeekView = smallestSeekView;
    }

    private SmallestUnitBean seekBarBean;
    private boolean seekTouch = false;

    //设置进度
    @Override
    public void setSeekBarProgress(long progress, long duration) {
        // Playback updates are dropped during a drag so the thumb stays under the finger.
        if (seekTouch) {
            return;
        }
        // A zero position is ignored, so the bar keeps its previous position when progress drops
        // to zero.
        if (progress == 0) {
            return;
        }
        setSeekInfo((int) progress, (int) duration);
    }

    private void setSeekInfo(int progress, int duration) {
        // Max is set before progress because setProgress clamps to the current max; in the other
        // order, a longer duration would cut the progress short.
        seekBar.setMax(duration);
        seekBar.setProgress(progress);
    }

    private void setSeekStyle() {
        if (seekBarBean == null) {
            return;
        }
        // 如果不设置图片 则自己绘制
        if (TextUtils.isEmpty(seekBarBean.image)) {
            // An empty image means the thumb is drawn as a filled circle sliderWidth dp across.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            // 圆点描边
            if (seekBarBean.sliderWidth > 0) {
                // parseColor throws IllegalArgumentException on an invalid color string.
                drawable.setStroke(seekBarBean.sliderStrokeWidth, Color.parseColor(seekBarBean.getSliderStroke()));
            }
            drawable.setColor(Color.parseColor(seekBarBean.getSliderColor()));
            // 圆点大小
            drawable.setSize(ViewUtils.dp2px(getContext(), seekBarBean.sliderWidth), ViewUtils.dp2px(getContext(), seekBarBean.sliderWidth));
            seekBar.setThumb(drawable);
        } else { //使用图片
            // Loading is asynchronous: the layout's own thumb stays until the bitmap arrives, and
            // a null bitmap keeps it.
            Glide.with(getContext()).asBitmap().load(seekBarBean.image).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    if (bitmap != null) {
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                        seekBar.setThumb(drawable);
                    }
                }
            });
        }
        // 设置进度条和背景条颜色
        LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        // The progress drawable must be a LayerDrawable with at least two layers. SRC mode paints
        // each layer entirely in its filter color: layer 0 in the progress color and layer 1 in
        // the background color.
        layerDrawable.getDrawable(0).setColorFilter(Color.parseColor(seekBarBean.getProgressColor()), PorterDuff.Mode.SRC);
        layerDrawable.getDrawable(1).setColorFilter(Color.parseColor(seekBarBean.getBackgroundColor()), PorterDuff.Mode.SRC);
        // Redraws so the new colors show without waiting for the next progress change.
        seekBar.invalidate();
    }
}
