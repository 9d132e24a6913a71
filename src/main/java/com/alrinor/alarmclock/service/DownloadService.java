/*
 * Started service that launches a new SpotImageDownloadTask for each start command.
 * START_NOT_STICKY means the system does not restart it if it is killed. Binding is not supported.
 */
package com.alrinor.alarmclock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.SpotImageDownloadTask;

/**
 * 网络可用时由WifiReadyReceiver启动，下载新的找不同图片，任务结束后自行停止
 */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new SpotImageDownloadTask(this, this).execute();
		return START_NOT_STICKY;
	}
}
