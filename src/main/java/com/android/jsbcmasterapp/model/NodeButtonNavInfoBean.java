/*
 * Layout info for a node's button area, held by NodeButtonBean.navInfoBean.
 */
package com.android.jsbcmasterapp.model;

public class NodeButtonNavInfoBean extends BaseBean {
	/**
	 * 目录按钮排布模版
	 */
	public int nodeButtonType;
}
