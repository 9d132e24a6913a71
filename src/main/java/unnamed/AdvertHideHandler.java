/*
 * Hides the advert image view on message 0, on the looper of the thread that built this handler;
 * other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AdvertHideHandler extends Handler
{
	final AdvertBitmapRunnable owner;

	AdvertHideHandler(AdvertBitmapRunnable owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			default:
				return;
			case 0:
		}
		this.owner.task.view.setVisibility(View.GONE);
	}
}
