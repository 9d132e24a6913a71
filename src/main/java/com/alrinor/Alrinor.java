/*
 * Holds shared constants and one screen helper; getWindowWidthInPx reads the current display
 * metrics on every call instead of caching a width.
 */
package com.alrinor;

import android.content.Context;

/**
 * 应用常量
 */
public class Alrinor {
	/** 页面间传递城市(AlrinorCityData)的键 */
	public static final String CITY_NAME = "com.alrinor.alarmclock.city";

	/** 与其他省份城市重名的城市名，显示时加上省份 */
	public static final String[] shareCityName = { "朝阳", "通州", "吉林", "海南" };

	/** 屏幕宽度(像素) */
	public static int getWindowWidthInPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
