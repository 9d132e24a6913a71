package com.alrinor.view;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.alrinor.util.FileDownloader_DirectDownload;

import java.io.File;

import unnamed.UpdateProgressListener;

public class UpdateAlertDialog$DownloadTask extends AsyncTask<String, Integer, Boolean> {
	public final UpdateAlertDialog dialog;

	public UpdateAlertDialog$DownloadTask(UpdateAlertDialog dialog) {
		this.dialog = dialog;
	}

	protected Boolean doInBackground(String[] urls) {
		Log.d("Test", "apkupdate Url=" + urls[0]);
		downloadApk(urls[0]);
		return null;
	}

	protected void onProgressUpdate(Integer[] values) {
		int progress = values[0].intValue();
		this.dialog.progressBar.setProgress(progress);
		this.dialog.progressText.setText(progress + "%");
	}

	protected void onPreExecute() {
		super.onPreExecute();
		this.dialog.showDownloadingState();
	}

	private void downloadApk(String url) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "/exampleClock/download");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			this.dialog.downloader = new FileDownloader_DirectDownload();
			this.dialog.downloader.directDownload(url, new UpdateProgressListener(this), dir, ".apk");
			if (UpdateAlertDialog.getDownloader(this.dialog).isFinished) {
				publishProgress(new Integer[] { Integer.valueOf(100) });
				this.dialog.downloadFinish();
			} else {
				Message message = this.dialog.handler.obtainMessage();
				message.what = 1;
				message.obj = "未完成更新！";
				this.dialog.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = this.dialog.handler.obtainMessage();
			msg.what = 1;
			msg.obj = "下载错误···请重试！";
			this.dialog.handler.sendMessage(msg);
		}
	}

	// Lets the progress listener publish progress from the download thread
	public static void publishProgressValues(UpdateAlertDialog$DownloadTask task, Object[] values) {
		task.publishProgress((Integer[]) values);
	}
}
