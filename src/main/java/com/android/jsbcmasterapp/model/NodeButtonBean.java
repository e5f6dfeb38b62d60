/*
 * Pairs a node's button layout info with the list of items shown under that node.
 */
package com.android.jsbcmasterapp.model;

import java.util.ArrayList;

public class NodeButtonBean extends BaseBean {
	public NodeButtonNavInfoBean navInfoBean;
	public ArrayList<NewsListBean> nodeButtonList; // 目录下的内容列表
}
