package com.android.jsbcmasterapp.view.share;

/**
 * A tap on an entry of the share panel: index is the entry's number in share_platform_indexs.
 */
public interface SharePlatformSelectListener {
    void sharePlatformSelect(int index);
}
