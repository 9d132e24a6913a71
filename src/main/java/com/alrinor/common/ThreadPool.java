/*
 * One fixed pool of three worker threads shared across the app; extra tasks wait in the pool's
 * unbounded queue.
 */
package com.alrinor.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用共用的线程池
 */
public class ThreadPool {
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);

	public static ExecutorService getPool() {
		return pool;
	}

	public static void excute(Runnable task) {
		pool.execute(task);
	}
}
