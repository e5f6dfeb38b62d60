package com.android.jsbcplayer.mediaplayer;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

/**
 * Displays a video file.  The TextureView class can load and display video, but does not provide methods to play, pause, etc.
 * 根据视频宽高比例测量自身尺寸
 */
public class JSBCTextureView extends TextureView {

    /**
     * Both stay 0 until adaptVideoSize is called. While either is 0, onMeasure falls back to
     * default view sizing.
     */
    private int videoWidth; //视频宽度
    private int videoHeight; //视频高度

    /**
     * Constructor.
     */
    public JSBCTextureView(Context context) {
        super(context);
    }

    /**
     * 根据视频尺寸调整 textureview 尺寸大小 实现填充
     *
     * @param width
     * @param height
     */
    public void adaptVideoSize(int width, int height) {
        // Relayout is requested only on a real size change, so repeated reports of the same size
        // cost no layout pass.
        if (videoWidth != width || videoHeight != height) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();   //  下一步 onMeasure（）
        }

    }

    /**
     * 设置 textureview 旋转
     *
     * @param rotation
     */
    @Override
    public void setRotation(float rotation) {
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            // Rotation swaps the measure axes in onMeasure, so any change must trigger a new
            // measure.
            requestLayout();
        }
    }

    /**
     * 测量Texture尺寸大小 测量自定义TextureView
     * 父容器传过来的宽度和高度和对应的测量模式
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     * @return void
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get the dimensions of the video
        int videoWidth = this.videoWidth;
        int videoHeight = this.videoHeight;

        //  获取 旋转角度
        float videoRotation = this.getRotation();

        // At exactly 90 or 270 degrees the parent's width limit bounds the video's height, so the
        // specs are swapped. Any other angle, such as 180, measures unswapped.
        if ((videoRotation == 90 || videoRotation == 270)) {
            // 视频旋转90或者270度 竖向旋转，互换数据
            int tempMeasure = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempMeasure;
        }

        // Get the width of the view
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        // Get the height of the view
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            height = View.MeasureSpec.getSize(heightMeasureSpec);


            // With both sides fixed, the video is fitted inside the box by comparing ratios
            // through cross products, which avoids float division.
            if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // Compute the aspect ratio
                if (videoWidth * height < width
                        * videoHeight) {
                    // Example: box 1920×1080, video 640×480. 640·1080 < 1920·480, so width =
                    // 1080·640/480 = 1440, giving a 1440×1080 view with bars at the sides.
                    width = height * videoWidth
                            / videoHeight;
                } else if (videoWidth * height > width
                        * videoHeight) {
                    height = width * videoHeight
                            / videoWidth;

                }

            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                // 宽度确定时，自动调试高度
                int fitHeight = width * videoHeight
                        / videoWidth;
                // Example: width fixed at 1080, video 1920×1080, fitHeight = 607. If an AT_MOST
                // height is smaller, the width shrinks instead so the ratio is kept.
                if (heightSpecMode == View.MeasureSpec.AT_MOST
                        && fitHeight > height) {
                    // couldn't match aspect ratio within the constraints
                    width = height * videoWidth
                            / videoHeight;
                } else {
                    height = fitHeight;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                // 高度确定时，自动调试宽度
                int fitWidth = height * videoWidth
                        / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST
                        && fitWidth > width) {
                    // couldn't match aspect ratio within the constraints
                    height = width * videoHeight
                            / videoWidth;
                } else {
                    width = fitWidth;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                int fitWidth = videoWidth;
                // Starts from the video's own size and scales down only to fit AT_MOST bounds.
                // Integer division truncates, so results can be a pixel short.
                if (heightSpecMode == View.MeasureSpec.AT_MOST && videoHeight > height) {
                    // too tall, decrease both width and height
                    fitWidth = fitWidth * height
                            / videoHeight;
                } else {
                    height = videoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && fitWidth > width) {
                    // too wide, decrease both width and height
                    height = videoHeight * width
                            / videoWidth;
                } else {
                    width = fitWidth;
                }
            }
        }
        //  设置video宽高
        setMeasuredDimension(width, height);
    }


}
