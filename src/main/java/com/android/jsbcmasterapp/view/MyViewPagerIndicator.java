package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.AppSettingConfig;

/**
 * A line under a carousel, one segment a page: the segment of the page shown is drawn in the
 * theme's line colour, the others in grey.
 */
public class MyViewPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int position;

    public MyViewPagerIndicator(Context context) {
        super(context);
    }

    public MyViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Follows the pager's pages; count is the number of real pages. A looping pager holds one more
     * page before the first and one after the last.
     */
    public void setViewPager(final ViewPager2 viewPager, final int count) {
        this.count = count;
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int page) {
                int real = viewPager.getAdapter() != null && viewPager.getAdapter().getItemCount() > count ? page - 1 : page;
                position = count == 0 ? 0 : (real % count + count) % count;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) {
            return;
        }
        float width = (float) getWidth() / count;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == position ? AppSettingConfig.getsLineColor() : Res.getColor("line"));
            canvas.drawRect(i * width, 0, (i + 1) * width, getHeight(), paint);
        }
    }
}
