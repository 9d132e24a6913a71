package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AdvertHideHandler extends Handler
{
	final AdvertBitmapRunnable owner;

	AdvertHideHandler(AdvertBitmapRunnable paramAdvertBitmapRunnable)
	{
		this.owner = paramAdvertBitmapRunnable;
	}

	@Override
	public void handleMessage(Message paramMessage)
	{
		switch (paramMessage.what)
		{
			default:
				return;
			case 0:
		}
		this.owner.task.view.setVisibility(View.GONE);
	}
}
