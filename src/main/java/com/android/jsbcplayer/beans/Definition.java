package com.android.jsbcplayer.beans;

import com.android.jsbcplayer.widget.adapter.SimpleItemAdapter;

/**
 * One definition (quality) of an item: its label, shown as the row's name in the definition
 * panel, and its stream URL.
 */
public class Definition extends SimpleItemAdapter.SimpleItemBean {
    private final String playUrl;

    public Definition(String title, String playUrl) {
        this.itemName = title;
        this.playUrl = playUrl;
    }

    public String getTitle() {
        return itemName;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
