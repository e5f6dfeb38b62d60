package com.android.jsbcmasterapp.livehddetail.model;

import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * A live room's information: the room is a live item, with the item's fields (title, cover,
 * stream link, status in extraJson) and its route to the live page.
 */
public class VideoLiveBean extends NewsListBean {
}
