/*
 * Shows a long toast of share_error, a colon and the exception message; it does not touch the
 * progress indicator.
 */
package unnamed;

import android.widget.Toast;

import com.alrinor.alarmclock.R;
import com.weibo.net.MyShareActivity;
import com.weibo.net.WeiboException;

public class ShareErrorRunnable implements Runnable
{
	final MyShareActivity activity;
	final WeiboException exception;

	public ShareErrorRunnable(MyShareActivity activity, WeiboException exception)
	{
		this.activity = activity;
		this.exception = exception;
	}

	public void run()
	{
		// The message is passed through %s, so percent signs in it print as text.
		Toast.makeText(activity, String.format(activity.getString(R.string.share_error) + ":%s", exception.getMessage()), Toast.LENGTH_LONG).show();
	}
}
