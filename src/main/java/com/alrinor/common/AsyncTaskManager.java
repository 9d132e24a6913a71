/*
 * Keeps one synchronized, process-wide list of URLs so that each URL is queued at most once; Task
 * and the two callback interfaces carry a URL to progress and result listeners.
 */
package com.alrinor.common;

import java.util.ArrayList;

/**
 * 下载任务队列：同一url只加入一次
 */
public class AsyncTaskManager {
	private static final ArrayList<String> urls = new ArrayList<String>();

	public static class Task {
		public final String url;

		public Task(String url) {
			this.url = url;
		}
	}

	public interface IProgressCallback {
		void progressCallback(Task task);
	}

	public interface IResultCallback {
		void resultCallback(Task task);
	}

	/**
	 * @return 0 表示该url已在队列中，否则为队列长度
	 */
	public static synchronized int addTask(String url) {
		if (urls.contains(url)) {
			return 0;
		}
		urls.add(url);
		// The size after adding is always at least 1, so 0 can only mean a duplicate: the first
		// URL returns 1, and the same URL again returns 0.
		return urls.size();
	}
}
