/*
 * Maps a string weather code to a WeatherInfo that holds a drawable resource id, choosing a day
 * table or a night table by the current hour. Both tables are static HashMaps. They are filled
 * once in the static initializer when the class loads, and afterwards only decodeWeather reads
 * them. The keys are "1" to "32"; several codes share a drawable, and the night table reuses many
 * day drawables. decodeWeather returns the map's own WeatherInfo instance, so every caller shares
 * these entries.
 */
package com.alrinor.util;

import com.alrinor.alarmclock.R;
import com.alrinor.common.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 天气解码常用工具类
 */
public class WeatherUtil {
	
	/** 白天对应的Weather图 */
	private final static HashMap<String, WeatherUtil.WeatherInfo> dayWeatherMap = new HashMap<String, WeatherUtil.WeatherInfo>();
	/** 晚上对应的Weather图 */
	private final static HashMap<String, WeatherUtil.WeatherInfo> nightWeatherMap = new HashMap<String, WeatherUtil.WeatherInfo>();
	
	static{
		//天气代码 -> 白天的drawable资源ID
		dayWeatherMap.put("1",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_01));
		// Keys are exact strings, so a lookup with "01", " 1" or any code outside "1" to "32"
		// finds nothing and decodeWeather returns null.
		dayWeatherMap.put("2",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_02));
		dayWeatherMap.put("3",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_03));
		dayWeatherMap.put("4",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_04));
		dayWeatherMap.put("5",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_05));
		dayWeatherMap.put("6",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_06));
		dayWeatherMap.put("7",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_07));
		dayWeatherMap.put("8",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_08));
		dayWeatherMap.put("9",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_09));
		dayWeatherMap.put("10",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_10));
		dayWeatherMap.put("11",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_11));
		dayWeatherMap.put("12",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_12));
		// Codes "12" and "13" share weather_day_12. From here on the code number and the drawable
		// number no longer match, so read each entry rather than assuming a pattern.
		dayWeatherMap.put("13",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_12));
		dayWeatherMap.put("14",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_13));
		dayWeatherMap.put("15",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_14));
		dayWeatherMap.put("16",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_15));
		dayWeatherMap.put("17",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_16));
		dayWeatherMap.put("18",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_17));
		dayWeatherMap.put("19",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_18));
		dayWeatherMap.put("20",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_19));
		dayWeatherMap.put("21",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_20));
		// Codes "22" to "26" reuse the drawables of codes "8" to "12".
		dayWeatherMap.put("22",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_08));
		dayWeatherMap.put("23",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_09));
		dayWeatherMap.put("24",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_10));
		dayWeatherMap.put("25",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_11));
		dayWeatherMap.put("26",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_12));
		dayWeatherMap.put("27",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_14));
		dayWeatherMap.put("28",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_15));
		dayWeatherMap.put("29",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_16));
		dayWeatherMap.put("30",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_21));
		dayWeatherMap.put("31",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_22));
		dayWeatherMap.put("32",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_23));
		
		//天气代码 -> 晚上的drawable资源ID
		nightWeatherMap.put("1",new WeatherUtil.WeatherInfo("",R.drawable.weather_night_01));
		// Night entries without a night drawable point at the day drawable. For codes "5" to "10",
		// "16" to "18", "20", "22" to "24" and "28" to "32", day and night therefore give the same
		// image.
		nightWeatherMap.put("2",new WeatherUtil.WeatherInfo("",R.drawable.weather_night_02));
		nightWeatherMap.put("3",new WeatherUtil.WeatherInfo("",R.drawable.weather_night_03));
		nightWeatherMap.put("4",new WeatherUtil.WeatherInfo("",R.drawable.weather_night_04));
		nightWeatherMap.put("5",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_05));
		nightWeatherMap.put("6",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_06));
		nightWeatherMap.put("7",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_07));
		nightWeatherMap.put("8",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_08));
		nightWeatherMap.put("9",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_09));
		nightWeatherMap.put("10",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_10));
		nightWeatherMap.put("11",new WeatherUtil.WeatherInfo("",R.drawable.weather_night_05));
		nightWeatherMap.put("12",new WeatherUtil.WeatherInfo("",R.drawable.weather_night_06));
		nightWeatherMap.put("13",new WeatherUtil.WeatherInfo("",R.drawable.weather_night_06));
		nightWeatherMap.put("14",new WeatherUtil.WeatherInfo("",R.drawable.weather_night_07));
		nightWeatherMap.put("15",new WeatherUtil.WeatherInfo("",R.drawable.weather_night_08));
		nightWeatherMap.put("16",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_15));
		nightWeatherMap.put("17",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_16));
		nightWeatherMap.put("18",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_17));
		nightWeatherMap.put("19",new WeatherUtil.WeatherInfo("",R.drawable.weather_night_09));
		nightWeatherMap.put("20",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_19));
		// Codes "19" and "21" share weather_night_09 at night, although by day they map to
		// different drawables.
		nightWeatherMap.put("21",new WeatherUtil.WeatherInfo("",R.drawable.weather_night_09));
		nightWeatherMap.put("22",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_08));
		nightWeatherMap.put("23",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_09));
		nightWeatherMap.put("24",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_10));
		nightWeatherMap.put("25",new WeatherUtil.WeatherInfo("",R.drawable.weather_night_05));
		nightWeatherMap.put("26",new WeatherUtil.WeatherInfo("",R.drawable.weather_night_06));
		nightWeatherMap.put("27",new WeatherUtil.WeatherInfo("",R.drawable.weather_night_08));
		nightWeatherMap.put("28",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_15));
		nightWeatherMap.put("29",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_16));
		nightWeatherMap.put("30",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_21));
		nightWeatherMap.put("31",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_22));
		nightWeatherMap.put("32",new WeatherUtil.WeatherInfo("",R.drawable.weather_day_23));
	}
	
	
	/**
	 * 天气解码
	 * @param weatherCode  天气代码
	 * @return             天气文字+天气图标
	 */
	public static WeatherUtil.WeatherInfo decodeWeather(String weatherCode){
		// Without a code that matches a key, the chosen map returns null, so callers must handle a
		// null result. HashMap.get(null) also gives null here because no null key is stored.
		WeatherUtil.WeatherInfo weatherInfo ;
		// A new formatter is made on each call, so concurrent callers never share a
		// SimpleDateFormat instance. "HH" yields the hour 00 to 23 in the default time zone.
		SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
		try {
			int hour = Integer.valueOf(hourFormat.format(new Date()));
			// Daytime is hours 7 to 17 inclusive. For example, 06:59 gives hour 6 and uses the
			// night table, 17:30 gives 17 and uses the day table, and 18:00 gives 18 and uses the
			// night table.
			if(hour > 6 && hour < 18){
				Logger.d("decodeWeather","day...");
				weatherInfo = dayWeatherMap.get(weatherCode);
			}else{
				Logger.d("decodeWeather","night...");
				weatherInfo = nightWeatherMap.get(weatherCode);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// If reading or parsing the hour fails, the day table is used as the fallback.
			weatherInfo = dayWeatherMap.get(weatherCode);
		}
		// The returned object is the instance stored in the map, so writing its public fields
		// changes what later calls return for that code.
		return weatherInfo;
	}
	

/**
 * Holds the text and the drawable resource id for one weather code. Both fields are public and
 * mutable.
 */
public static class WeatherInfo {
	/**天气文字  */
	public String weatherStr;
	/**天气图对应的资源图片 */
	public int weatherResourceId;
	public WeatherInfo(String weatherStr, int weatherResourceId) {
		this.weatherStr = weatherStr;
		this.weatherResourceId = weatherResourceId;
	}
	
	@Override
	public String toString(){
		return "WeatherInfo ["
				+"weatherStr=" + weatherStr
				+", weatherResourceId=" + weatherResourceId
				+"]";
	}
}
}
