/*
 * Shows a swipeable, full-screen gallery of image URLs that arrive in the Intent as a serialized
 * ArrayList, starting at a chosen index. initData inflates one page view per URL and hands the
 * views to the adapter, whose instantiateItem loads each page on demand. GIF URLs go through Glide
 * into a plain ImageView. Other URLs go through Universal Image Loader, and the file it caches on
 * disk is then shown in a zoomable SubsamplingScaleImageView. A page counter follows the selected
 * page, and the download button saves the current image once the write permission is held,
 * retrying from onRequestPermissionsResult after a grant.
 */
package com.android.jsbcmasterapp.activity.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseViewPagerAdapter;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.SavePicUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import demo.android.com.devlib.view.subscaleview.ImageSource;
import demo.android.com.devlib.view.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FullImagesActivity extends BaseCompatActivity {
    private ViewPager viewpager;
    private TextView pagenum_textview;
    private TextView download_tv;
    public static final String IMAGES_SOURCE = "images";
    public static final String SELECT_INDEX = "select_index";

    /**
     * Null until initData reads the Intent, and it stays null when the extra is missing, which the
     * page listener checks for.
     */
    private ArrayList<String> images;
    /**
     * Created on the first save and reused for later saves.
     */
    private SavePicUtils picUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isImageTranslucentTheme = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("fullimages_layout");
    }

    @Override
    protected void initViews() {
        viewpager = (ViewPager) getView(Res.getWidgetID("viewpager"));
        pagenum_textview = (TextView) getView(Res.getWidgetID("pagenum_textview"));
        download_tv = (TextView) getView(Res.getWidgetID("download_tv"));
    }

    @Override
    protected void initListener() {
        download_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1000 must match the one checked in onRequestPermissionsResult,
                // which repeats the save once the permission is granted.
                if (MyApplication.checkPermession(FullImagesActivity.this, Configs.PERMESSION_WRITE, 1000)) {
                    savePic();
                }
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Skipped while the screen is finishing. For position 2 of 5 images, the label
                // reads 3/5.
                if (null != images && !FullImagesActivity.this.isFinishing()) {
                    pagenum_textview.setText((position + 1) + "/" + images.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void savePic() {
        // Reads the page showing at call time, so the retry after a permission grant saves
        // whatever page is current then.
        String imageUrl = images.get(viewpager.getCurrentItem());
        if (JsonUtils.checkStringIsNull(imageUrl)) {
            if (picUtils == null) {// 下载并保存图片
                picUtils = new SavePicUtils(FullImagesActivity.this);
            }
            picUtils.downloadAndSave(FullImagesActivity.this, imageUrl);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // 0 is PackageManager.PERMISSION_GRANTED, and only the first result is checked.
        if (1000 == requestCode && grantResults.length > 0 && grantResults[0] == 0) {
            savePic();
        }
        super
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void initData() {

        Serializable sourcesSerial = getIntent().getSerializableExtra(IMAGES_SOURCE);
        int selectIndex = getIntent().getIntExtra(SELECT_INDEX, 0);
        if (null != sourcesSerial) {
            // The extra must be an ArrayList of String URLs; any other Serializable fails at this
            // cast or later, when an item is read.
            images = (ArrayList<String>) sourcesSerial;
        }
        // With no images the adapter is never set, so the pager stays empty and the download
        // button keeps its layout visibility.
        if (null != images && !images.isEmpty()) {
            download_tv.setVisibility(View.VISIBLE);
            // This label is right for index 0. A different start index changes the page in
            // setCurrentItem, which fires onPageSelected and rewrites the label.
            pagenum_textview.setText("1/" + images.size());
            LayoutInflater inflater = LayoutInflater.from(this);

            int size = images.size();
            List<View> list = new ArrayList<View>();
            // All page views are inflated up front, one per URL, so the adapter can hand back the
            // view at the same position.
            for (int i = 0; i < size; i++) {
                list.add(inflater.inflate(Res.getLayoutID("fullimages_item"), null));
            }
            viewpager.setAdapter(new MyViewPageerAdapter(list));
            viewpager.setCurrentItem(selectIndex);
        }
    }


    private class MyViewPageerAdapter extends BaseViewPagerAdapter {
        List<View> list;

        public MyViewPageerAdapter(List<View> views) {
            super(views);
            this.list = views;
        }

        /**
         * Adds the pre-inflated view for this position to the pager, picks a loader by URL, and
         * returns that same view as the page's key.
         */
        @Override
        public Object instantiateItem(View container, final int position) {

            ViewPager viewPager = ((ViewPager) container);

            View view = list.get(position);

            viewPager.addView(view);
            final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) getView(view,
                    Res.getWidgetID("fullimageview"));
            final ImageView gifImageView = (ImageView) getView(view,
                    Res.getWidgetID("gif_imageview"));
            final View progresslayout = getView(view,
                    Res.getWidgetID("progresslayout"));
            final TextView progresstext = (TextView) getView(view,
                    Res.getWidgetID("progresstext"));
            String imageurl = images.get(position);
            // Any URL containing gif anywhere, in any letter case, takes the Glide path; a URL
            // rejected by checkStringIsNull takes the other branch.
            if (JsonUtils.checkStringIsNull(imageurl)&&imageurl.toLowerCase().contains("gif")) {
                imageView.setVisibility(View.GONE);
                gifImageView.setVisibility(View.VISIBLE);
                progresslayout.setVisibility(View.VISIBLE);
                // GIF 图片用 Glide 展示
                    Glide.with(FullImagesActivity.this).load(imageurl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                            listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    progresslayout.setVisibility(View.GONE);
                                    // Returning false lets Glide go on to update the target as
                                    // usual; the listener only hides the spinner.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    progresslayout.setVisibility(View.GONE);
                                    return false;
                                }
                            }).into(gifImageView);
            } else {
                imageView.setVisibility(View.VISIBLE);
                gifImageView.setVisibility(View.GONE);
                // Loads with no target view, so the bitmap is used only as a signal. The page
                // shows the file from the disk cache, which the scalable view decodes itself.
                ImageLoader.getInstance().loadImage(imageurl, null, ((MyApplication)getApplication()).options, 
                		new ImageLoadingListenerAdapter() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								progresslayout.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								progresslayout.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								progresslayout.setVisibility(View.GONE);
								File file = ImageLoader.getInstance().getDiskCache().get(images.get(position));
								// If the loader options keep nothing on disk, no file is found and
								// the page stays blank after the spinner hides.
								if(file!=null) {
									imageView.setImage(ImageSource.uri(file.getPath()));
								}
							}
                },  new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // A zero total is skipped so the percentage is never divided by zero.
                        if (total != 0) {
                            // Multiplying by 100.0 keeps the math in double, so large byte counts
                            // can't overflow int. For example, 512 of 2048 bytes gives 25.0, shown
                            // as 25%.
                            int progress = (int) (current * 100.0 / total);
                            progresstext.setText(progress + "%");
                            if (progress == 100) {
                                progresslayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });

                // Only still-image pages close on tap; GIF pages get no click handler here.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FullImagesActivity.this.finish();
                        // Replaces the default exit animation; it has to run right after finish to
                        // take effect.
                        overridePendingTransition(Res.getAnimID("fadein"), Res.getAnimID("right_slide_out"));
                    }
                });
            }
            return list.get(position);
        }

    }
}
