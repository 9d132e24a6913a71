/*
 * Writes the two-digit day of month into the day view, then reposts the view's ticker for the next
 * whole second of uptime.
 */
package unnamed;

import android.os.SystemClock;
import android.text.format.DateFormat;

import com.alrinor.view.DigtalDay;

public class DayTicker implements Runnable
{
	final DigtalDay day;

	public DayTicker(DigtalDay day)
	{
		this.day = day;
	}

	public void run()
	{
		// Once the view is detached nothing is reposted, which ends the chain.
		if (!DigtalDay.isDetached(this.day))
		{
			this.day.calendar.setTimeInMillis(System.currentTimeMillis());
			this.day.setText(DateFormat.format("dd", this.day.calendar));
			this.day.invalidate();
			long now = SystemClock.uptimeMillis();
			// run again at the start of the next full second
			long nextSecond = now + (1000L - now % 1000L);
			// Uptime 12345 ms gives 13000; exactly 13000 gives 14000, a full second later.
			DigtalDay.getHandler(this.day).postAtTime(DigtalDay.getTicker(this.day), nextSecond);
		}
	}
}
