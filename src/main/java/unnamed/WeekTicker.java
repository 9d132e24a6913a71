package unnamed;

import android.os.SystemClock;
import android.text.format.DateFormat;

import com.alrinor.view.DigitalWeek;

public class WeekTicker implements Runnable
{
	final DigitalWeek week;

	public WeekTicker(DigitalWeek week)
	{
		this.week = week;
	}

	public void run()
	{
		// Once the view is detached, the ticker stops rescheduling itself and the loop ends.
		if (!DigitalWeek.isDetached(this.week))
		{
			this.week.calendar.setTimeInMillis(System.currentTimeMillis());
			this.week.setText(DateFormat.format("EEEE", this.week.calendar));
			this.week.invalidate();
			long now = SystemClock.uptimeMillis();
			// run again at the start of the next full second
			long nextSecond = now + (1000L - now % 1000L);
			// postAtTime uses the uptime clock that gave now. Uptime 12345 ms schedules the next
			// run at 12345 + 655 = 13000.
			DigitalWeek.getHandler(this.week).postAtTime(DigitalWeek.getTicker(this.week), nextSecond);
		}
	}
}
