/*
 * Binds the fields of a NewsListBean to list-row views and loads row images. Display switches come
 * from AppSettingConfig, and night-style colours are chosen by DevConfig.isFilter. The text
 * helpers hide a view when its value is empty or its setting is off. The image helpers pick Glide
 * or ImageLoader and take their corner radius from getRadius. setRefreshData reshapes a page of
 * beans by merging each adjacent pair of 210 items into one bean; showRightImage later reads the
 * second-slot fields (thumbnailsJson1 and the like) that this merge fills in. The class holds no
 * state of its own, and all its methods are static.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.CheckAllChooseListener;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.glide.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.android.com.devlib.utils.DevConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NewsHolderUtil {

    public static void showReadCount(LinearLayout itemTopReadLayout, TextView itemTopReadCount, NewsListBean bean) {
        // Articles of type 90 skip the AppSettingConfig.isShowReadCount switch, so for them only
        // the count decides visibility. Any other type needs the switch set to 1 as well. A count
        // of 0 hides the layout in both paths; any other value, negatives included, is shown as
        // plain digits.
        if (bean.articleType != 90) {
            if (1 == AppSettingConfig.isShowReadCount) {
                if (0 == bean.viewCount) {
                    itemTopReadLayout.setVisibility(View.GONE);
                } else {
                    itemTopReadLayout.setVisibility(View.VISIBLE);
                    itemTopReadCount.setText(String.valueOf(bean.viewCount));
                }
            } else {
                itemTopReadLayout.setVisibility(View.GONE);
            }
        }else if (0 == bean.viewCount) {
            itemTopReadLayout.setVisibility(View.GONE);
        } else {
            itemTopReadLayout.setVisibility(View.VISIBLE);
            itemTopReadCount.setText(String.valueOf(bean.viewCount));
        }
    }

    //显示发布时间
    public static void showPublishTime(TextView itemPublishTime, NewsListBean entity) {
        // Starts as an empty string, so a publishTime of 0 or less leaves the view visible but
        // blank instead of hidden.
        String timeStr = "";
        // As in showReadCount, type 90 ignores the isShowPublishTime switch and always shows the
        // view. Other types show it only when the switch is 1.
        if (entity.articleType != 90) {
            if (1 == AppSettingConfig.isShowPublishTime) {

                if (entity.publishTime > 0) {
                    timeStr = Utils.getTimeValueForNews(String.valueOf(entity.publishTime));
                }
                itemPublishTime.setText(timeStr);
                itemPublishTime.setVisibility(View.VISIBLE);
            } else {
                itemPublishTime.setVisibility(View.GONE);
            }
        } else {
            if (entity.publishTime > 0) {
                timeStr = Utils.getTimeValueForNews(String.valueOf(entity.publishTime));
            }
            itemPublishTime.setText(timeStr);
            itemPublishTime.setVisibility(View.VISIBLE);
        }
    }


    public static void showSource(TextView itemsource, NewsListBean entity) {
        if (!TextUtils.isEmpty(entity.articleFrom)) {
            // The source text goes through Utils.handleText with 7 before display. A null or empty
            // articleFrom hides the view.
            itemsource.setText(Utils.handleText(entity.articleFrom, 7));
            itemsource.setVisibility(View.VISIBLE);
        } else {
            itemsource.setVisibility(View.GONE);
        }
    }

    public static void setCheckedLogic(CheckBox itemEditCb, final NewsListBean bean, final CheckAllChooseListener checkAllChooseListener) {
        if (bean.isVisible) {
            itemEditCb.setVisibility(View.VISIBLE);
        } else {
            itemEditCb.setVisibility(View.GONE);
        }
        // The listener is attached before setChecked below, so that call fires this bean's
        // listener and not one left on the box from an earlier binding. CompoundButton fires the
        // listener only when the state actually changes. When it does, the listener writes the
        // same value back to isSelected and notifies checkAllChooseListener.
        itemEditCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bean.isSelected = true;
                } else {
                    bean.isSelected = false;
                }
                // The listener may be null, in which case only the bean's isSelected flag is
                // updated.
                if (null != checkAllChooseListener) {
                    checkAllChooseListener.checkAllChoose(isChecked);
                }
            }
        });
        if (bean.isSelected) {
            itemEditCb.setChecked(true);
        } else {
            itemEditCb.setChecked(false);
        }
    }

    public static void showImage(Context context, ItemColorFilterImageView img, NewsListBean entity, boolean showRadius) {
        showImage(context, img, entity, showRadius, false);
    }

    public static void showRightImage(Context context, ItemColorFilterImageView img, NewsListBean entity, boolean showRadius) {
        showRightImage(context, img, entity, showRadius, false);
    }

    /**
     * The arguments match the ItemGifColorFilterImageView overload that takes a bean, so the call
     * goes through thumbnailsJson to the RequestOptions-based Glide path, not to the ImageLoader
     * path.
     */
    public static void showGifImage(Context context, ItemGifColorFilterImageView img, NewsListBean entity, boolean showRadius) {
        showImage(context, img, entity, showRadius, false);
    }

    public static void showImage(Context context, ItemColorFilterImageView img, NewsListBean entity, boolean showRadius, boolean addTs) {
        // Only the first thumbnail is used. The .gif test is done on the trimmed URL, so a "t="
        // parameter appended for addTs does not hide the extension.
        if (null != entity.thumbnailsJson && entity.thumbnailsJson.size() > 0) {
            String trim = entity.thumbnailsJson.get(0).trim();
            // With addTs, Utils.getUrlAppendParam adds the current millisecond time as a "t"
            // parameter, giving a distinct URL on each call.
            String url = addTs ? Utils.getUrlAppendParam(trim, "t=" + System.currentTimeMillis()) : trim;
            if (trim.endsWith(".gif")) {
                // GIFs go through Glide with DiskCacheStrategy.RESOURCE. Because this branch is
                // entered only for ".gif", skipMemoryCache always receives true here. The
                // GlideRoundTransform radius is getRadius converted with DisplayUtil.px2dp, or 0
                // when showRadius is false.
                Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .transform(new CenterCrop(), new GlideRoundTransform(context, showRadius ? DisplayUtil.px2dp(context, getRadius(context)) : 0))
                        .skipMemoryCache(trim.endsWith(".gif"))
                        .placeholder(Res.getMipMapID("img_default"))
                        .error(Res.getMipMapID("img_default"))
                        .into(img);

            } else {
                // Non-GIF images go to ImageLoader. Their rounding comes from the view's own
                // corner radius, which is set regardless of showRadius.
                img.setCornerRadius(getRadius(context));
                ImageLoader.getInstance().displayImage(url, img, MyApplication.initDisplayImageOptions(context));
            }

        } else {
            // With no thumbnail list, Glide is given an empty model, so the view ends on the
            // img_default placeholder/error drawable. That drawable is rounded even if showRadius
            // is false.
            img.setCornerRadius(getRadius(context));
            Glide.with(context)
                    .load("")
                    .transform(new CenterCrop(), new GlideRoundTransform(context, DisplayUtil.px2dp(context, getRadius(context))))
                    .placeholder(Res.getMipMapID("img_default"))
                    .error(Res.getMipMapID("img_default"))
                    .into(img);

        }
    }

    public static void showRightImage(Context context, ItemColorFilterImageView img, NewsListBean entity, boolean showRadius, boolean addTs) {
        // Same flow as the showImage above, but it reads thumbnailsJson1, the second item's
        // thumbnails copied in by setRefreshData when two 210 beans are merged.
        if (null != entity.thumbnailsJson1 && entity.thumbnailsJson1.size() > 0) {
            String trim = entity.thumbnailsJson1.get(0).trim();
            String url = addTs ? Utils.getUrlAppendParam(trim, "t=" + System.currentTimeMillis()) : trim;
            if (trim.endsWith(".gif")) {
                Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .transform(new CenterCrop(), new GlideRoundTransform(context, showRadius ? DisplayUtil.px2dp(context, getRadius(context)) : 0))
                        .skipMemoryCache(trim.endsWith(".gif"))
                        .placeholder(Res.getMipMapID("img_default"))
                        .error(Res.getMipMapID("img_default"))
                        .into(img);

            } else {
                img.setCornerRadius(getRadius(context));
                ImageLoader.getInstance().displayImage(url, img, MyApplication.initDisplayImageOptions(context));
            }

        } else {
            img.setCornerRadius(getRadius(context));
            Glide.with(context)
                    .load("")
                    .transform(new CenterCrop(), new GlideRoundTransform(context, DisplayUtil.px2dp(context, getRadius(context))))
                    .placeholder(Res.getMipMapID("img_default"))
                    .error(Res.getMipMapID("img_default"))
                    .into(img);

        }
    }

    public static void showImage(Context context, ImageView img, String url) {
        Glide.with(context)
                .load(url)
                .into(img);
    }

    public static void showImage(Context context, ItemGifColorFilterImageView img, NewsListBean entity, boolean showRadius, boolean addTs) {
        // Stays null when there are no thumbnails. Glide is then handed a null model and shows the
        // img_default error drawable.
        String imgUrl = null;
        if (null != entity.thumbnailsJson && entity.thumbnailsJson.size() > 0) {
            imgUrl = entity.thumbnailsJson.get(0).trim();
        }
        showImage(context, img, imgUrl, showRadius, addTs);
    }

    public static void showListSmallImage(Context context, ItemGifColorFilterImageView img, String url, boolean showRadius, boolean addTs) {
        // The RoundedCorners radius is getRadius only when AppSettingConfig.corner is non-zero and
        // showRadius is true; otherwise it is 1. For example, corner 1 with showRadius gives 10,
        // corner 0 gives 1, and corner 2 with showRadius also gives 1, because getRadius returns
        // 10 only for corner 1.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppSettingConfig.corner != 0 && showRadius ? getRadius(context) : 1)))
                .placeholder(Res.getMipMapID("img_default"))
                .error(Res.getMipMapID("img_default"))
                .into(img);
    }

    public static void showListBigImage(Context context, ItemGifColorFilterImageView img, String url, boolean showRadius, boolean addTs) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppSettingConfig.corner != 0 && showRadius ? getRadius(context) : 1)))
                .placeholder(Res.getMipMapID("img_default"))
                .error(Res.getMipMapID("img_default"))
                .into(img);
    }

    public static void showImage(Context context, ItemGifColorFilterImageView img, String url, boolean showRadius, boolean addTs) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppSettingConfig.corner != 0 && showRadius ? getRadius(context) : 1)))
                .placeholder(Res.getMipMapID("img_default"))
                .error(Res.getMipMapID("img_default"))
                .into(img);
    }

    public static void showImage(Context context, ImageView img, String url, boolean showRadius) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppSettingConfig.corner != 0 && showRadius ? getRadius(context) : 1)))
                .placeholder(Res.getMipMapID("img_default"))
                .error(Res.getMipMapID("img_default"))
                .into(img);
    }

    public static void showImage(Context context, ItemGifColorFilterImageView img, String url, boolean showRadius, int safeWidth, int safeHeight) {
        // Glide decodes at safeWidth by safeHeight before the crop and rounding, using the same
        // radius rule as the other RequestOptions loaders.
        Glide.with(context)
                .load(url)
                .override(safeWidth, safeHeight)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppSettingConfig.corner != 0 && showRadius ? getRadius(context) : 1)))
                .placeholder(Res.getMipMapID("img_default"))
                .error(Res.getMipMapID("img_default"))
                .into(img);
    }

    public static void showCircleImage(Context context, ItemGifColorFilterImageView img, String url) {
        // GlideCircleTransform runs after CenterCrop, so the circle is cut from the centred
        // square. No placeholder is set here.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new GlideCircleTransform()))
                .into(img);
    }

    public static void showCircleImage(Context context, ItemGifColorFilterImageView img, String url, boolean isLottery) {
        // isLottery selects getRadius (10 when corner is 1, else 1); otherwise the radius is 1.
        showCircleImage(context, img, url, isLottery ? getRadius(context) : 1, Res.getMipMapID("img_default"));
    }

    public static void showCircleImage(Context context, ItemGifColorFilterImageView img, String url, int radius) {
        showCircleImage(context, img, url, radius, Res.getMipMapID("img_default"));
    }


    public static void showCircleImage(Context context, ItemGifColorFilterImageView img, String url, int radius, int defaultResId) {
        // Any exception thrown while building or starting the Glide request is printed, and the
        // view is left as it was.
        try {
            Glide.with(context)
                    .load(url)
                    .placeholder(defaultResId)
                    .error(defaultResId)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius)))
                    .into(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void showBannerImage(Context context, ItemGifColorFilterImageView img, String url, boolean showRadius, boolean addTs, String ext) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppSettingConfig.corner != 0 && showRadius ? getRadius(context) : 1)))
                .placeholder(Res.getMipMapID("img_default"))
                .error(Res.getMipMapID("img_default"))
                .into(img);
    }

    /**
     * url must be non-null, since endsWith is called on it. GIFs skip the memory cache and other
     * images use it. showRadius picks between the px2dp-converted getRadius and 0 for
     * GlideRoundTransform.
     */
    public static void showPicWithUrl(Context context, String url, ItemColorFilterImageView img, boolean showRadius) {
        if (showRadius) {
            if (url.endsWith(".gif")) {
                Glide.with(context)
                        .load(url)
                        .transform(new CenterCrop(), new GlideRoundTransform(context, DisplayUtil.px2dp(context, getRadius(context))))
                        .skipMemoryCache(true)
                        .placeholder(Res.getMipMapID("img_default"))
                        .error(Res.getMipMapID("img_default"))
                        .into(img);
            } else {
                Glide.with(context)
                        .load(url)
                        .transform(new CenterCrop(), new GlideRoundTransform(context, DisplayUtil.px2dp(context, getRadius(context))))
                        .skipMemoryCache(false)
                        .placeholder(Res.getMipMapID("img_default"))
                        .error(Res.getMipMapID("img_default"))
                        .into(img);
            }
        } else {
            if (url.endsWith(".gif")) {
                Glide.with(context)
                        .load(url)
                        .transform(new CenterCrop(), new GlideRoundTransform(context, 0))
                        .skipMemoryCache(true)
                        .placeholder(Res.getMipMapID("img_default"))
                        .error(Res.getMipMapID("img_default"))
                        .into(img);
            } else {
                Glide.with(context)
                        .load(url)
                        .transform(new CenterCrop(), new GlideRoundTransform(context, 0))
                        .skipMemoryCache(false)
                        .placeholder(Res.getMipMapID("img_default"))
                        .error(Res.getMipMapID("img_default"))
                        .into(img);
            }
        }
    }

    public static void setFooter(Context context, String footText, TextView footView, int footMode) {
        // Null or empty footer text hides the view. Every non-empty path sets a background, a text
        // colour and the text, then shows the view.
        if (TextUtils.isEmpty(footText)) {
            footView.setVisibility(View.GONE);
        } else {
            // Modes 0, 3, 4, 5 and 6 each pick an outlined shape and colour and pass the text to
            // Utils.handleText with 4. Mode 2 uses a filled grey shape and 5. Any other mode, 1
            // included, falls back to the mode 0 red style. Under DevConfig.isFilter every mode
            // except 2 switches to the grey outlined shape with the list_news_source_night colour.
            if (footMode == 0) {
                //默认样式
                setFooterFilterColor(footView, Res.getDrawableID("red_empty_textview_shape"), Res.getColor("main_red"), Res.getDrawableID("gray_empty_textview_shape"), Res.getColor("list_news_source_night"));
                footView.setText(Utils.handleText(footText, 4));
            } else if (footMode == 2) {
                //灰色背景
                setFooterFilterColor(footView, Res.getDrawableID("gray_full_textview_shape"), Res.getColor("main_red"), Res.getDrawableID("gray_full_textview_shape"), Res.getColor("list_news_source_night"));
                footView.setText(Utils.handleText(footText, 5));
            } else if (footMode == 3) {
                //橙色
                setFooterFilterColor(footView, Res.getDrawableID("orange_empty_textview_shape"), Res.getColor("ap_orange"), Res.getDrawableID("gray_empty_textview_shape"), Res.getColor("list_news_source_night"));
                footView.setText(Utils.handleText(footText, 4));
            } else if (footMode == 4) {
                //蓝色
                setFooterFilterColor(footView, Res.getDrawableID("blue_empty_textview_shape"), Res.getColor("ap_blue"), Res.getDrawableID("gray_empty_textview_shape"), Res.getColor("list_news_source_night"));
                footView.setText(Utils.handleText(footText, 4));
            } else if (footMode == 5) {
                //深绿色
                setFooterFilterColor(footView, Res.getDrawableID("dark_green_empty_textview_shape"), Res.getColor("ap_dark_green"), Res.getDrawableID("gray_empty_textview_shape"), Res.getColor("list_news_source_night"));
                footView.setText(Utils.handleText(footText, 4));
            } else if (footMode == 6) {
                setFooterFilterColor(footView, Res.getDrawableID("green_empty_textview_shape"), Res.getColor("ap_green"), Res.getDrawableID("gray_empty_textview_shape"), Res.getColor("list_news_source_night"));
                footView.setText(Utils.handleText(footText, 4));
            } else {
                //默认样式
                setFooterFilterColor(footView, Res.getDrawableID("red_empty_textview_shape"), Res.getColor("main_red"), Res.getDrawableID("gray_empty_textview_shape"), Res.getColor("list_news_source_night"));
                footView.setText(Utils.handleText(footText, 4));
            }
            footView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Gives the same result as setFooter with mode 0. The second setText replaces the first, so
     * the view shows the handleText version of the text.
     */
    public static void setFooterCommon(String footText, TextView itemFooter) {
        if (TextUtils.isEmpty(footText)) {
            itemFooter.setVisibility(View.GONE);
        } else {
            setFooterFilterColor(itemFooter, Res.getDrawableID("red_empty_textview_shape"), Res.getColor("main_red"), Res.getDrawableID("gray_empty_textview_shape"), Res.getColor("list_news_source_night"));
            itemFooter.setText(footText);
            itemFooter.setText(Utils.handleText(footText, 4));
            itemFooter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The view must already have LayoutParams, because they are read and changed in place. Width
     * is always set to MyApplication.width.
     */
    public static void setDividerHeight(Context context, View dividerView) {
        if (dividerView != null) {
            ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();
            int cellLineStyle = AppSettingConfig.cellLineStyle;
            layoutParams.width = MyApplication.width;
            // Style 1 gives a 4dp line. Styles 0, 3 and up, and any other value give 1dp. Style 2
            // hides the view and keeps whatever height the params already had, but the params are
            // still written back.
            if (cellLineStyle == 0)
                layoutParams.height = Utils.dip2px(context, 1);
            else if (cellLineStyle == 1)
                layoutParams.height = Utils.dip2px(context, 4);
            else if (cellLineStyle == 2) {
                dividerView.setVisibility(View.GONE);
            } else {
                layoutParams.height = Utils.dip2px(context, 1);
            }
            dividerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置textview的背景,开变黑的的时候用来实现颜色变换
     */
    public static void setFooterFilterColor(TextView textView, int normalRes, int normalTextColor, int filterRes, int filterTextColor) {
        if (DevConfig.isFilter) {
            textView.setBackgroundResource(filterRes);
            textView.setTextColor(filterTextColor);
        } else {
            textView.setBackgroundResource(normalRes);
            textView.setTextColor(normalTextColor);
        }
    }


    public static void setBackgroundFilterColor(View view, int normalRes, int filterRes) {
        //变黑
        if (DevConfig.isFilter) {
            // A TextView gets the value as a background resource id, while any other view gets it
            // as a colour int. Callers must therefore pass drawable ids for TextViews and colour
            // values for everything else.
            if (view instanceof TextView)
                ((TextView) view).setBackgroundResource(filterRes);
            else
                view.setBackgroundColor(filterRes);
        } else {
            if (view instanceof TextView)
                ((TextView) view).setBackgroundResource(normalRes);
            else
                view.setBackgroundColor(normalRes);
        }
    }

    /**
     * 设置textview 的字体颜色,开变黑的的时候用来实现颜色变换
     */
    public static void setTextFilterColor(TextView textView, int normalColor, int filterColor) {
        if (DevConfig.isFilter) {
            textView.setTextColor(filterColor);
        } else {
            textView.setTextColor(normalColor);
        }
    }


    public static int getRadius(Context context) {
        // Returns 10 only when AppSettingConfig.corner is 1; every other value gives 1. Callers
        // treat this as pixels, and the GlideRoundTransform paths convert it with px2dp first.
        return AppSettingConfig.corner == 1 ? 10 : 1;

    }


    public static String getQiNiuKey(String filePath, int fileType) {
        // The extension comes from Utils.getExtensionName, except that fileType 2 always uses
        // "mp4".
        String extension = Utils.getExtensionName(filePath);
        if (fileType == 2) {
            extension = "mp4";
        }
        Random r = new Random();
        // nextInt(90000) is 0..89999, so adding 10000 always gives a five-digit number from 10000
        // to 99999. For example, a millisecond time of 1234 with a draw of 56779 gives
        // "123466789.jpg" for a .jpg path.
        String randNumber = String.valueOf(r.nextInt(90000) + 10000);
        //文件储存规则  :   时间戳+随机数+"."+文件后缀名
        return System.currentTimeMillis() + randNumber + "." + extension;
    }


    public static ArrayList<NewsListBean> setRefreshData(Boolean isRefresh, List<NewsListBean> oldData, List<NewsListBean> adapterList) {
        // isRefresh is a Boolean and is unboxed here, so it must not be null.
        if (isRefresh && oldData != null && !oldData.isEmpty()) {//刷新
            int lastIndex = oldData.size() - 1;
            // On refresh, a trailing unpaired item from the old page (already turned to 999 below)
            // is set back to 210 and moved to the head of the new list, so it can pair with a
            // leading 210. Both lists are changed in place. An empty adapterList has no head to
            // pair with, so the old item stays where it is.
            if (oldData.get(lastIndex).showType == 999 && !adapterList.isEmpty() && adapterList.get(0).showType == 210) {
                oldData.get(lastIndex).showType = 210;
                adapterList.add(0, oldData.get(lastIndex));
                oldData.remove(lastIndex);
            }
        }
        ArrayList<NewsListBean> newDataList = new ArrayList();
        // Pairing is greedy from the left: a 210 joins the next item only if that item is also
        // 210, and i++ then skips the partner. For example, types [210, 210, 210, 5] give two
        // output items, a merged bean and a lone 210 turned into 999, followed by the 5. The beans
        // are changed in place, and only the first of each pair stays in the list.
        for (int i = 0; i < adapterList.size(); i++) {
            if (adapterList.get(i).showType == 210 &&
                    (i + 1 < adapterList.size() && (adapterList.get(i + 1).showType == 210))) {
                // 相邻两条210类型合并为一条
                NewsListBean newBean = adapterList.get(i);
                NewsListBean news = adapterList.get(i + 1);
                newBean.articleFrom1 = news.articleFrom;
                newBean.publishTime1 = news.publishTime;
                newBean.footer1 = news.footer;
                newBean.title1 = news.title;
                newBean.globalId1 = news.globalId;
                newBean.articleType1 = news.articleType;
                // orderIndex is stored as its String form in the second slot.
                newBean.orderIndex1 = String.valueOf(news.orderIndex);
                newBean.thumbnailsJson1 = news.thumbnailsJson;
                newBean.extraJsonBean1 = news.extraJsonBean;

                newDataList.add(newBean);
                i++;
            } else if (adapterList.get(i).showType == 210) {
                // 无法配对的210类型改为999
                NewsListBean bean = adapterList.get(i);
                bean.showType = 999;
                newDataList.add(bean);
            } else {
                newDataList.add(adapterList.get(i));
            }
        }
        return newDataList;
    }


}
