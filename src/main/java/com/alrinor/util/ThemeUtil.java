/*
 * Keeps the alarm clock's colour theme and turns a theme and a page into a map of resource IDs.
 * The theme lives in a static field that getCurrentResource loads lazily from the preferences
 * named alarmClock_theme.xml, with Blue as the default. changeTheme saves the new theme there,
 * sets the field and rebuilds the map. buildResourceMap adds the background colour under the
 * MyTheme.bg key and then the page-specific drawables, and pages with no case get only the
 * background.
 */
package com.alrinor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrinor.alarmclock.R;

import java.util.HashMap;
import java.util.Map;

public class ThemeUtil {

    /**
     * Null until getCurrentResource or changeTheme runs, so getTheme can return null early on.
     */
    private static ThemeUtil.Theme currentTheme;

    public static ThemeUtil.Theme getTheme() {
        return currentTheme;
    }

    // 保存闹钟主题
    private static boolean saveTheme(Context c, ThemeUtil.Theme theme) {
        SharedPreferences alarmClockCfg = c.getSharedPreferences("alarmClock_theme.xml", Context.MODE_PRIVATE);
        // commit writes synchronously and returns whether it succeeded; changeTheme ignores that
        // result, so the in-memory theme changes even if the write fails.
        return alarmClockCfg.edit().putInt("themeId", theme.getThemeId()).commit();
    }

    // 读取保存的闹钟主题
    private static void loadTheme(Context c) {
        SharedPreferences alarmClockCfg = c.getSharedPreferences("alarmClock_theme.xml", Context.MODE_PRIVATE);
        // A missing key gives Blue's id, and getTheme also maps any unknown id to Blue.
        int themeId = alarmClockCfg.getInt("themeId", ThemeUtil.Theme.Blue.getThemeId());
        currentTheme = ThemeUtil.Theme.getTheme(themeId);
    }

    public static Map<String, Integer> getCurrentResource(Context c, ThemeUtil.Page page) {
        // Loaded from preferences only on first use; later calls use the cached field, which
        // changeTheme keeps current.
        if (currentTheme == null) {
            loadTheme(c);
        }
        return buildResourceMap(page);
    }

    // 主题是否变化
    public static boolean isChange(ThemeUtil.Theme theme) {
        // Enum constants are compared by identity; while no theme is loaded, any non-null theme
        // counts as a change.
        if (theme != currentTheme) {
            return true;
        }
        return false;
    }

    // 更新主题
    public static Map<String, Integer> changeTheme(Context c, ThemeUtil.Page page, ThemeUtil.Theme theme) {
        saveTheme(c, theme);
        // 改变主题
        ThemeUtil.currentTheme = theme;
        // buildResourceMap reads the static field, so the assignment above must come first; a null
        // theme would make its switch throw.
        return buildResourceMap(page);
    }

