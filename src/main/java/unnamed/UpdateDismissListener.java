/*
 * When the update dialog is dismissed, a download task that is still running is cancelled with
 * interruption and the downloader's isCanceled flag is set.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.alrinor.view.UpdateAlertDialog;

public class UpdateDismissListener
  implements DialogInterface.OnDismissListener
{
  final UpdateAlertDialog dialog;

  public UpdateDismissListener(UpdateAlertDialog dialog)
  {
    this.dialog = dialog;
  }

  public void onDismiss(DialogInterface dialogInterface)
  {
    // Tasks that are missing, pending or finished are left alone.
    if ((UpdateAlertDialog.getDownloadTask(this.dialog) != null) && (UpdateAlertDialog.getDownloadTask(this.dialog).getStatus() == AsyncTask.Status.RUNNING))
    {
      UpdateAlertDialog.getDownloadTask(this.dialog).cancel(true);
      // cancel(true) only marks the task cancelled and interrupts its thread, so the downloader's
      // own flag is set separately.
      UpdateAlertDialog.getDownloader(this.dialog).isCanceled = true;
    }
  }
}
