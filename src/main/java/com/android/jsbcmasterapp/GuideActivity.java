/*
 * Builds one full-screen image page for each consecutive mipmap guide_N, shows them in a
 * ViewPager, and shows the start button only on the last page. The pages list is filled once in
 * initViews and then read by two others: the adapter set in initData and the page listener set in
 * initListener. It must therefore be complete before the adapter reads its count. The start
 * button's click is the only way out of the guide, and it is where the seen version is recorded.
 */
package com.android.jsbcmasterapp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide pages shown once per app version (images guide_1, guide_2, ...). Leaving them stores
 * the version as "guide_init" and opens the main screen with the push payload Welcome received.
 */
public class GuideActivity extends BaseCompatActivity {
    private ViewPager viewPager;
    private View startView;
    private final List<ImageView> pages = new ArrayList<>();

    @Override
    protected int getContentViews() {
        isImageTranslucentTheme = true;
        return Res.getLayoutID("activity_guide");
    }

    @Override
    protected void initViews() {
        viewPager = getView(Res.getWidgetID("viewpager"));
        startView = getView(Res.getWidgetID("tv_start"));
        // The loop stops at the first missing index, because Res gives 0 for an absent resource.
        // With guide_1 to guide_3 present and guide_4 absent there are three pages. A gap at
        // guide_2 means guide_3 is never reached.
        for (int i = 1; Res.getMipMapID("guide_" + i) > 0; i++) {
            ImageView page = new ImageView(this);
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setImageResource(Res.getMipMapID("guide_" + i));
            pages.add(page);
        }
    }

    @Override
    protected void initListener() {
        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current version code is stored before the next screen starts, so the guide
                // counts as seen for this version even though the activity finishes right after.
                Utils.saveIntData(GuideActivity.this, "guide_init", Utils.obtainVersionCode(GuideActivity.this));
                startActivity(new Intent(GuideActivity.this, MainActivity.class)
                        .putExtra("pushdata", getIntent().getStringExtra("pushdata")));
                // Finishing takes the guide off the back stack, so back from the main screen does
                // not return here.
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The button is shown only on the last index. With three pages that is position 2;
                // swiping back to position 1 hides it again.
                startView.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The ImageViews themselves are the page keys that instantiateItem returns, so an
                // identity comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page view is reused: it is added here and removed in destroyItem. It never
                // has two parents at once, because the pager destroys a position before
                // instantiating it again.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // onPageSelected does not fire for the first page shown. The button's first state is
        // therefore set here: with zero or one page it shows at once, since no swipe can ever
        // select a last page.
        startView.setVisibility(pages.size() <= 1 ? View.VISIBLE : View.GONE);
    }
}
