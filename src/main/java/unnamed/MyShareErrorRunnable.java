/*
 * Reports a failed share: dismisses the progress indicator first, then shows a long toast of
 * share_error, a colon and the exception message.
 */
package unnamed;

import android.widget.Toast;

import com.alrinor.alarmclock.R;
import com.weibo.net.MyShareActivity;
import com.weibo.net.WeiboException;

public class MyShareErrorRunnable implements Runnable
{
	final MyShareActivity activity;
	final WeiboException exception;

	public MyShareErrorRunnable(MyShareActivity activity, WeiboException exception)
	{
		this.activity = activity;
		this.exception = exception;
	}

	public void run()
	{
		MyShareActivity.dismissProgressFrom(this.activity);
		// The exception text goes in through %s, so percent signs in it print as text.
		Toast.makeText(activity, String.format(activity.getString(R.string.share_error) + ":%s", exception.getMessage()), Toast.LENGTH_LONG).show();
	}
}
