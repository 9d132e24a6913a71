// Stand-in for the Sina Weibo SDK (sign-in and share service stand-in): the shared client. Sign-in runs in
// WeiboDialog on a page of the stand-in's own; requests are answered in-process, with no network, refusing
// what the service refuses (no token, empty text).
package com.weibo.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class Weibo {

	public static final String SERVER = "https://api.weibo.com/2/";
	private static final String URL_OAUTH2_AUTHORIZE = "https://api.weibo.com/oauth2/authorize";

	private static Weibo instance;

	private String appKey;
	private String appSecret;
	private String redirectUrl;
	private AccessToken accessToken;

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void setupConsumerConfig(String appKey, String appSecret) {
		this.appKey = appKey;
		this.appSecret = appSecret;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	// 打开授权对话框
	public void authorize(Context context, WeiboDialogListener listener) {
		String url = URL_OAUTH2_AUTHORIZE + "?client_id=" + appKey + "&response_type=token&redirect_uri="
				+ redirectUrl + "&display=mobile";
		new WeiboDialog(context, url, listener).show();
	}

	// 服务端：发表一条微博，返回它的JSON
	public String request(Context context, String url, WeiboParameters params, String httpMethod, AccessToken token)
			throws WeiboException {
		// The SDK sends the request to url with httpMethod. This stub never reads url, httpMethod
		// or context, and answers from the token and the status parameter only.
		if (token == null) {
			throw new WeiboException("auth failed: no access token");
		}
		String status = params.getValue("status");
		if (status == null || status.trim().length() == 0) {
			throw new WeiboException("content is null");
		}
		try {
			return new JSONObject().put("id", System.currentTimeMillis()).put("text", status).toString();
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage());
		}
	}
}
