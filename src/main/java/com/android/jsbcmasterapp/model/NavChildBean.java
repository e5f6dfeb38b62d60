/*
 * Groups the sections of a navigation child page: banners, menu and child navigation lists,
 * articles, turn-piece items, calendar, daily selection, node buttons and square data.
 */
package com.android.jsbcmasterapp.model;

import java.util.ArrayList;
import java.util.List;

public class NavChildBean extends BaseBean {
	public ArrayList<NewsListBean> topBanners;
	public ArrayList<NewsListBean> menuList;
	public ArrayList<NewsListBean> childrenNav;
	public ArrayList<ChildListBean> childList;
	public ArrayList<NewsListBean> articles;
	public List<NewsListBean> turnPieceList;
	public CalendarData calendarData;
	public DailySelectionBean davSelected;
	public NodeButtonBean nodeButtonBean;
	public SquareBean square;
}
