package unnamed;

import android.content.DialogInterface;

import com.weibo.net.MyShareActivity;

public class MyShareClearListener implements DialogInterface.OnClickListener
{
	final MyShareActivity activity;

	public MyShareClearListener(MyShareActivity paramMyShareActivity)
	{
		this.activity = paramMyShareActivity;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		// Empties the share text whichever dialog button was clicked.
		MyShareActivity.getContentEditText(this.activity).setText("");
	}
}
