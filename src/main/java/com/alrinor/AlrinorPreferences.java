/*
 * Stores app settings in one private SharedPreferences file: the chosen city, the located city, a
 * one-time reminder flag, the home link, the update-dialog opt-in, cached advertisement data, the
 * spot-picture version and per-page guide flags. Both city slots share the saveCity and getCity
 * pair, which flattens a city into fields under a key prefix. Every write uses commit, which
 * writes synchronously and returns whether it succeeded, and the boolean setters pass that result
 * on.
 */
package com.alrinor;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.alrinor.dataclass.Advertise;
import com.alrinor.dataclass.AlrinorCityData;

/**
 * 应用偏好设置
 */
public class AlrinorPreferences {
	private static final String NAME = "alrinor_preferences";
	private static final String CURRENT_CITY = "current_";
	private static final String LOCATION_CITY = "location_";
	private static final String NEED_SELECT_CITY = "need_remind_select_city";
	private static final String LINK_URL = "link_url";
	private static final String DEFAULT_LINK_URL = "http://clock.mo.example";
	private static final String SHOWN_UPDATE_DIALOG = "shown_update_dialog";
	private static final String ADVERT_VERSION = "advert_version";
	private static final String ADVERT_URL = "advert_url";
	private static final String ADVERT_REF = "advert_ref";
	private static final String SPOT_VERSION = "spot_version";
	private static final String GUIDED = "guided_";

	/**
	 * The file is reopened by name on every call, and MODE_PRIVATE keeps it readable by this app
	 * only.
	 */
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** 逐字段保存城市 */
	private static boolean saveCity(Context context, String prefix, AlrinorCityData city) {
		// Each key is the prefix plus the field name, for example "current_cityId" or
		// "location_cityId", so the two slots never collide. All six fields are applied by one
		// commit.
		return getPrefs(context).edit()
				.putString(prefix + "cityName", city.cityName)
				.putString(prefix + "provinceName", city.provinceName)
				.putString(prefix + "cityId", city.cityId)
				.putString(prefix + "regionName", city.regionName)
				.putString(prefix + "regionId", city.regionId)
				.putInt(prefix + "showType", city.showType)
				.commit();
	}

	/** 读取城市，未保存的字段为null */
	private static AlrinorCityData getCity(Context context, String prefix) {
		// A new object is always returned, never null. When nothing was saved, every string field
		// is null and showType is 0, so callers must check the fields to detect an empty slot.
		SharedPreferences sp = getPrefs(context);
		AlrinorCityData city = new AlrinorCityData();
		city.cityName = sp.getString(prefix + "cityName", null);
		city.provinceName = sp.getString(prefix + "provinceName", null);
		city.cityId = sp.getString(prefix + "cityId", null);
		city.regionName = sp.getString(prefix + "regionName", null);
		city.regionId = sp.getString(prefix + "regionId", null);
		city.showType = sp.getInt(prefix + "showType", 0);
		return city;
	}

	public static boolean setCurrentCity(Context context, AlrinorCityData city) {
		return saveCity(context, CURRENT_CITY, city);
	}

	public static AlrinorCityData getCurrentCity(Context context) {
		return getCity(context, CURRENT_CITY);
	}

	/** 定位得到的城市 */
	public static boolean setLocation(Context context, AlrinorCityData city) {
		return saveCity(context, LOCATION_CITY, city);
	}

	public static AlrinorCityData getLocation(Context context) {
		return getCity(context, LOCATION_CITY);
	}

	/**
	 * Defaults to true, so the reminder stays on until setNotNeedRemindUserSelectCity writes
	 * false. Nothing in this class sets it back to true.
	 */
	public static boolean isNeedRemindUserSelectCity(Context context) {
		return getPrefs(context).getBoolean(NEED_SELECT_CITY, true);
	}

	public static void setNotNeedRemindUserSelectCity(Context context) {
		getPrefs(context).edit().putBoolean(NEED_SELECT_CITY, false).commit();
	}

	/** 首页按钮打开的链接 */
	public static String getLinkUrl(Context context) {
		// Falls back to the built-in default address when no link has been stored.
		return getPrefs(context).getString(LINK_URL, DEFAULT_LINK_URL);
	}

	/** 用户是否愿意看到非强制的更新提示 */
	public static boolean isShownUpdateDialog(Context context) {
		// Stays true until setShownUpdateDialog stores false.
		return getPrefs(context).getBoolean(SHOWN_UPDATE_DIALOG, true);
	}

	public static void setShownUpdateDialog(Context context, boolean shown) {
		getPrefs(context).edit().putBoolean(SHOWN_UPDATE_DIALOG, shown).commit();
	}

	public static String getAdvertiseVersion(Context context) {
		// "0" is returned when no advertisement version has been cached yet.
		return getPrefs(context).getString(ADVERT_VERSION, "0");
	}

	public static boolean saveAdverties(Context context, Advertise advertise) {
		return getPrefs(context).edit()
				.putString(ADVERT_VERSION, advertise.advertiesVersion)
				.putString(ADVERT_URL, advertise.pageUrl)
				.putString(ADVERT_REF, advertise.pageRef)
				.commit();
	}

	/** 缓存的广告，没有时为null */
	public static Advertise getAdvertise(Context context) {
		SharedPreferences sp = getPrefs(context);
		// Only the presence of the URL key decides whether a cached advertisement exists. The
		// version then falls back to "0" and the ref falls back to null.
		if (!sp.contains(ADVERT_URL)) {
			return null;
		}
		Advertise advertise = new Advertise();
		advertise.advertiesVersion = sp.getString(ADVERT_VERSION, "0");
		advertise.pageUrl = sp.getString(ADVERT_URL, null);
		advertise.pageRef = sp.getString(ADVERT_REF, null);
		return advertise;
	}

	public static String getSpotVersion(Context context) {
		return getPrefs(context).getString(SPOT_VERSION, "0");
	}

	public static boolean setSpotVersion(Context context, String version) {
		return getPrefs(context).edit().putString(SPOT_VERSION, version).commit();
	}

	/** 记录该页面的指导图层已看过 */
	public static void setIsGuided(Context context, String activityName) {
		// The key is "guided_" plus the page name, so each page has its own flag. Only true is
		// ever written here.
		getPrefs(context).edit().putBoolean(GUIDED + activityName, true).commit();
	}

	/** 设备是否有加速度传感器 */
	public static boolean isSupportAcceleration(Context context) {
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Returns false when either the sensor service or the accelerometer is missing.
		return sm != null && sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
	}
}
