package unnamed;

import android.os.SystemClock;
import android.text.format.DateFormat;

import com.alrinor.view.DigtalDay;

public class DayTicker implements Runnable
{
	final DigtalDay day;

	public DayTicker(DigtalDay paramDigtalDay)
	{
		this.day = paramDigtalDay;
	}

	public void run()
	{
		// A detached view stops the loop because nothing is posted again.
		if (!DigtalDay.isDetached(this.day))
		{
			this.day.calendar.setTimeInMillis(System.currentTimeMillis());
			this.day.setText(DateFormat.format("dd", this.day.calendar));
			this.day.invalidate();
			long l1 = SystemClock.uptimeMillis();
			// run again at the start of the next full second
			long l2 = l1 + (1000L - l1 % 1000L);
			// Uses the same clock as postAtTime. At uptime 4200 ms the next run is at 4200 + 800 =
			// 5000.
			DigtalDay.getHandler(this.day).postAtTime(DigtalDay.getTicker(this.day), l2);
		}
	}
}
