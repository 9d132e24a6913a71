package com.alrinor.util;

// 保存的主题
public enum ThemeUtil$Theme {
	Blue(0), Red(1), Green(2), Violet(3);

	private int themeId;

	private ThemeUtil$Theme(int themeId) {
		this.themeId = themeId;
	}

	public int getThemeId() {
		return themeId;
	}

	/**
	 * Inverse of getThemeId. Any id outside 0 to 3 falls back to Blue.
	 */
	public static ThemeUtil$Theme getTheme(int id) {
		switch (id) {
		case 0:
			return Blue;
		case 1:
			return Red;
		case 2:
			return Green;
		case 3:
			return Violet;
		default:
			return Blue;
		}
	}
}
