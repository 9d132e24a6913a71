/*
 * Dialog button listener that cancels the dialog whose button was clicked, whichever button that
 * was.
 */
package unnamed;

import android.content.DialogInterface;

import com.alrinor.common.BasicActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    final BasicActivity activity;

    public DialogCancelListener(BasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
