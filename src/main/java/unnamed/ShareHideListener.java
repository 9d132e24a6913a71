package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.weibo.net.ShareActivity;

public class ShareHideListener implements DialogInterface.OnClickListener
{
	final ShareActivity activity;

	public ShareHideListener(ShareActivity paramShareActivity)
	{
		this.activity = paramShareActivity;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		// GONE also removes the picture layout from the layout. The button index is ignored.
		ShareActivity.getPicLayout(this.activity).setVisibility(View.GONE);
	}
}
