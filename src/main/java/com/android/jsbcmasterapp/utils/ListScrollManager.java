/*
 * Adds an anonymous RecyclerView scroll listener that forwards both callbacks. On each state
 * change it adds the first and last visible positions, so receivers can act on what is on screen
 * when scrolling starts or stops.
 */
package com.android.jsbcmasterapp.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.listener.OnRecyclerViewScrollListener;

/**
 * Hands a list's scrolling on to an OnRecyclerViewScrollListener.
 */
public class ListScrollManager {
    public static void listenerRecyclerViewScroll(RecyclerView recyclerView, final OnRecyclerViewScrollListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Both stay -1 when the layout manager is not linear, for example a staggered
                // grid, and are also -1 for an empty list, so receivers must accept -1.
                int first = -1;
                int last = -1;
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    first = manager.findFirstVisibleItemPosition();
                    last = manager.findLastVisibleItemPosition();
                }
                listener.onScrollStateChanged(recyclerView, newState, first, last);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                listener.onScrolled(recyclerView, dx, dy);
            }
        });
    }
}
