package unnamed;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.alrinor.common.Logger;
import com.alrinor.view.AdvertiesImageView;

import java.util.Timer;

public class AdvertBitmapRunnable implements Runnable
{
	final Bitmap bitmap;
	final AdvertiesImageView.ThreadPoolTask task;

	public AdvertBitmapRunnable(AdvertiesImageView.ThreadPoolTask paramThreadPoolTask, Bitmap paramBitmap)
	{
		this.task = paramThreadPoolTask;
		this.bitmap = paramBitmap;
	}

	public void run()
	{
		// A null bitmap leaves the view untouched and schedules no hide.
		if (this.bitmap != null)
		{
			int i = this.bitmap.getWidth();
			int j = this.bitmap.getHeight();
			Logger.e("start thread", "width=" + i + ";height=" + j);
			// Height keeps the bitmap's aspect ratio at the width getPosition gives. A 480x240
			// bitmap shown 720 wide gets 720 / 480 * 240 = 360.
			int k = (int)(AdvertiesImageView.ThreadPoolTask.getPosition(this.task) * 1.0F / i * j);
			this.task.view.setLayoutParams(new LinearLayout.LayoutParams(AdvertiesImageView.ThreadPoolTask.getPosition(this.task), k));
			this.task.view.setImageBitmap(this.bitmap);
			// hide the advert again after ten seconds
			AdvertHideHandler localAdvertHideHandler = new AdvertHideHandler(this);
			new Timer().schedule(new AdvertHideTask(this, localAdvertHideHandler), 10000L);
		}
	}
}
