/*
 * Reports a finished share: dismisses the progress indicator first, then shows share_successfully
 * as a long toast.
 */
package unnamed;

import android.widget.Toast;

import com.alrinor.alarmclock.R;
import com.weibo.net.MyShareActivity;

public class MyShareSuccessRunnable implements Runnable
{
	final MyShareActivity activity;

	public MyShareSuccessRunnable(MyShareActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		MyShareActivity.dismissProgressFrom(this.activity);
		Toast.makeText(activity, R.string.share_successfully, Toast.LENGTH_LONG).show();
	}
}
