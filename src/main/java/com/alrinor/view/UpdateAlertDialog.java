/*
 * Shows an update prompt for a NewReturnHead's clientUpdate and downloads the new APK when asked.
 * A caller constructs it, calls init with the server data and a callback, and then calls show.
 * Confirm passes the clientUpdate to the callback, and updateApp runs DownloadTask. That task
 * shows the progress bar, downloads into external storage and either installs the file or posts an
 * error message to the handler. The forceUpdate flag set in init decides the button labels,
 * whether the dialog can be dismissed, and whether cancel dismisses the dialog or exits the app.
 */
package com.alrinor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.alarmclock.R;
import com.alrinor.AlrinorPreferences;
import com.alrinor.alarmclock.receiver.UpdateReceiver;
import com.alrinor.common.Logger;
import com.alrinor.common.NewReturnHead;
import com.alrinor.util.AppUtil;
import com.alrinor.util.FileDownloader_DirectDownload;

import unnamed.UpdateDismissListener;
import unnamed.UpdateErrorHandler;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import java.io.File;
import unnamed.UpdateProgressListener;

public class UpdateAlertDialog implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private Context context;
	private Dialog dialog;
	private LayoutInflater inflater;
	private RelativeLayout progressLayout;
	private NewReturnHead returnHead;
	private Button confirmButton;
	private Button cancelButton;
	private TextView versionText;
	private CheckBox checkBox;
	ProgressBar progressBar;
	TextView progressText;
	/**
	 * DownloadTask posts failures here from the background thread as messages with what set to 1
	 * and the text in obj.
	 */
	Handler handler = new UpdateErrorHandler(this);

	private UpdateAlertDialog.UpdateCallback callback;
	/**
	 * Set once in init; "Y" in any letter case means forced, and any other value, null included,
	 * means optional.
	 */
	boolean forceUpdate;

	private int progress;

	private UpdateAlertDialog.DownloadTask downloadTask;
	/**
	 * Each download run replaces this object; it stays null until a download has started.
	 */
	FileDownloader_DirectDownload downloader;

	// Accessors used by the dialog's helper classes
	public static int setProgress(UpdateAlertDialog dialog, int progress) {
		// Returns the stored value so a caller can use the assignment as an expression.
		dialog.progress = progress;
		return progress;
	}

	public static UpdateAlertDialog.DownloadTask getDownloadTask(UpdateAlertDialog dialog) {
		return dialog.downloadTask;
	}

	public static FileDownloader_DirectDownload getDownloader(UpdateAlertDialog dialog) {
		return dialog.downloader;
	}

	public static int getProgress(UpdateAlertDialog dialog) {
		return dialog.progress;
	}

	public static Context getContext(UpdateAlertDialog dialog) {
		return dialog.context;
	}

	public UpdateAlertDialog(Context context) {
		this.context = context;
		this.dialog = new Dialog(context, R.style.update_dialog);
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * A null returnHead makes the whole method a no-op, so the dialog keeps no content view and
	 * the fields stay unset.
	 */
	public void init(NewReturnHead returnHead, UpdateAlertDialog.UpdateCallback callback) {
		if (returnHead != null) {
			this.returnHead = returnHead;
			this.callback = callback;

			this.forceUpdate = ("Y".equalsIgnoreCase(returnHead.clientUpdate.isForce));
			this.dialog.setContentView(R.layout.update_alert_dialog);
			ImageView alertIcon = (ImageView) this.dialog
					.findViewById(R.id.alert_cue_picture);
			TextView alertTitle = (TextView) this.dialog
					.findViewById(R.id.alert_cue_title);
			alertIcon.setImageResource(android.R.drawable.ic_dialog_alert);
			alertTitle
					.setText(forceUpdate ? getString(R.string.update_title_force)
							: getString(R.string.update_title));
			this.versionText = ((TextView) this.dialog
					.findViewById(R.id.alert_new_version));
			TextView contentText = (TextView) this.dialog
					.findViewById(R.id.alert_msg);
			// An empty or missing remark is replaced by a fixed default message.
			if (returnHead.clientUpdate.remark == null
					|| "".equals(returnHead.clientUpdate.remark))
				contentText.setText("新版本修改了部分显示界面。");
			else {
				// ":;" and "：；" mark line breaks in the remark
				contentText.setText(returnHead.clientUpdate.remark
						.replace(":;", "\n").replace("：；", "\n"));
			}
			this.confirmButton = ((Button) this.dialog
					.findViewById(R.id.confirmBtn));
			this.cancelButton = ((Button) this.dialog
					.findViewById(R.id.cancelBtn));

			this.confirmButton.setOnClickListener(this);
			this.cancelButton.setOnClickListener(this);

			this.checkBox = ((CheckBox) this.dialog
					.findViewById(R.id.noPromptCheckBox));
			this.checkBox.setOnCheckedChangeListener(this);

			this.progressLayout = ((RelativeLayout) this.dialog
					.findViewById(R.id.download_progress));
			this.progressBar = ((ProgressBar) this.dialog
					.findViewById(R.id.update_progressbar));
			this.progressText = (TextView) this.dialog
					.findViewById(R.id.update_progressText);
			// The forced version text appends an extra string after the version id, and the
			// no-prompt box is hidden because the prompt can't be skipped.
			if (this.forceUpdate) {
				this.confirmButton.setText(R.string.update_force_confirm);

				this.cancelButton.setText(R.string.update_force_cancel);

				this.checkBox.setVisibility(View.GONE);

				this.versionText.setText(getString(R.string.update_version)
						+ returnHead.clientUpdate.versionId
						+ getString(R.string.update_version_force));
			} else {
				this.confirmButton.setText(R.string.update_confirm);

				this.cancelButton.setText(R.string.update_cancel);

				this.checkBox.setVisibility(View.VISIBLE);

				this.versionText.setText(getString(R.string.update_version)
						+ returnHead.clientUpdate.versionId);

				// The dismiss listener is attached only for optional updates, because a forced
				// dialog can't be dismissed by the user.
				this.dialog.setOnDismissListener(new UpdateDismissListener(this));
			}

			// A forced dialog can't be closed with back or an outside touch, so the buttons are
			// the only way out.
			this.dialog.setCancelable(!this.forceUpdate);
			this.dialog.setCanceledOnTouchOutside(!this.forceUpdate);

			// Show as a system alert window
			this.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
	}

	public void show() {
		Logger.d(UpdateReceiver.TAG, "显示对话框");
		if (this.dialog != null)
			this.dialog.show();
	}

	public String getString(int resid) {
		return this.context.getString(resid);
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The checkbox means "don't prompt again", so the preference is stored inverted: checked
		// saves false.
		AlrinorPreferences.setShownUpdateDialog(this.context, !isChecked);

		Logger.d("Test", isChecked ? "不再提示已选中" : "不再提示未选中");
	}

	public Dialog getDialog() {
		return this.dialog;
	}

	/**
	 * Each call starts a new task and overwrites the earlier reference; with an empty URL it only
	 * logs and returns.
	 */
	public void updateApp() {
		if ((this.returnHead.clientUpdate.downloadUrl == null)
				|| ("".equals(this.returnHead.clientUpdate.downloadUrl))) {
			Logger.e("update", "升级失败！APK下载地址为空");
			return;
		}
		this.downloadTask = new UpdateAlertDialog.DownloadTask(this);
		this.downloadTask.execute(this.returnHead.clientUpdate.downloadUrl);
	}

	/**
	 * Called from onPreExecute on the UI thread; confirm stays disabled until downloadErr
	 * re-enables it.
	 */
	final void showDownloadingState() {
		this.progressLayout.setVisibility(View.VISIBLE);
		enableUpdateBtn(false);
		if (!this.forceUpdate)
			this.cancelButton.setText("取消");
	}

	public void downloadFinish() {
		if (this.dialog.isShowing())
			this.dialog.dismiss();
		// Installs the file saved by the downloader from the run that just finished.
		AppUtil.installApk(this.context, this.downloader.saveFile);
	}

	public void downloadErr() {
		// Hides the progress area and re-enables confirm so the user can retry.
		this.progressLayout.setVisibility(View.GONE);
		enableUpdateBtn(true);
	}

	public void enableUpdateBtn(boolean enable) {
		this.confirmButton.setEnabled(enable);
	}

	public void onClick(View view) {
		int id = view.getId();
		Logger.d("update", ((Button) view).getText().toString());
		// In forced mode cancel exits the app. In optional mode it closes the dialog and stops a
		// running download.
		if (this.forceUpdate) {
			if (id == R.id.cancelBtn)
				AppUtil.exit(this.context);
		} else if (id == R.id.cancelBtn) {
			this.dialog.dismiss();
			// Only a task in the RUNNING state is cancelled; the downloader flag is set as well,
			// and the reference is cleared.
			if ((this.downloadTask != null) && (this.downloadTask.getStatus() == AsyncTask.Status.RUNNING)) {
				this.downloadTask.cancel(true);
				this.downloader.isCanceled = true;
				this.downloadTask = null;
			}
		}

		// Cancel clicks end here; confirm in either mode forwards clientUpdate to the callback if
		// one was given.
		if ((id != R.id.confirmBtn) || (this.callback == null))
			return;
		this.callback.update(this.returnHead.clientUpdate);
	}

/**
 * Runs the APK download off the UI thread and reports progress back to the owning dialog's views.
 */
public static class DownloadTask extends AsyncTask<String, Integer, Boolean> {
	public final UpdateAlertDialog dialog;

	public DownloadTask(UpdateAlertDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Only the first URL is used, and the result is always null; success or failure is reported
	 * through the dialog and its handler.
	 */
	protected Boolean doInBackground(String[] urls) {
		Log.d("Test", "apkupdate Url=" + urls[0]);
		downloadApk(urls[0]);
		return null;
	}

	/**
	 * Runs on the UI thread; a value such as 42 moves the bar to 42 and shows "42%".
	 */
	protected void onProgressUpdate(Integer[] values) {
		int progress = values[0];
		this.dialog.progressBar.setProgress(progress);
		this.dialog.progressText.setText(progress + "%");
	}

	protected void onPreExecute() {
		super.onPreExecute();
		this.dialog.showDownloadingState();
	}

	private void downloadApk(String url) {
		try {
			// The download folder is created under external storage if it doesn't exist; the
			// result of mkdirs is not checked.
			File dir = new File(Environment.getExternalStorageDirectory(), "/exampleClock/download");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			this.dialog.downloader = new FileDownloader_DirectDownload();
			// directDownload blocks this background thread while UpdateProgressListener reports
			// progress; isFinished afterwards decides success.
			this.dialog.downloader.directDownload(url, new UpdateProgressListener(this), dir, ".apk");
			if (this.dialog.downloader.isFinished) {
				// Forces the bar to 100 before dismissing and installing, in case the last
				// progress report was lower.
				publishProgress(100);
				this.dialog.downloadFinish();
			} else {
				// An unfinished download and a thrown exception both reach the handler the same
				// way, with different text.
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
	public static void publishProgressValues(DownloadTask task, Object[] values) {
		// publishProgress is protected, so this static helper exposes it to the listener; the
		// array must really be an Integer[] or the cast fails.
		task.publishProgress((Integer[]) values);
	}
}

public interface UpdateCallback {
	/**
	 * Receives the update data when the user presses confirm.
	 */
	public void update(NewReturnHead.ClientUpdate clientUpdate);
}
}
