package unnamed;

import android.os.Handler;

import java.util.TimerTask;

class AdvertHideTask extends TimerTask
{
	final Handler handler;
	final AdvertBitmapRunnable owner;

	AdvertHideTask(AdvertBitmapRunnable paramAdvertBitmapRunnable, Handler paramHandler)
	{
		this.owner = paramAdvertBitmapRunnable;
		this.handler = paramHandler;
	}

	/**
	 * This runs on the Timer thread, so it hands off to the handler rather than touching the view.
	 */
	public void run()
	{
		this.handler.sendEmptyMessage(0);
	}
}
