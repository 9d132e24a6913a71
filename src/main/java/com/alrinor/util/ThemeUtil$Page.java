package com.alrinor.util;

// 需要换肤的页面
public enum ThemeUtil$Page {
	/**
	 * Each pageId equals the position in declaration order, 0 to 11.
	 */
	Splash(0), Main(1), AlarmSet(2), Setting(3), SetRingtone(4), SetRepeats(5), SetMode(6), CitySet(7), Shake(8), Normal(
			9), Distinct(10), AlarmAlert(11);

	private int pageId;

	private ThemeUtil$Page(int pageId) {
		this.pageId = pageId;
	}

	public int getPageId() {

		return pageId;
	}
}
