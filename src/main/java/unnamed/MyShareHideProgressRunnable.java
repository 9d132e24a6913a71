/*
 * Dismisses the share screen's progress indicator when run, with no toast or other effect.
 */
package unnamed;

import com.weibo.net.MyShareActivity;

public class MyShareHideProgressRunnable implements Runnable
{
	final MyShareActivity activity;

	public MyShareHideProgressRunnable(MyShareActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		MyShareActivity.dismissProgressFrom(this.activity);
	}
}
