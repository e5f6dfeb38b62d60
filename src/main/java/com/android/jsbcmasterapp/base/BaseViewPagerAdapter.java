package com.android.jsbcmasterapp.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * A pager over ready-made page views: subclasses add a page in instantiateItem, and a page that
 * leaves is taken out of the pager again.
 */
public abstract class BaseViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public BaseViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
