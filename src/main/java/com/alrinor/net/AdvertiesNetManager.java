/*
 * Describes the advert-page update request, with a fixed endpoint URL and one form parameter.
 */
package com.alrinor.net;

import com.alrinor.common.config.AlrinorNetManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AdvertiesNetManager extends AlrinorNetManager{

	@Override
	public String getRequestUrl() {
		return "http://clock.mo.example/clockapp/mobile/clock/clockCenterAction"+
		"!updateAdvertPage.do";
	}

	@Override
	public String getXMLOverWord() {
		return null;
	}

	@Override
	public List<NameValuePair> getRequestParams(String... params) {

		List<NameValuePair> param = new ArrayList<NameValuePair>();

		// Callers must pass at least one value, the advert page version; with none, params[0]
		// throws ArrayIndexOutOfBoundsException.
		param.add(new BasicNameValuePair("advertPageVersion", params[0]));

		return param;
	}

}
