/*
 * Module layout settings that nest as a tree through tabs, subModules and modules, and are
 * serializable so they can be passed between screens. getStyle never returns null. getTabIcon
 * fills tabIcon from the pinyin of the title when it is empty.
 */
package com.android.jsbcmasterapp.model;

import android.text.TextUtils;

import com.android.jsbcmasterapp.utils.MD5;
import com.github.promeg.pinyinhelper.Pinyin;

import java.io.Serializable;
import java.util.List;

public class ModuleBean implements Serializable {

	public String moduleName;
	public String title;
	public int nodeType;
	public String modelName;
	public String style;
	public int radius;
	public String appId;
	public String appType;
	public String defaultPic;
	public int articleType;
	public int cellLineStyle;
	public ExtendBean extend;
	public String vcClassName;
	public int isRootUse;
	public List<ModuleBean> tabs;
	public List<ModuleBean> subModules;
	public List<ModuleBean> modules;
	public int imagePos;
	public boolean hideTitle;
	public int corner;
	public String tenantId;
	public int defaultSelect;
	public String root;

	public String tabIcon;

	public int bannerStyle;

	public String getStyle() {
		// Null becomes "", so callers can compare without a null check.
		return style == null ? "" : style;
	}

	/**
	 * The pinyin fill runs on both branches, so a call with false still stores tabIcon. With false
	 * it returns the MD5 of the lowercased title, which needs title to be non-null.
	 */
	public String getTabIcon(boolean isChange) {
		if (TextUtils.isEmpty(tabIcon)) {
			tabIcon = Pinyin.toPinyin(title, "");
		}
		return isChange ? tabIcon : MD5.Md5(title.toLowerCase());
	}
}