    // 按当前主题和页面取资源ID
    private static Map<String, Integer> buildResourceMap(ThemeUtil.Page page) {
        // A fresh map is built on each call, so callers may change it without affecting later
        // results.
        Map<String, Integer> resouceMap = new HashMap<String, Integer>();
        // Switching on a null enum throws NullPointerException, so currentTheme must be set before
        // this runs.
        switch (currentTheme) {
            case Blue:
                // For example, Blue with Main gives pageBg to bg_blue, enableBtn to toggle_blue
                // and editAlarmBtn to button_edit_blue.
                resouceMap.put(ThemeUtil.MyTheme.bg, R.color.bg_blue);
                switch (page) {
                    case AlarmSet:
                        resouceMap.put("saveBtn", R.drawable.button_save_blue);
                        resouceMap.put("drawableId", R.drawable.button_input_blue);
                        break;
                    case Setting:
                        resouceMap.put("setCityBtn", R.drawable.button_input_blue);
                        break;
                    case SetRepeats:
                        resouceMap.put("enableBtn", R.drawable.toggle_blue);
                        resouceMap.put("checkbox", R.drawable.repeat_check_blue);
                        break;
                    // SetRingtone and SetMode share the selectedDrawable key and the same
                    // drawable.
                    case SetRingtone:
                        resouceMap.put("selectedDrawable", R.drawable.selected_blue);
                        break;
                    case SetMode:
                        resouceMap.put("selectedDrawable", R.drawable.selected_blue);
                        break;
                    case Main:
                        resouceMap.put("enableBtn", R.drawable.toggle_blue);
                        resouceMap.put("editAlarmBtn", R.drawable.button_edit_blue);
                        break;
                    // Splash, CitySet, Shake, Normal, Distinct and AlarmAlert fall here and get
                    // only the background entry.
                    default:
                        break;
                }
                break;
            // Red, Green and Violet repeat Blue's page keys with their own colour resources, so
            // every theme gives a page the same key set.
            case Red:
                resouceMap.put(ThemeUtil.MyTheme.bg, R.color.bg_red);
                switch (page) {
                    case AlarmSet:
                        resouceMap.put("saveBtn", R.drawable.button_save_red);
                        resouceMap.put("drawableId", R.drawable.button_input_red);
                        break;
                    case Setting:
                        resouceMap.put("setCityBtn", R.drawable.button_input_red);
                        break;
                    case SetRepeats:
                        resouceMap.put("enableBtn", R.drawable.toggle_red);
                        resouceMap.put("checkbox", R.drawable.repeat_check_red);
                        break;
                    case SetRingtone:
                        resouceMap.put("selectedDrawable", R.drawable.selected_red);
                        break;
                    case SetMode:
                        resouceMap.put("selectedDrawable", R.drawable.selected_red);
                        break;
                    case Main:
                        resouceMap.put("enableBtn", R.drawable.toggle_red);
                        resouceMap.put("editAlarmBtn", R.drawable.button_edit_red);
                        break;
                    default:
                        break;
                }
                break;
            case Green:
                resouceMap.put(ThemeUtil.MyTheme.bg, R.color.bg_green);
                switch (page) {
                    case AlarmSet:
                        
                        resouceMap.put("saveBtn", R.drawable.button_save_green);
                        resouceMap.put("drawableId", R.drawable.button_input_green);
                        break;
                    case Setting:
                        resouceMap.put("setCityBtn", R.drawable.button_input_green);
                        break;
                    case SetRepeats:
                        
                        resouceMap.put("enableBtn", R.drawable.toggle_green);
                        resouceMap.put("checkbox", R.drawable.repeat_check_green);
                        break;
                    case SetRingtone:
                        resouceMap.put("selectedDrawable", R.drawable.selected_green);
                        break;
                    case SetMode:
                        resouceMap.put("selectedDrawable", R.drawable.selected_green);
                        break;
                    case Main:
                        resouceMap.put("enableBtn", R.drawable.toggle_green);
                        resouceMap.put("editAlarmBtn", R.drawable.button_edit_green);
                        break;
                    default:
                        break;
                }
                break;
            case Violet:
                resouceMap.put(ThemeUtil.MyTheme.bg, R.color.bg_violet);
                switch (page) {
                    case AlarmSet:
                        resouceMap.put("saveBtn", R.drawable.button_save_violet);
                        resouceMap.put("drawableId", R.drawable.button_input_violet);
                        break;
                    case Setting:
                        resouceMap.put("setCityBtn", R.drawable.button_input_violet);
                        break;
                    case SetRepeats:
                        resouceMap.put("enableBtn", R.drawable.toggle_violet);
                        resouceMap.put("checkbox", R.drawable.repeat_check_violet);
                        break;
                    case SetRingtone:
                        resouceMap.put("selectedDrawable", R.drawable.selected_violet);
                        break;
                    case SetMode:
                        resouceMap.put("selectedDrawable", R.drawable.selected_violet);
                        break;
                    case Main:
                        resouceMap.put("enableBtn", R.drawable.toggle_violet);
                        resouceMap.put("editAlarmBtn", R.drawable.button_edit_violet);
                        break;
                    default:
                        break;
                }
                break;
        }
        return resouceMap;
    }

// 不同主题下的页面资源
public static class MyTheme {
	// 不同主题下的页面背景
	public static String bg = "pageBg";
}

// 不同主题下的页面资源蓝色
public static class MyTheme_blue {
	/**
	 * Holds the ThemeUtil instance passed to its constructor; nothing else is stored.
	 */
	final ThemeUtil themeUtil;

	public MyTheme_blue(ThemeUtil themeUtil) {
		this.themeUtil = themeUtil;
	}
}

// 需要换肤的页面
public enum Page {
	/**
	 * Page ids run from 0 to 11 in declaration order.
	 */
	Splash(0), Main(1), AlarmSet(2), Setting(3), SetRingtone(4), SetRepeats(5), SetMode(6), CitySet(7), Shake(8), Normal(
			9), Distinct(10), AlarmAlert(11);

	private int pageId;

	private Page(int pageId) {
		this.pageId = pageId;
	}

	public int getPageId() {

		return pageId;
	}
}

// 保存的主题
public enum Theme {
	/**
	 * These ids are the values saveTheme stores, so changing them would remap saved preferences.
	 */
	Blue(0), Red(1), Green(2), Violet(3);

	private int themeId;

	private Theme(int themeId) {
		this.themeId = themeId;
	}

	public int getThemeId() {
		return themeId;
	}

	/**
	 * Maps a stored id back to a theme; for example, 2 gives Green and an out-of-range 7 gives
	 * Blue.
	 */
	public static Theme getTheme(int id) {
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
}
