package com.android.jsbcmasterapp.model;

/**
 * 图片
 */
public class BaseImagesBean extends BaseBean {
	/**
	 * Plain data holder; width and height stay 0 when absent.
	 */
	public String id; // 业务id
	public String imageUrl; // 地址
	public String description;
	public long orderIndex; // 排序
	public int imageWidth; // 宽
	public int imageHeight; // 高
}
