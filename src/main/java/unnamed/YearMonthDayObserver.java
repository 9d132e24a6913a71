/*
 * Refreshes the year-month-day view whenever the watched content changes, on the looper of the
 * thread that built the observer.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.alrinor.view.DigtalYearMonthDay;

public class YearMonthDayObserver extends ContentObserver
{
	final DigtalYearMonthDay day;

	public YearMonthDayObserver(DigtalYearMonthDay day)
	{
		super(new Handler());
		this.day = day;
	}

	public void onChange(boolean selfChange)
	{
		DigtalYearMonthDay.refresh(this.day);
	}
}
