/*
 * Extra settings attached to content items and channels, with plain fields and a few accessors.
 * NewsListBean.Route reads the fields for opening another app: androidConfig, opts,
 * activityConfig, androidUrl, activity and title. Other fields carry layout and display data such
 * as ratio, button grid size and list.
 */
package com.android.jsbcmasterapp.model;

import java.util.List;

public class ExtraJsonBean extends BaseBean {
	public String id;

	public String describe;

	public long updateTime;

	public int defaultSelect;

	public double ratio;

	public String url;

	/**
	 * Private int, unlike the String articleId in ChannelItem, so ids that are not numbers cannot
	 * be held here.
	 */
	private int articleId;

	public String moduleName;

	public String imageUrl;

	public String name;

	public int buttonRowCount;

	public int buttonColumnCount;

	public int roomStatus;

	public long orderNumber;

	public String nodeName;

	public String nextPlay;

	public List<NewsListBean> list;

	/**
	 * When opening another app throws, Route shows this title as a toast.
	 */
	public String title;

	public String nodePic;

	public String icon;

	public int duration;

	public String appId;

	public String appUrl;

	public String playing;

	public int nodeType;

	public int articleType;

	/**
	 * Text split on "|": the first part is the activity name and the optional second part is
	 * passed along with it.
	 */
	public String activity;

	public String activityConfig;

	public String opts;

	/**
	 * In Route, 0 opens by URL scheme using androidUrl, opts and activityConfig, 1 opens by
	 * activity name, and any other value does nothing.
	 */
	public int androidConfig;

	public String androidUrl;

	public int nodeExpansion;

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getArticleId() {
		return articleId;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public int getArticleType() {
		return articleType;
	}

	/**
	 * Takes a boxed Integer that is unboxed into the int field, so passing null throws
	 * NullPointerException.
	 */
	public void setArticleType(Integer articleType) {
		this.articleType = articleType;
	}
}
