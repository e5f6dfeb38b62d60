package com.android.jsbcmasterapp.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Requires StaggeredGridLayoutManager params, or the cast below throws. Column side is taken from
 * the span index among columnCount columns.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = SpaceItemDecoration.class.getName();
    public int columnCount;
    public int space;
    public boolean showBottomSpace;
    public boolean hideBetweenSpace;

    public SpaceItemDecoration(int space, int columnCount) {
        this.space = space;
        this.columnCount = columnCount;
    }

    public SpaceItemDecoration setHideBetweenSpace(boolean hideBetweenSpace) {
        this.hideBetweenSpace = hideBetweenSpace;
        return this;
    }

    public SpaceItemDecoration setShowBottomSpace(boolean showBottomSpace) {
        this.showBottomSpace = showBottomSpace;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
        int index=lp.getSpanIndex();
        // The outer edges get the full space and every gap between columns gets space, shared
        // between its two sides by column. For example, with space 20 and two columns each edge
        // is 20 and the middle gap is 10 + 10. hideBetweenSpace zeroes the outer edges only.
        if(!hideBetweenSpace){
            outRect.left = space - index * space / columnCount;
            outRect.right = (index + 1) * space / columnCount;
        }else{
            outRect.left = index * space / columnCount;
            outRect.right = space - (index + 1) * space / columnCount;
        }
        // A bottom offset is added only on request. The top offset is never set.
        if (showBottomSpace)
            outRect.bottom=space;
    }
}
