package com.android.jsbcmasterapp.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told of a list's scrolling by ListScrollManager: its state changes, with the first and last
 * visible positions, and each scroll step.
 */
public interface OnRecyclerViewScrollListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState, int firstVisPos, int lastVisPos);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
