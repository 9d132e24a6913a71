/*
 * Dialog button handler that clears the share content box whichever button was pressed, since
 * which is not checked.
 */
package unnamed;

import android.content.DialogInterface;

import com.weibo.net.MyShareActivity;

public class ShareClearListener implements DialogInterface.OnClickListener
{
	final MyShareActivity activity;

	public ShareClearListener(MyShareActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		MyShareActivity.getContentEditText(this.activity).setText("");
	}
}
