package com.alrinor.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池类，使用单线程执行任务
 * 
 */
@SuppressWarnings("unused")
public class ThreadExcutors {
	/**
	 * A single worker, so submitted tasks run one at a time in submission order.
	 */
	private volatile ExecutorService executor = Executors.newSingleThreadExecutor();

	private ThreadExcutors() {
	}
}
