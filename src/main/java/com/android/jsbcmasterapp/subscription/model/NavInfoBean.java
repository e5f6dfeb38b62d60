package com.android.jsbcmasterapp.subscription.model;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * Plain data holder for one navigation node. All fields are public and mutable, and parentId is a
 * String while id is a long.
 */
public class NavInfoBean extends BaseBean{
	public long id;
	//主键ID
	public String nodeName;
	//节点名称
	public String describe;
	//描述
	public int nodeType;
	//类型
	public long orderNumber;
	//顺序
	public String parentId;
	//父ID
	public String updateTime;
	//更新时间
	public String articleId;
	//关联的文章ID
	public String moduleName;
	//关联的模块名字
	public String nodePic;
	//节点显示图片
	public int nodeExpansion;
	public double wideRatio;
	//宽度比例
	public double highRatio;
	//高度比例
	public double nodeBannerHigh;
	public double nodeBannerWidth;
	public double bannerRatio;
	public int defaultSelect;
	//是否默认选中

	public int articleType;
	//文章类型

	public int hideTitle;
	//是否显示标题
	public double	ratio	;
	//比例显示比例


	public int bannerStyle;

}
