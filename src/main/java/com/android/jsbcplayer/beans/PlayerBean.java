package com.android.jsbcplayer.beans;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

/**
 * One playable item: its title, stream URL, cover, summary, share URL and id, its times and the
 * definitions (qualities) it offers, if any. Serializable, so it travels in intents.
 */
public class PlayerBean extends BaseBean {
    /** The item's place in its album, handed to the album page. */
    public int orderIndex;
    private String title;
    private String playUrl;
    private String coverImage;
    private String summary;
    private String shareUrl;
    private String globalId;
    private long publishTime;
    private long playTime;
    private List<Definition> definitionList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getGlobalId() {
        return globalId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    /** Null when the item has a single stream. */
    public List<Definition> getDefinitionList() {
        return definitionList;
    }
}
