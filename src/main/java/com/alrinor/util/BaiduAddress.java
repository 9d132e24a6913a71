/*
 * Reverse-geocoding result from the Baidu geocoder. It is a DataClass whose net strategy is a
 * BaiduHttpRequest over BaiduGeocoderNetManager for the given url, and whose parser is the object
 * itself. Parsing maps the JSON into a new instance with Gson, using only @Expose fields, and copy
 * then moves status and result into this object.
 */
package com.alrinor.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.alrinor.common.DataClass;
import com.alrinor.common.Parser;
import com.alrinor.net.BaiduGeocoderNetManager;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 百度逆地址解析结果：GET geocoder?output=json&location=纬度,经度 返回的JSON
 */
public class BaiduAddress extends DataClass implements Parser {

	private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	private String url;

	@Expose
	public String status;

	@Expose
	public BaiduAddress.Result result;

	public BaiduAddress(String url) {
		this.url = url;
	}

	public boolean getFromNet(NetParams netParams) {
		return getDataClassFromNet(netParams);
	}

	/** 解析成功且状态为OK **/
	public boolean isOk() {
		// The comparison is case sensitive, and the method returns false while status is still
		// null.
		return "OK".equals(status);
	}

	@Override
	public void setDefaultNetStrategy() {
		initDefaultNetStrategy(new BaiduHttpRequest(new BaiduGeocoderNetManager(url)));
	}

	@Override
	public void setDefaultParser() {
		initDefaultParser(this);
	}

	@Override
	public void setDefaultLocalStrategy() {
	}

	@Override
	public boolean copy(DataClass dc) {
		// A null argument fails instanceof, so empty or null JSON makes parsing return false.
		if (!(dc instanceof BaiduAddress)) {
			return false;
		}
		status = ((BaiduAddress) dc).status;
		result = ((BaiduAddress) dc).result;
		return true;
	}

	/** 返回内容不是JSON（如请求失败的"err:post..."）时返回false */
	public boolean parser(String source) {
		try {
			return copy(gson.fromJson(source, BaiduAddress.class));
		} catch (JsonSyntaxException jse) {
			jse.printStackTrace();
			return false;
		}
	}

	public boolean parser(InputStream input) {
		return copy(gson.fromJson(new InputStreamReader(input), BaiduAddress.class));
	}

	public static class Result {
		@Expose
		public BaiduAddress.AddressComponent addressComponent;
	}

	public static class AddressComponent {
		@Expose
		public String province;
		@Expose
		public String city;
		@Expose
		public String district;
	}
}
