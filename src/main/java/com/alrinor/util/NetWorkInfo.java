/*
 * Reports whether the active network is connected; the context must not be null.
 */
package com.alrinor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkInfo {
	/**
	 * 网络是否可用
	 * @param context
	 * @return 是否可用
	 */
	public static boolean isNetAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// No active network, or one that is not connected, returns false; the state must also
			// be exactly CONNECTED.
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}
}
