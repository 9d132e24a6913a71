// Stand-in for the Sina Weibo SDK (sign-in and share service stand-in): runs a request on its own thread.
package com.weibo.net;

import android.content.Context;

import unnamed.WeiboRequestThread;

public class AsyncWeiboRunner {

	private final Weibo weibo;

	public AsyncWeiboRunner(Weibo weibo) {
		this.weibo = weibo;
	}

	public static Weibo getWeibo(AsyncWeiboRunner runner) {
		return runner.weibo;
	}

	public void request(Context context, String url, WeiboParameters params, String httpMethod, RequestListener listener) {
		new WeiboRequestThread(this, context, url, params, httpMethod, listener).start();
	}

	public static interface RequestListener {

		void onComplete(String response);

		void onError(WeiboException e);
	}
}
