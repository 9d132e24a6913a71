package com.alrinor.util;

// 不同主题下的页面资源
public class ThemeUtil$MyTheme {
	// 不同主题下的页面背景
	public static String bg = "pageBg";
}
