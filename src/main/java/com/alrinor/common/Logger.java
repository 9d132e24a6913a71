/*
 * Thin wrappers over android.util.Log that drop every message while the public static DEBUG flag
 * is false; because the flag is mutable, logging can be switched at runtime.
 */
package com.alrinor.common;

import android.util.Log;

/**
 * 日志输出，DEBUG为false时不输出
 */
public class Logger {
	public static boolean DEBUG = true;

	public static void d(String tag, String msg) {
		if (DEBUG) Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (DEBUG) Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (DEBUG) Log.e(tag, msg);
	}
}
