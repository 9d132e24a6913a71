package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.weibo.net.MyShareActivity;

public class ShareHideListener implements DialogInterface.OnClickListener
{
	final MyShareActivity activity;

	public ShareHideListener(MyShareActivity paramShareActivity)
	{
		this.activity = paramShareActivity;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		// GONE also removes the picture layout from the layout. The button index is ignored.
		MyShareActivity.getPicLayout(this.activity).setVisibility(View.GONE);
	}
}
