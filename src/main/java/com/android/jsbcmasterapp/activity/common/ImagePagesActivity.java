/*
 * Shows a swipeable, full-screen gallery of BaseImagesBean items, each with an image URL and a
 * caption in a scrollable panel. OpenActivity stores the list and the start index in static fields
 * before it starts the screen, and initData reads them back, so all instances share that state and
 * a later call replaces it. instantiateItem loads pages on demand: GIFs through Glide, other
 * images through Universal Image Loader into a zoomable view. Tapping a still image shows or hides
 * the caption panel. The download button saves the current page's image once the write permission
 * is held, retrying after a grant.
 */
package com.android.jsbcmasterapp.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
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
import com.android.jsbcmasterapp.model.BaseImagesBean;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.SavePicUtils;
import com.android.jsbcmasterapp.utils.Utils;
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
import java.util.ArrayList;
import java.util.List;

public class ImagePagesActivity extends BaseCompatActivity {
	private ViewPager viewpager;
	private TextView pagenum_textview;
	private TextView download_tv;
	private View imagedesc_layout;
	private TextView imagedesc_text;

	/**当前页**/
	private static int currentIndex;
	/**
	 * Never cleared here, so it keeps the last list passed to OpenActivity; every page lookup
	 * indexes into it.
	 */
	private static List<BaseImagesBean> images;
	private SavePicUtils picUtils;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isImageTranslucentTheme = true;
		super.onCreate(savedInstanceState);
	}


	/**
	 * The context must be an Activity because it is cast for the slide-in transition. The list is
	 * stored by reference, so later changes the caller makes to it are seen here.
	 */
	public static void  OpenActivity(Context context,List<BaseImagesBean> imageBeans,int index){
		images = imageBeans;
		currentIndex =index;

		context.startActivity(new Intent(context,ImagePagesActivity.class));

		((Activity)context).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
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
		imagedesc_layout = getView(Res.getWidgetID("imagedesc_layout"));
		imagedesc_text = ((TextView) getView(Res.getWidgetID("imagedesc_text")));
		imagedesc_layout.setVisibility(View.VISIBLE);
		// Fixed heights of 154 dp for the panel and 83 dp for the text, converted to pixels for
		// the screen density, give the caption a bounded box.
		imagedesc_layout.getLayoutParams().height = Utils.dip2px(getApplicationContext(),154f);
		imagedesc_text.getLayoutParams().height = Utils.dip2px(getApplicationContext(),83f);
		// Lets long captions scroll inside the fixed-height text view instead of being cut off.
		imagedesc_text.setMovementMethod(ScrollingMovementMethod.getInstance());

	}

	@Override
	protected void initListener() {
		download_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.checkPermession(ImagePagesActivity.this, Configs.PERMESSION_WRITE, 1000)) {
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
				// For position 0 of 4, the label reads 1/4 and the caption switches to that bean's
				// description.
				if (null != images && !ImagePagesActivity.this.isFinishing()) {
					BaseImagesBean bean = images.get(position);
					pagenum_textview.setText((position + 1) + "/" + images.size());
					imagedesc_text.setText(bean.description);
					imagedesc_text.setScrollBarSize(0);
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
		String imageUrl = images.get(viewpager.getCurrentItem()).imageUrl;
		if (JsonUtils.checkStringIsNull(imageUrl)) {
			if (picUtils == null) {// 下载并保存图片
				picUtils = new SavePicUtils(this);
			}
			picUtils.downloadAndSave(this, imageUrl);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// Request code 1000 pairs with the checkPermession call in the download listener; 0 is
		// PackageManager.PERMISSION_GRANTED.
		if (1000 == requestCode && grantResults.length > 0 && grantResults[0] == 0) {
			savePic();
		}
		super
				.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void initData() {
		// Restored by the system after the process was killed, the screen has no images: it closes.
		if (images == null) {
			finish();
			return;
		}
		// The label starts at 1/N. A non-zero currentIndex changes the page in setCurrentItem, and
		// onPageSelected then rewrites the label.
		download_tv.setVisibility(View.VISIBLE);
		pagenum_textview.setText("1/" + images.size());
		LayoutInflater inflater = LayoutInflater.from(this);

		int size = images.size();
		List<View> list = new ArrayList<View>();
		// One view per bean is inflated up front, so the adapter returns the view at the same
		// index.
		for (int i = 0; i < size; i++) {
			list.add(inflater.inflate(Res.getLayoutID("fullimages_item"), null));
		}
		viewpager.setAdapter(new MyViewPageerAdapter(list));
		viewpager.setCurrentItem(currentIndex);
		// onPageSelected does not run for a start on the first page, so its caption is set here.
		imagedesc_text.setText(images.get(currentIndex).description);
	}


	/**
	 * Starts true to match the panel made visible in initViews. It is shared by all pages, so a
	 * tap on any page shows or hides the one panel.
	 */
	private boolean isShowText = true;
	private class MyViewPageerAdapter extends BaseViewPagerAdapter {
		List<View> list;

		public MyViewPageerAdapter(List<View> views) {
			super(views);
			this.list = views;
		}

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
			final BaseImagesBean bean = images.get(position);
			// A URL containing gif in any letter case goes to Glide; a URL rejected by
			// checkStringIsNull takes the still-image path.
			if (JsonUtils.checkStringIsNull(bean.imageUrl)&&bean.imageUrl.toLowerCase().contains("gif")) {
				imageView.setVisibility(View.GONE);
				gifImageView.setVisibility(View.VISIBLE);
				progresslayout.setVisibility(View.VISIBLE);
				// GIF 图片用 Glide 展示
				Glide.with(ImagePagesActivity.this).load(bean.imageUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).
						listener(new RequestListener<Drawable>() {
							@Override
							public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
								progresslayout.setVisibility(View.GONE);
								// Returning false lets Glide go on to update the view as usual;
								// the listener only hides the spinner.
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
				// No target view is given. When loading completes, the disk-cached file for the
				// URL is shown in the scalable view, and if nothing is cached the page stays
				// blank.
				ImageLoader.getInstance().loadImage(bean.imageUrl, null, ((MyApplication)getApplication()).options,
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
								File file = ImageLoader.getInstance().getDiskCache().get(bean.imageUrl);
								if(file!=null) {
									imageView.setImage(ImageSource.uri(file.getPath()));
								}
							}
						},  new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						if (total != 0) {
							// Double math avoids int overflow on large sizes. For example, 300 of
							// 1200 bytes gives 25.0, shown as 25%; a zero total is skipped.
							int progress = (int) (current * 100.0 / total);
							progresstext.setText(progress + "%");
							if (progress == 100) {
								progresslayout.setVisibility(View.GONE);
							}
						}
					}
				});

				// Only still-image pages toggle the caption; GIF pages have no click handler.
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isShowText = !isShowText;
						imagedesc_layout.setVisibility(isShowText ? View.VISIBLE : View.GONE);
					}
				});
			}
			return list.get(position);
		}

	}
}
