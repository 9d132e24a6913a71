/*
 * Describes the weather query: a fixed endpoint URL plus city, area and date form parameters, used
 * by Weathers as its default network strategy.
 */
package com.alrinor.net;

import com.alrinor.common.config.AlrinorNetManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeatherNetManager extends AlrinorNetManager {

	@Override
	public String getRequestUrl() {
		return "http://clock.mo.example/clockapp/mobile/clock/clockCenterAction"+
		"!queryWeather.do";
	}

	@Override
	public String getXMLOverWord() {
		return null;
	}

	@Override
	public List<NameValuePair> getRequestParams(String... params) {
		
		List<NameValuePair> param=new ArrayList<NameValuePair>();
		
		// Expects three arguments in the order city id, area id, date; fewer than three throws
		// ArrayIndexOutOfBoundsException at the first missing index.
		param.add(new BasicNameValuePair("cityId", params[0]));
		param.add(new BasicNameValuePair("areaId", params[1]));
		param.add(new BasicNameValuePair("date", params[2]));
		
		return param;
	}

}
