/*
 * Fires on the timer's own thread and only sends message 0, so the hide itself runs on the
 * handler's thread.
 */
package unnamed;

import android.os.Handler;

import java.util.TimerTask;

class AdvertHideTask extends TimerTask
{
	final Handler handler;
	final AdvertBitmapRunnable owner;

	AdvertHideTask(AdvertBitmapRunnable owner, Handler handler)
	{
		this.owner = owner;
		this.handler = handler;
	}

	public void run()
	{
		this.handler.sendEmptyMessage(0);
	}
}
