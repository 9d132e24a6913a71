/*
 * Writes the two-digit month and a suffix character into the month view, then reposts the view's
 * ticker at the next whole second until the view is detached.
 */
package unnamed;

import android.os.SystemClock;
import android.text.format.DateFormat;

import com.alrinor.view.DigtalMonth;

public class MonthTicker implements Runnable
{
	final DigtalMonth month;

	public MonthTicker(DigtalMonth month)
	{
		this.month = month;
	}

	public void run()
	{
		if (!DigtalMonth.isDetached(this.month))
		{
			this.month.calendar.setTimeInMillis(System.currentTimeMillis());
			this.month.setText(DateFormat.format("MM月", this.month.calendar));
			this.month.invalidate();
			long now = SystemClock.uptimeMillis();
			// run again at the start of the next full second
			long nextSecond = now + (1000L - now % 1000L);
			// postAtTime uses the same uptime clock as now; 2500 ms schedules 3000.
			DigtalMonth.getHandler(this.month).postAtTime(DigtalMonth.getTicker(this.month), nextSecond);
		}
	}
}
