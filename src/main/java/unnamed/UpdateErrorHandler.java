/*
 * Handles download failures: message 1 carries an error string in obj, shown as a long toast
 * before the dialog's downloadErr runs; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alrinor.view.UpdateAlertDialog;

public class UpdateErrorHandler extends Handler
{
	final UpdateAlertDialog dialog;

	public UpdateErrorHandler(UpdateAlertDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg)
	{
	    super.handleMessage(msg);
	      switch (msg.what)
	      {
	        case 1:
	            // For code 1, obj must be a String or this cast throws ClassCastException.
	            String errorMessage = (String) msg.obj;
	            Toast.makeText(UpdateAlertDialog.getContext(dialog), errorMessage, Toast.LENGTH_LONG).show();
	            dialog.downloadErr();
	            break;
	        default:
	            break;
		  }
	}
}
