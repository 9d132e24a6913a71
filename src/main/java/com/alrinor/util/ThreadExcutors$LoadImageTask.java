package com.alrinor.util;

// 加载图片使用的属性
public class ThreadExcutors$LoadImageTask {
	/**
	 * 远程服务器图片地址
	 */
	public String fileUrl;
	/**
	 * 加载到本地的宽度
	 */
	public String width;
	/**
	 * 加载到本地的高度
	 */
	public String height;
}
