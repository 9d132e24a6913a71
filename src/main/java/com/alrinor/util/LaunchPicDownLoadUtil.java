/*
 * Keeps the given context; start has an empty body.
 */
package com.alrinor.util;

import android.content.Context;

public class LaunchPicDownLoadUtil {

	private Context context;

	public LaunchPicDownLoadUtil(Context context) {
		this.context = context;
	}

	// 目前不执行任何操作
	public void start() {
	}
}
