package unnamed;

import android.content.DialogInterface;

import com.weibo.net.MyShareActivity;

public class ShareClearListener implements DialogInterface.OnClickListener
{
	final MyShareActivity activity;

	public ShareClearListener(MyShareActivity paramShareActivity)
	{
		this.activity = paramShareActivity;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		// Empties the share text whichever dialog button was clicked.
		MyShareActivity.getContentEditText(this.activity).setText("");
	}
}
