package unnamed;

import android.widget.Toast;

import com.alrinor.alarmclock.R;
import com.weibo.net.ShareActivity;

public class ShareSuccessRunnable implements Runnable
{
	final ShareActivity activity;

	public ShareSuccessRunnable(ShareActivity paramShareActivity)
	{
		this.activity = paramShareActivity;
	}

	public void run()
	{
		// Only shows the toast; no progress indicator is dismissed here.
		Toast.makeText(activity, R.string.share_successfully, Toast.LENGTH_LONG).show();
	}
}
