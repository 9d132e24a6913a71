/*
 * Static helpers for density conversion, APK installation, exiting the process and external
 * storage paths.
 */
package com.alrinor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 应用工具类
 */
public class AppUtil {

	/** dip转为像素 */
	public static int dip2px(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dip at density 1.5 gives
		// 4.5 + 0.5 = 5.0, so the result is 5 rather than 4.
		return (int) (dip * scale + 0.5f);
	}

	/** 安装下载好的apk */
	public static void installApk(Context context, File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets the install screen start even when the context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 退出应用 */
	public static void exit(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		// Kills the process even when the context is not an activity, which finish alone would not
		// do.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** SD卡是否已挂载 */
	public static boolean isSDCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** SD卡根目录 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
