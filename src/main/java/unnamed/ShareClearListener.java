package unnamed;

import android.content.DialogInterface;

import com.weibo.net.ShareActivity;

public class ShareClearListener implements DialogInterface.OnClickListener
{
	final ShareActivity activity;

	public ShareClearListener(ShareActivity paramShareActivity)
	{
		this.activity = paramShareActivity;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		// Empties the share text whichever dialog button was clicked.
		ShareActivity.getContentEditText(this.activity).setText("");
	}
}
