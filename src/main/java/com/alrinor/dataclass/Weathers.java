/*
 * Holds a weather response, a date string and a list of per-city Weather entries, which Gson fills
 * from the JSON keys named in the annotations. The default network strategy wraps a
 * WeatherNetManager in an HttpRequest, so fetches go to the weather endpoint. The parser and local
 * strategies are left empty. copy lets another Weathers instance overwrite this one.
 */
package com.alrinor.dataclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrinor.common.DataClass;
import com.alrinor.common.HttpRequest;
import com.alrinor.net.WeatherNetManager;

import java.util.List;
import java.io.Serializable;

public class Weathers extends DataClass {
	
	@Expose
	@SerializedName("weathers")
	public List<Weathers.Weather> weatherList;
	
	@Expose
	@SerializedName("date")
	public String dateStr;

	@Override
	public void setDefaultNetStrategy() {
		initDefaultNetStrategy(new HttpRequest(new WeatherNetManager()));
	}

	@Override
	public void setDefaultParser() {

	}

	@Override
	public void setDefaultLocalStrategy() {

	}

	@Override
	public boolean copy(DataClass dc) {
		if(null==dc||!(dc instanceof Weathers)){
			return false;
		}
		// This is a shallow copy: the list reference is shared, so later changes to the source's
		// list show through here. Null or non-Weathers input returns false and leaves both fields
		// untouched.
		this.dateStr=((Weathers)dc).dateStr;
		this.weatherList=((Weathers)dc).weatherList;
		return true;
	}

public static class Weather implements Serializable {
		private static final long serialVersionUID = 1L;
		@Expose
		@SerializedName("value")
		public String value;
		
		@Expose
		@SerializedName("cityName")
		public String cityName;
		
		@Expose
		@SerializedName("weatherCode")
		public String weatherCode;
		
		@Expose
		@SerializedName("currTemp")
		public String currentTemp;
		
		@Expose
		@SerializedName("highestTemp")
		public String highestTemp;
		
		@Expose
		@SerializedName("lowestTemp")
		public String lowestTemp;
		
		@Expose
		@SerializedName("cityType")
		public String cityType;
		
		@Expose
		@SerializedName("cityId")
		public String cityId;
		
		@Expose
		@SerializedName("weatherId")
		public String weatherId;
	}
}
