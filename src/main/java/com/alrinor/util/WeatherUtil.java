package com.alrinor.util;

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
		dayWeatherMap.put("1",new WeatherUtil.WeatherInfo("",2130837539));
		dayWeatherMap.put("2",new WeatherUtil.WeatherInfo("",2130837540));
		dayWeatherMap.put("3",new WeatherUtil.WeatherInfo("",2130837541));
		dayWeatherMap.put("4",new WeatherUtil.WeatherInfo("",2130837542));
		dayWeatherMap.put("5",new WeatherUtil.WeatherInfo("",2130837543));
		dayWeatherMap.put("6",new WeatherUtil.WeatherInfo("",2130837544));
		dayWeatherMap.put("7",new WeatherUtil.WeatherInfo("",2130837545));
		dayWeatherMap.put("8",new WeatherUtil.WeatherInfo("",2130837546));
		dayWeatherMap.put("9",new WeatherUtil.WeatherInfo("",2130837547));
		dayWeatherMap.put("10",new WeatherUtil.WeatherInfo("",2130837548));
		dayWeatherMap.put("11",new WeatherUtil.WeatherInfo("",2130837549));
		dayWeatherMap.put("12",new WeatherUtil.WeatherInfo("",2130837550));
		dayWeatherMap.put("13",new WeatherUtil.WeatherInfo("",2130837550));
		dayWeatherMap.put("14",new WeatherUtil.WeatherInfo("",2130837551));
		dayWeatherMap.put("15",new WeatherUtil.WeatherInfo("",2130837552));
		dayWeatherMap.put("16",new WeatherUtil.WeatherInfo("",2130837553));
		dayWeatherMap.put("17",new WeatherUtil.WeatherInfo("",2130837554));
		dayWeatherMap.put("18",new WeatherUtil.WeatherInfo("",2130837555));
		dayWeatherMap.put("19",new WeatherUtil.WeatherInfo("",2130837556));
		dayWeatherMap.put("20",new WeatherUtil.WeatherInfo("",2130837557));
		dayWeatherMap.put("21",new WeatherUtil.WeatherInfo("",2130837558));
		dayWeatherMap.put("22",new WeatherUtil.WeatherInfo("",2130837546));
		dayWeatherMap.put("23",new WeatherUtil.WeatherInfo("",2130837547));
		dayWeatherMap.put("24",new WeatherUtil.WeatherInfo("",2130837548));
		dayWeatherMap.put("25",new WeatherUtil.WeatherInfo("",2130837549));
		dayWeatherMap.put("26",new WeatherUtil.WeatherInfo("",2130837550));
		dayWeatherMap.put("27",new WeatherUtil.WeatherInfo("",2130837552));
		dayWeatherMap.put("28",new WeatherUtil.WeatherInfo("",2130837553));
		dayWeatherMap.put("29",new WeatherUtil.WeatherInfo("",2130837554));
		dayWeatherMap.put("30",new WeatherUtil.WeatherInfo("",2130837559));
		dayWeatherMap.put("31",new WeatherUtil.WeatherInfo("",2130837560));
		dayWeatherMap.put("32",new WeatherUtil.WeatherInfo("",2130837561));
		
		//天气代码 -> 晚上的drawable资源ID
		nightWeatherMap.put("1",new WeatherUtil.WeatherInfo("",2130837624));
		nightWeatherMap.put("2",new WeatherUtil.WeatherInfo("",2130837625));
		nightWeatherMap.put("3",new WeatherUtil.WeatherInfo("",2130837626));
		nightWeatherMap.put("4",new WeatherUtil.WeatherInfo("",2130837627));
		nightWeatherMap.put("5",new WeatherUtil.WeatherInfo("",2130837543));
		nightWeatherMap.put("6",new WeatherUtil.WeatherInfo("",2130837544));
		nightWeatherMap.put("7",new WeatherUtil.WeatherInfo("",2130837545));
		nightWeatherMap.put("8",new WeatherUtil.WeatherInfo("",2130837546));
		nightWeatherMap.put("9",new WeatherUtil.WeatherInfo("",2130837547));
		nightWeatherMap.put("10",new WeatherUtil.WeatherInfo("",2130837548));
		nightWeatherMap.put("11",new WeatherUtil.WeatherInfo("",2130837628));
		nightWeatherMap.put("12",new WeatherUtil.WeatherInfo("",2130837629));
		nightWeatherMap.put("13",new WeatherUtil.WeatherInfo("",2130837629));
		nightWeatherMap.put("14",new WeatherUtil.WeatherInfo("",2130837630));
		nightWeatherMap.put("15",new WeatherUtil.WeatherInfo("",2130837631));
		nightWeatherMap.put("16",new WeatherUtil.WeatherInfo("",2130837553));
		nightWeatherMap.put("17",new WeatherUtil.WeatherInfo("",2130837554));
		nightWeatherMap.put("18",new WeatherUtil.WeatherInfo("",2130837555));
		nightWeatherMap.put("19",new WeatherUtil.WeatherInfo("",2130837632));
		nightWeatherMap.put("20",new WeatherUtil.WeatherInfo("",2130837557));
		nightWeatherMap.put("21",new WeatherUtil.WeatherInfo("",2130837632));
		nightWeatherMap.put("22",new WeatherUtil.WeatherInfo("",2130837546));
		nightWeatherMap.put("23",new WeatherUtil.WeatherInfo("",2130837547));
		nightWeatherMap.put("24",new WeatherUtil.WeatherInfo("",2130837548));
		nightWeatherMap.put("25",new WeatherUtil.WeatherInfo("",2130837628));
		nightWeatherMap.put("26",new WeatherUtil.WeatherInfo("",2130837629));
		nightWeatherMap.put("27",new WeatherUtil.WeatherInfo("",2130837631));
		nightWeatherMap.put("28",new WeatherUtil.WeatherInfo("",2130837553));
		nightWeatherMap.put("29",new WeatherUtil.WeatherInfo("",2130837554));
		nightWeatherMap.put("30",new WeatherUtil.WeatherInfo("",2130837559));
		nightWeatherMap.put("31",new WeatherUtil.WeatherInfo("",2130837560));
		nightWeatherMap.put("32",new WeatherUtil.WeatherInfo("",2130837561));
	}
	
	
	/**
	 * 天气解码
	 * @param weatherCode  天气代码
	 * @return             天气文字+天气图标
	 */
	public static WeatherUtil.WeatherInfo decodeWeather(String weatherCode){
		WeatherUtil.WeatherInfo weatherInfo ;
		SimpleDateFormat fdf = new SimpleDateFormat("HH");
		try {
			int hour = Integer.valueOf(fdf.format(new Date()));
			if(hour > 6 && hour < 18){
				Logger.d("decodeWeather","day...");
				weatherInfo = dayWeatherMap.get(weatherCode);
			}else{
				Logger.d("decodeWeather","night...");
				weatherInfo = nightWeatherMap.get(weatherCode);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			weatherInfo = dayWeatherMap.get(weatherCode);
		}
		return weatherInfo;
	}
	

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
