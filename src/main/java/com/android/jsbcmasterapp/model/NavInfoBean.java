/*
 * Plain data for a navigation node: id, parent id, banner and layout ratios, button grid counts,
 * names, type codes and update time. hideTitle is an int here and updateTime is a String, unlike
 * the matching fields in other beans.
 */
package com.android.jsbcmasterapp.model;

public class NavInfoBean extends BaseBean {

	public long id;

	public double bannerRatio;

	public double ratio;

	public int bannerStyle;

	public String describe;

	public int buttonRowCount;

	public int buttonColumnCount;

	public int defaultSelect;

	public int hideTitle;

	public long orderNumber;

	public String parentId;

	public String updateTime;

	public double highRatio;

	public int nodeExpansion;

	public int articleType;

	public String nodeName;

	public String moduleName;

	public String articleId;

	public String nodePic;

	public int nodeType;

	public double wideRatio;

	public double nodeBannerWidth;

	public double nodeBannerHigh;


}
