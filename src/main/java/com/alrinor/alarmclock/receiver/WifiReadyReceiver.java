/*
 * Starts the distinct-picture download service whenever a connectivity change leaves an active
 * network available; broadcasts with other actions are ignored.
 */
package com.alrinor.alarmclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * receive intent from connectivity
 *
 */
public class WifiReadyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			ConnectivityManager connectivity =
							(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Log.d("bgdataSetting", "" + connectivity.getBackgroundDataSetting());
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// getActiveNetworkInfo gives null when there is no active network, so the null check
			// must come first; a change to disconnected starts nothing.
			if (info != null && info.isAvailable()) {
				// 网络可用时启动服务下载图片
				context.startService(new Intent("com.alrinor.alarmClock.zcs.download.distinctpic"));
			}
		}
	}

}
