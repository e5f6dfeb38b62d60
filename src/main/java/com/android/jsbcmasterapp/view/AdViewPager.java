/*
 * The constructor attaches one ViewPagerAdapter. loadData rebuilds the page views from the beans
 * and hands them to that adapter, then sets the strip's visibility from how many pages it built.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.adapter.ViewPagerAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad strip of a channel page: one page a item, showing its first thumbnail; a tap opens the
 * item. Hidden while there are no items.
 */
public class AdViewPager extends ViewPager {
    /**
     * The same adapter serves for the view's lifetime; each loadData gives it a fresh list of
     * pages.
     */
    private final ViewPagerAdapter adapter = new ViewPagerAdapter();

    public AdViewPager(Context context) {
        this(context, null);
    }

    public AdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        // Starts hidden, so an empty strip takes no space before the first load.
        setVisibility(GONE);
    }

    public void loadData(List<NewsListBean> list) {
        List<View> pages = new ArrayList<>();
        if (list != null) {
            for (final NewsListBean bean : list) {
                // A new image view is created for each item on every load; views from an earlier
                // load are not reused.
                ItemGifColorFilterImageView image = new ItemGifColorFilterImageView(getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // An item without thumbnails still gets a page: blank, but still tappable.
                if (bean.thumbnailsJson != null && !bean.thumbnailsJson.isEmpty()) {
                    NewsHolderUtil.showBannerImage(getContext(), image, bean.thumbnailsJson.get(0), true, false, "");
                }
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.Route(getContext(), bean);
                    }
                });
                pages.add(image);
            }
        }
        adapter.add(pages);
        // A null or empty list gives no pages and hides the strip.
        setVisibility(pages.isEmpty() ? GONE : VISIBLE);
    }
}
