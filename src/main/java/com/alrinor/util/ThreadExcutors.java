/*
 * Holds a single-thread executor field behind a private constructor, plus a shared bounded queue
 * of image-load requests for a producer and a consumer.
 */
package com.alrinor.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 线程池类，使用单线程执行任务
 * 
 */
@SuppressWarnings("unused")
public class ThreadExcutors {
	/**
	 * One worker thread runs submitted tasks in order.
	 */
	private volatile ExecutorService executor = Executors.newSingleThreadExecutor();

	private ThreadExcutors() {
	}

// 加载图片使用的属性
public static class LoadImageTask {
	/**
	 * 远程服务器图片地址
	 */
	public String fileUrl;
	/**
	 * 加载到本地的宽度
	 */
	public String width;
	/**
	 * 加载到本地的高度
	 */
	public String height;
}

/**
 * 
 * 任务队列，生产者消费者模式
 * 
 */
public static class Tasks {
	// 任务队列
	private static ArrayBlockingQueue<ThreadExcutors.LoadImageTask> tasks = new ArrayBlockingQueue<ThreadExcutors.LoadImageTask>(200);

	/**
	 * 获得一个任务
	 * 
	 * @return
	 * @throws InterruptedException
	 */
	public static ThreadExcutors.LoadImageTask getNextTask() throws InterruptedException {
		// Blocks until a task is queued; an interrupt throws InterruptedException.
		return tasks.take();
	}

	/**
	 * 增加一项新的任务
	 * 
	 * @param task
	 */
	public static void addTask(ThreadExcutors.LoadImageTask task) throws InterruptedException {
		// Blocks while 200 tasks are waiting, which is the queue's fixed capacity.
		tasks.put(task);
	}
}
}
