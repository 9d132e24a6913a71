package com.alrinor.util;

public class WeatherUtil$WeatherInfo {
	/**天气文字  */
	public String weatherStr;
	/**天气图对应的资源图片 */
	public int weatherResourceId;
	public WeatherUtil$WeatherInfo(String weatherStr, int weatherResourceId) {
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
