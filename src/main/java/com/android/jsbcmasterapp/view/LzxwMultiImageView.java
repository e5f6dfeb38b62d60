/*
 * Lays out a list of image URLs as one large square or as a grid of rows. A tap reports the whole
 * list and the tapped index to onImageItemClickListener. Grid sizes depend on a width: setList
 * builds the views only once a width is known, otherwise it shows a placeholder. The first
 * onMeasure that gets a positive width then stores it and calls setList again to build the real
 * grid.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

import com.android.jsbcmasterapp.utils.ColorFilterImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示多张图
 */
public class LzxwMultiImageView extends LinearLayout {

    /**
     * Static, so shared by all instances. The first positive width measured by any instance is
     * kept, and later setList calls on every instance size their grid from it.
     */
    public static int MAX_WIDTH = 0;
    public OnImageItemClickListener onImageItemClickListener;
    public OnImageLoadListener imageLoadListener;
    private ArrayList<String> images = new ArrayList<String>();
    private Context context;

    /**
     * These defaults hold until a width is applied; pxMoreWandH stays 0 until then.
     */
    private int pxOneWidth = dip2px(getContext(),115.0f);
    private int pxOneHeight = dip2px(getContext(),150.0f);

    private int pxMoreWandH = 0;
    private int pxImagePadding = dip2px(getContext(),3.0f);
    private LinearLayout.LayoutParams onePicPara;
    private LinearLayout.LayoutParams morePara;
    private LinearLayout.LayoutParams rowPara;
    /**
     * initView sets this again on each build: 2 for four images, otherwise 3.
     */
    private int MAX_PER_ROW_COUNT = 3;
    /**
     * Only setList(ArrayList, boolean) changes this, and the value stays for later calls.
     */
    private boolean isAutoSize = true;

    public LzxwMultiImageView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Rounds to the nearest pixel: 3dp at density 3 gives (int)(9 + 0.5) = 9.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public LzxwMultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setList(ArrayList<String> lists, boolean isAutoSize) {
        this.isAutoSize = isAutoSize;
        setList(lists, MAX_WIDTH);
    }

    public void setList(List<String> lists) {
        setList(lists, MAX_WIDTH);
    }

    /**
     * A null or empty list returns at once and leaves the images and views already shown. With
     * width 900 and 9px padding, grid cells are 900/3 - 9 = 291 square, and the single-image size
     * is 450 by 600. With width 0 the sizes stay as they were, and initView shows the placeholder
     * if MAX_WIDTH is still 0.
     */
    public void setList(List<String> lists, int width) throws IllegalArgumentException {
        if (lists == null || lists.isEmpty()) {
            return;
        }
        images.clear();
        images.addAll(lists);

        if (width > 0) {
            pxMoreWandH = width / 3 - pxImagePadding;
            pxOneWidth = width / 2;
            pxOneHeight = width * 2 / 3;
            initVariable();
        }
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MAX_WIDTH == 0) {//为了获得宽度以定义九宫格图片的宽高
            int width = measureWidth(widthMeasureSpec);
            if (width > 0) {
                MAX_WIDTH = width;
                // A copy is passed because setList clears images before adding from its argument;
                // passing images itself would empty it.
                setList(new ArrayList<String>(images),width);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int measureWidth(int widthMeasureSpec) {
        int specModel = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY gives its size and AT_MOST (wrap_content) its size up to the screen width;
        // UNSPECIFIED gives 0.
        switch (specModel) {
            case MeasureSpec.UNSPECIFIED:
                specSize = 0;
                break;
            case MeasureSpec.AT_MOST:
                specSize = Math.min(BaseApplication.width, specSize);
                break;
            case MeasureSpec.EXACTLY:
                break;
        }
        return specSize;
    }

    private void initVariable() {
        onePicPara = new LinearLayout.LayoutParams(pxOneWidth,pxOneHeight);
        morePara = new LinearLayout.LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara.setMargins(0, 0, pxImagePadding, 0);
        rowPara = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowPara.setMargins(0, 0, 0, pxImagePadding);
    }

    /**
     * 初始化布局 *
     */
    private void initView() {
        setOrientation(VERTICAL);
        removeAllViews();
        // Until a width is known, an empty view stands in so that measuring happens and onMeasure
        // can build the grid.
        if (MAX_WIDTH == 0) {//为了获得宽度以定义九宫格图片的宽高
            View view = new View(getContext());
            addView(view);

            return;
        }
        if (images == null || images.size() == 0) {
            return;
        }

        // With isAutoSize false, a single image goes through the grid below as one 1-by-1 row of
        // cell size.
        if (images.size() == 1 && isAutoSize) {
            for (String str : images) {
                ColorFilterImageView imageView = new ColorFilterImageView(getContext());
                imageView.setId(str.hashCode());
                imageView.setLayoutParams(onePicPara);
                // The params object set above is onePicPara itself, so this overrides its size:
                // the image is a square half of BaseApplication.width wide, not pxOneWidth by
                // pxOneHeight.
                imageView.getLayoutParams().width =  imageView.getLayoutParams().height = BaseApplication.width/2;
                imageView.setMinimumWidth(pxMoreWandH);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                NewsHolderUtil.showImage(context,imageView,str,true);

                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onImageItemClickListener != null)
                            onImageItemClickListener.onImageItemClick(images, 0);
                    }
                });
                addView(imageView);
            }
            return;
        }
        // 初始化一些公共数据
        //图片总数
        int allCounter = images.size();

        //四张图时每行两张，否则每行三张
        if (allCounter==4){
            MAX_PER_ROW_COUNT = 2;
        }else {
            MAX_PER_ROW_COUNT=3;
        }

        // 需要的行数
        int rowCount = allCounter / MAX_PER_ROW_COUNT + (allCounter % MAX_PER_ROW_COUNT > 0 ? 1 : 0);

        for (int i = 0; i < rowCount; i++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(rowPara);
            if (i == 0){
                rowLayout.setPadding(0,pxImagePadding,0,0);
            }

            // Every row is full except possibly the last. For 7 images the last row holds 7 % 3 =
            // 1, and rows 0 and 1 hold 3 each.
            int columnCount = MAX_PER_ROW_COUNT;
            //最后一行的图片数
            if (allCounter % MAX_PER_ROW_COUNT != 0) {
                columnCount = allCounter % MAX_PER_ROW_COUNT;
            }
            if (i != rowCount - 1) {
                columnCount = MAX_PER_ROW_COUNT;
            }

            addView(rowLayout);

            // Row 2 with 3 per row starts at image 6, so position runs j + 6.
            int rowOffset = i * MAX_PER_ROW_COUNT; // 行偏移
            for (int j = 0; j < columnCount; j++) {
                //当前位置
                int position = j + rowOffset;
                String str = images.get(position);

                ColorFilterImageView imageView = new ColorFilterImageView(getContext());
                imageView.setId(str.hashCode());
                imageView.setLayoutParams(morePara);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                NewsHolderUtil.showImage(context,imageView,str,true);

                // position is fixed per image, and the callback receives the live images list,
                // which later setList calls refill.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onImageItemClickListener != null)
                            onImageItemClickListener.onImageItemClick(images, position);
                    }
                });
                rowLayout.addView(imageView);
            }
        }
    }

    public interface OnImageItemClickListener {
        void onImageItemClick(List<String> imagesList, int position);
    }

    public interface OnImageLoadListener {
        void onImageLoad();
    }

}
