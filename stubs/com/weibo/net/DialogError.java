// Stand-in for the Sina Weibo SDK (sign-in and share service stand-in): a page error in the authorise dialog.
package com.weibo.net;

public class DialogError extends Throwable {

	public DialogError(String message, int errorCode, String failingUrl) {
		super(message + " (" + errorCode + ") " + failingUrl);
	}
}
