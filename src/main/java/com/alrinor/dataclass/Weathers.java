package com.alrinor.dataclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrinor.common.DataClass;
import com.alrinor.common.HttpRequest;
import com.alrinor.net.WeatherNetManager;

import java.util.List;

public class Weathers extends DataClass {
	
	@Expose
	@SerializedName("weathers")
	public List<Weathers$Weather> weatherList;
	
	@Expose
	@SerializedName("date")
	public String dateStr;

	@Override
	public void setDefaultNetStrategy() {
		// Requests for this data class are made through WeatherNetManager.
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
		this.dateStr=((Weathers)dc).dateStr;
		this.weatherList=((Weathers)dc).weatherList;
		return true;
	}

}
