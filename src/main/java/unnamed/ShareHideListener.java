/*
 * Dialog button handler that hides the share screen's picture layout whichever button was pressed;
 * GONE also frees its layout space.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.weibo.net.MyShareActivity;

public class ShareHideListener implements DialogInterface.OnClickListener
{
	final MyShareActivity activity;

	public ShareHideListener(MyShareActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		MyShareActivity.getPicLayout(this.activity).setVisibility(View.GONE);
	}
}
