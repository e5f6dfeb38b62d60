package me.crosswall.lib.coverflow;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the CoverFlow library (me.crosswall.lib.coverflow), served by no registry: lays a
 * pager's pages out as cards, the neighbours peeking in at the sides (spaceSize px of padding,
 * pagerMargin px between pages) and shrunk by scale the further they are from the middle.
 */
public class CoverFlow {
    private final float scale;

    private CoverFlow(Builder builder) {
        scale = builder.scale;
        ViewPager pager = builder.viewPager;
        pager.setPageMargin((int) builder.pagerMargin);
        pager.setClipToPadding(false);
        pager.setPadding((int) builder.spaceSize, 0, (int) builder.spaceSize, 0);
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float factor = 1 - scale * Math.min(1f, Math.abs(position));
                page.setScaleX(factor);
                page.setScaleY(factor);
            }
        });
    }

    public static class Builder {
        private ViewPager viewPager;
        private float scale = 0.3f;
        private float pagerMargin;
        private float spaceSize;

        public Builder with(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder pagerMargin(float pagerMargin) {
            this.pagerMargin = pagerMargin;
            return this;
        }

        public Builder spaceSize(float spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        public CoverFlow build() {
            return new CoverFlow(this);
        }
    }
}
