package com.android.jsbcmasterapp.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Requires StaggeredGridLayoutManager params, or the cast below throws. Column side is taken from
 * span index parity.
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
        // With an even span, the outer edge gets the full space and the inner edge gets half. For
        // example, with space 20 each edge is 20 and the middle gap is 10 + 10. hideBetweenSpace
        // zeroes the outer edge only.
        if(index % 2 == 0){
            outRect.left = hideBetweenSpace?0:space;
            outRect.right = space/2;
        }else{
            outRect.left = space/2;
            outRect.right = hideBetweenSpace?0:space;
        }
        // A bottom offset is added only on request. The top offset is never set.
        if (showBottomSpace)
            outRect.bottom=space;
    }
}
