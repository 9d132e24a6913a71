/*
 * Builds a local file name by putting a type's prefix code in front of the given uri; the nested
 * enum holds one prefix per image category.
 */
package com.alrinor.util;

import android.util.Log;

/**
 * 根据类型生成图片的名字
 */

public class ImageFileNameUtil {
	/**
	 * SubjectCoverImage with uri abc gives s_abc.
	 */
	public static String getLocalDiskName(String uri, ImageFileNameUtil.ImageFileNameType type) {
		Log.d("test",type.getPreName());
		return type.getPreName() + uri;
	}

/**
 * 装载图片名字的类型
 * 
 * 
 */

public enum ImageFileNameType {

	// 搭配图片
	CollocationImgActivity("1"),
	// 明星秀图片
	StarShowActivity("2"),
	// 一周搭配图片
	WeekCollocationActivity("3"),
	// 明星信息的图片
	StarShowInfoActivity("4"),
	// 推荐画廊中的图片
	RecommendGalleryImage("5"), 
	// 推荐网格中的图片
	RecommendGridViewImage("6"), 
	// 我的收藏的图片
	MyCollectActivity("7"),
	// 商品图片
	ProductImgActivity("8"),
	
	LatelySuitsBitImage("9"),
	// 专题封面图片
	SubjectCoverImage("s_"),
	// 专题搭配A的图片
	SubjectSuitImageA("A"),
	// 专题搭配B的图片
	SubjectSuitImageB("B"),
	// 专题搭配C的图片
	SubjectSuitImageC("C");

	private String preName;

	ImageFileNameType(String preName) {
		this.preName = preName;
	}

	public String getPreName() {
		return preName;
	}
	
	/**
	 * Returning the prefix means concatenating a constant yields its code rather than its name.
	 */
	@Override
	public String toString() {
		return preName;
	}
}
}
