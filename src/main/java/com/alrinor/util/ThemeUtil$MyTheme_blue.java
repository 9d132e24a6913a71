package com.alrinor.util;

// 不同主题下的页面资源蓝色
public class ThemeUtil$MyTheme_blue {
	final ThemeUtil themeUtil;

	/**
	 * Holds only the given ThemeUtil and has no other state.
	 */
	public ThemeUtil$MyTheme_blue(ThemeUtil themeUtil) {
		this.themeUtil = themeUtil;
	}
}
