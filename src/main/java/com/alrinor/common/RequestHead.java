/*
 * Lazily created singleton request head whose client block goes out with requests. getRequestHead
 * sets the device ID once and refreshes the version name on every call.
 */
package com.alrinor.common;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 请求头：终端ID与客户端版本
 */
public class RequestHead {

	private static RequestHead requestHead;

	@Expose
	@SerializedName("client")
	public Client client = new Client();

	/**
	 * Gets the application context by calling ActivityThread.currentApplication through
	 * reflection, so callers need no Context. Any failure is printed, and the head is returned
	 * with whatever fields were already set.
	 */
	public static synchronized RequestHead getRequestHead() {
		if (requestHead == null) {
			requestHead = new RequestHead();
		}
		try {
			// 无Context参数，取当前应用
			Context context = (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			// The Android ID is read only while cid is still null, so later calls keep the first
			// value.
			if (requestHead.client.cid == null) {
				requestHead.client.cid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			requestHead.client.version = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestHead;
	}

	public static class Client {
		/** 设备终端ID */
		@Expose
		@SerializedName("cid")
		public String cid;

		/** 客户端版本 */
		@Expose
		@SerializedName("version")
		public String version;
	}
}
