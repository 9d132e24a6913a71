// Stand-in for the Sina Weibo SDK (sign-in and share service stand-in): the error the service answers with.
package com.weibo.net;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
