/*
 * Home-screen channel or directory node that is read from data and passed around in serialized
 * form. Items nest through the child list, so one instance can hold a whole sub-tree. The
 * constructors fill different sets of layout fields: node type, id, ratio, button grid size and
 * index. getName falls back to nodeName when name is empty. getArticleType may rewrite the stored
 * type when the node has children.
 */
package com.android.jsbcmasterapp.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 首页频道实体
 */
public class ChannelItem extends BaseBean implements Serializable {

	/**
	 * The fixed UID keeps earlier serialized instances readable after fields change; changing it
	 * makes them fail to deserialize.
	 */
	private static final long serialVersionUID = -6465237897027410019L;

	public int id;

	public String name;

	/**
	 * Boxed fields. getOrderId gives 0 when orderId was never set.
	 */
	public Integer orderId;

	/**
	 * Boxed, so getSelected can return null when no value was given.
	 */
	public Integer selected;

	public String articleId;

	/**
	 * Stays true unless one of the two constructors that take isHideSearch sets it.
	 */
	public boolean isHideSearch = true;

	public String globalId;

	public String moduleName;

	public String nodeName;

	/**
	 * Private so that reads go through getArticleType, which can rewrite the value.
	 */
	private int articleType;

	public int bannerStyle;

	/**
	 * Stays -1 unless the seven-argument constructor supplies an index.
	 */
	public int index = -1;

	private int nodeType;

	public double ratio;

	public int buttonRowCount;

	public int buttonColumnCount;

	public String extraId;

	public String orderNumber;

	public List<ChannelItem> child;

	private String nodePic;

	public int nodeLevel;

	public String url;

	public ExtraJsonBean extraJson;

	public ChannelItem() {
	}

	public ChannelItem(int nodeType, int id) {
		this.nodeType = nodeType;
		this.id = id;
	}

	public ChannelItem(boolean isHideSearch, int nodeType, int id, double ratio, int buttonRowCount, int buttonColumnCount) {
		this.isHideSearch = isHideSearch;
		this.nodeType = nodeType;
		this.id = id;
		this.ratio = ratio;
		this.buttonRowCount = buttonRowCount;
		this.buttonColumnCount = buttonColumnCount;
	}
	public ChannelItem(boolean isHideSearch, int nodeType, int id, double ratio, int buttonRowCount, int buttonColumnCount, int index) {
		this.isHideSearch = isHideSearch;
		this.nodeType = nodeType;
		this.id = id;
		this.ratio = ratio;
		this.buttonRowCount = buttonRowCount;
		this.buttonColumnCount = buttonColumnCount;
		this.index = index;
	}
	/**
	 * Returns this for chaining, e.g. new ChannelItem(type, id).setExtraJson(extra) builds and
	 * fills the item in one expression.
	 */
	public ChannelItem setExtraJson(ExtraJsonBean extraJson) {
		this.extraJson = extraJson;
		return this;
	}

	public ChannelItem(int nodeType, int id, double ratio, int buttonRowCount, int buttonColumnCount) {
		this.nodeType = nodeType;
		this.id = id;
		this.ratio = ratio;
		this.buttonRowCount = buttonRowCount;
		this.buttonColumnCount = buttonColumnCount;
	}

	/**
	 * The int orderId and selected are boxed into the Integer fields, so an item built here never
	 * returns null from getSelected.
	 */
	public ChannelItem(int id, String name, int orderId, int selected) {
		super();
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		// A null or empty name falls back to nodeName, e.g. name "" with nodeName "News" returns
		// "News".
		return TextUtils.isEmpty(name) ? nodeName : name;
	}

	public int getOrderId() {
		return orderId == null ? 0 : orderId;
	}

	public Integer getSelected() {
		return selected;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getGlobalId() {
		return globalId;
	}

	public void setGlobalId(String globalId) {
		this.globalId = globalId;
	}

	/**
	 * The upgrade is written into the field. Example: type 100 with two children returns 10001 and
	 * keeps 10001 even if the children are removed later. Type 100 with an empty or null list
	 * returns 100.
	 */
	public int getArticleType() {
		// 带子目录的目录按多层目录处理
		if (ArticleType.Node == articleType && getChild() != null && !getChild().isEmpty()) {
			articleType = ArticleType.Node_10001;
		}
		return articleType;
	}

	public void setArticleType(int articleType) {
		this.articleType = articleType;
	}

	public int getNodeType() {
		return nodeType;
	}

	public int getButtonRowCount() {
		return buttonRowCount;
	}

	public void setButtonRowCount(int buttonRowCount) {
		this.buttonRowCount = buttonRowCount;
	}

	public int getButtonColumnCount() {
		return buttonColumnCount;
	}

	public void setButtonColumnCount(int buttonColumnCount) {
		this.buttonColumnCount = buttonColumnCount;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller alter this item and affect
	 * getArticleType.
	 */
	public List<ChannelItem> getChild() {
		return child;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNodePic() {
		return nodePic;
	}

	public void setNodePic(String nodePic) {
		this.nodePic = nodePic;
	}

	public void setExtraId(String extraId) {
		this.extraId = extraId;
	}

	public double getRatio() {
		return ratio;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public void setBannerStyle(int bannerStyle) {
		this.bannerStyle = bannerStyle;
	}

    public String getValue() {
        // Parts are joined without separators and use the raw name field with no nodeName
        // fallback, e.g. id 5, name "News", node type 3 gives "ID:5NodeName:NewsNodeType:3".
        return "ID:" + id + "NodeName:" + name + "NodeType:" + getNodeType();
    }

	@Override
	public String toString() {
		// Only id, name and selected appear, so two items that differ in other fields can print
		// the same text.
		return "ChannelItem [id=" + id + ", name=" + name + ", selected=" + selected + "]";
	}
}
