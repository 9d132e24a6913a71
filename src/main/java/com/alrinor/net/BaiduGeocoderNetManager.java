/*
 * Network descriptor whose endpoint URL is given by the caller at construction; it adds no request
 * parameters and returns null for them.
 */
package com.alrinor.net;

import com.alrinor.common.config.AlrinorNetManager;

import java.util.List;

import org.apache.http.NameValuePair;

public class BaiduGeocoderNetManager extends AlrinorNetManager {
	
	private String requestUrl;
	
	public BaiduGeocoderNetManager(String uri){
		requestUrl=uri;
	}

	@Override
	public String getRequestUrl() {
		return requestUrl;
	}

	@Override
	public String getXMLOverWord() {
		return null;
	}

	@Override
	public List<NameValuePair> getRequestParams(String... params) {
		return null;
	}

}
