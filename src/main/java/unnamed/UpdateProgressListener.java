/*
 * Turns a downloaded byte count into a whole percentage stored on the dialog, then publishes that
 * value through the download task.
 */
package unnamed;

import com.alrinor.util.FileDownloader_DirectDownload;
import com.alrinor.view.UpdateAlertDialog;

public class UpdateProgressListener
  implements FileDownloader_DirectDownload.DownloadProgressListener
{
  final UpdateAlertDialog.DownloadTask task;

  public UpdateProgressListener(UpdateAlertDialog.DownloadTask task)
  {
    this.task = task;
  }

  public void onDownloadSize(int downloadSize)
  {
	// Float division keeps small ratios from truncating to 0: 512 of 2048 gives 25, and the cast
	// drops any fraction; a zero fileSize gives infinity, cast to Integer.MAX_VALUE.
	UpdateAlertDialog.setProgress(this.task.dialog, (int)(downloadSize * 1.0F / UpdateAlertDialog.getDownloader(this.task.dialog).fileSize * 100.0F));
    // The value is read back from the dialog, so the published number equals the one just stored.
    UpdateAlertDialog.DownloadTask.publishProgressValues(task, new Integer[] { UpdateAlertDialog.getProgress(this.task.dialog) });
  }
}
