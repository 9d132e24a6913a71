/*
 * Shows share_successfully as a long toast and leaves any progress indicator as it is.
 */
package unnamed;

import android.widget.Toast;

import com.alrinor.alarmclock.R;
import com.weibo.net.MyShareActivity;

public class ShareSuccessRunnable implements Runnable
{
	final MyShareActivity activity;

	public ShareSuccessRunnable(MyShareActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		Toast.makeText(activity, R.string.share_successfully, Toast.LENGTH_LONG).show();
	}
}
