/*
 * Network descriptor that supplies no URL, terminator word or parameters, since each of its three
 * getters returns null.
 */
package com.alrinor.net;

import com.alrinor.common.config.AlrinorNetManager;

import java.util.List;

import org.apache.http.NameValuePair;

public class NewSplashPicNetManager extends AlrinorNetManager {

	@Override
	public String getRequestUrl() {
		return null;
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
