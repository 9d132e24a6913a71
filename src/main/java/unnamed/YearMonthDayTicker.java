/*
 * Writes the date as a four-digit year, two-digit month and two-digit day separated by slashes,
 * then reposts the view's ticker at each whole second until the view is detached.
 */
package unnamed;

import android.os.SystemClock;
import android.text.format.DateFormat;

import com.alrinor.view.DigtalYearMonthDay;

public class YearMonthDayTicker implements Runnable
{
	final DigtalYearMonthDay day;

	public YearMonthDayTicker(DigtalYearMonthDay day)
	{
		this.day = day;
	}

	public void run()
	{
		// A detached view gets no repost, which ends the chain.
		if (!DigtalYearMonthDay.isDetached(this.day))
		{
			this.day.calendar.setTimeInMillis(System.currentTimeMillis());
			this.day.setText(DateFormat.format("yyyy/MM/dd", this.day.calendar));
			this.day.invalidate();
			long now = SystemClock.uptimeMillis();
			// run again at the start of the next full second
			long nextSecond = now + (1000L - now % 1000L);
			// Uptime 999 ms gives 999 + 1 = 1000; exactly 1000 gives 2000.
			DigtalYearMonthDay.getHandler(this.day).postAtTime(DigtalYearMonthDay.getTicker(this.day), nextSecond);
		}
	}
}
