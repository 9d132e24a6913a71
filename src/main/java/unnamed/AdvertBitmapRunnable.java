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

	public AdvertBitmapRunnable(AdvertiesImageView.ThreadPoolTask task, Bitmap bitmap)
	{
		this.task = task;
		this.bitmap = bitmap;
	}

	public void run()
	{
		// A null bitmap leaves the view untouched and schedules no hide.
		if (this.bitmap != null)
		{
			int bitmapWidth = this.bitmap.getWidth();
			int bitmapHeight = this.bitmap.getHeight();
			Logger.e("start thread", "width=" + bitmapWidth + ";height=" + bitmapHeight);
			// Height keeps the bitmap's aspect ratio at the width ThreadPoolTask.getWidth gives. A
			// 480x240 bitmap shown 720 wide gets 720 / 480 * 240 = 360.
			int scaledHeight = (int)(AdvertiesImageView.ThreadPoolTask.getWidth(this.task) * 1.0F / bitmapWidth * bitmapHeight);
			this.task.view.setLayoutParams(new LinearLayout.LayoutParams(AdvertiesImageView.ThreadPoolTask.getWidth(this.task), scaledHeight));
			this.task.view.setImageBitmap(this.bitmap);
			// hide the advert again after ten seconds
			AdvertHideHandler hideHandler = new AdvertHideHandler(this);
			new Timer().schedule(new AdvertHideTask(this, hideHandler), 10000L);
		}
	}
}
