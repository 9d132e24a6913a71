/*
 * Runs a one-url download job on AsyncTask. execute(progress, result, url) first registers the url
 * with AsyncTaskManager, and it stores the callbacks and starts the task only when that call
 * returns nonzero. The background step wraps the url in a Task and hands it to the progress
 * callback on the worker thread. The returned Task then reaches the result callback on the main
 * thread.
 */
package com.alrinor.common;

import android.os.AsyncTask;

import com.alrinor.common.AsyncTaskManager.IProgressCallback;
import com.alrinor.common.AsyncTaskManager.IResultCallback;
import com.alrinor.common.AsyncTaskManager.Task;

public class AsyncDownLoaderTask extends AsyncTask<String, Integer, Task> {
	private IProgressCallback progressCallback;
	private IResultCallback resultCallback;

	@Override
	protected Task doInBackground(String... params) {
		// Only the first parameter is read, so any extra urls passed to execute are ignored.
		Task task = new Task(params[0]);
		if (progressCallback != null) {
			progressCallback.progressCallback(task);
		}
		return task;
	}

	@Override
	protected void onPostExecute(Task result) {
		if(resultCallback!=null){
			resultCallback.resultCallback(result);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	/**
	 * 任务添加到队列中，添加成功后才执行 传入参数：url
	 * 
	 * @param progressCallback
	 *            后台任务创建后回调此方法
	 * @param resultCallback
	 *            任务结束后回调此方法
	 * @param params
	 *            下载的url
	 */
	public final void execute(IProgressCallback progressCallback,
			IResultCallback resultCallback, String... params) {

		if (AsyncTaskManager.addTask(params[0]) != 0) {
			this.progressCallback = progressCallback;
			this.resultCallback = resultCallback;
			execute(params);
		}
	}
}
