/*
 * POSTs an empty UTF-8 body to the URL from the stored AlrinorNetManager and turns the response
 * into a string through that same manager, building a fresh client from the shared connection
 * parameters on each call.
 */
package com.alrinor.util;

import com.alrinor.common.DataClass;
import com.alrinor.common.HttpRequest;
import com.alrinor.common.config.AlrinorNetManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class BaiduHttpRequest extends HttpRequest{
	
	private AlrinorNetManager netManager;
	
	public BaiduHttpRequest(AlrinorNetManager netManager,
			DataClass.NetParams netParams) {
		super(netManager, netParams);
		this.netManager=netManager;
	}
	
	public BaiduHttpRequest(AlrinorNetManager netManager) {
		super(netManager);
		this.netManager=netManager;
	}
	
	@Override
	public String getNetReturn(){
		String data = "";
		try {
			HttpPost postMethod = new HttpPost(netManager.getRequestUrl());

			StringEntity entity = new StringEntity(data, "UTF-8");

			postMethod.setEntity(entity);

			return executePost(postMethod);
		} catch (Exception e) {
			e.printStackTrace();
			// Failures while building the request come back as text starting with err:post rather
			// than as an exception; failures during execution make executePost return null
			// instead.
			data = "err:post" + e.toString();
			return data;
		}
	}

	private String executePost(HttpPost postMethod) {
		String result = null;
		try {
			HttpParams params = getConnectionParams();
			DefaultHttpClient httpClient = new DefaultHttpClient(params);
			HttpResponse response = httpClient.execute(postMethod);
			result = netManager.getStringFromHttpResponse(response);
			// The client is shut down only after the response body has been read into result.
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private HttpParams getConnectionParams(){

		return AlrinorNetManager.getHttpConnectionParams();
	}
}
