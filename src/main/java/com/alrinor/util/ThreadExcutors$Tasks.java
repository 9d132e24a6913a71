package com.alrinor.util;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * 
 * 任务队列，生产者消费者模式
 * 
 */
public class ThreadExcutors$Tasks {
	// 任务队列
	private static ArrayBlockingQueue<ThreadExcutors$LoadImageTask> tasks = new ArrayBlockingQueue<ThreadExcutors$LoadImageTask>(200);

	/**
	 * 获得一个任务
	 * 
	 * @return
	 * @throws InterruptedException
	 */
	public static ThreadExcutors$LoadImageTask getNextTask() throws InterruptedException {
		// Blocks while the queue is empty.
		return tasks.take();
	}

	/**
	 * 增加一项新的任务
	 * 
	 * @param task
	 */
	public static void addTask(ThreadExcutors$LoadImageTask task) throws InterruptedException {
		// Blocks while 200 tasks are queued. A null task throws NullPointerException.
		tasks.put(task);
	}
}
