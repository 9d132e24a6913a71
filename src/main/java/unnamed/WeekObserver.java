/*
 * Refreshes the week view on each content change, called back on the looper of the thread that
 * created it.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.alrinor.view.DigitalWeek;

public class WeekObserver extends ContentObserver
{
	final DigitalWeek week;

	public WeekObserver(DigitalWeek week)
	{
		super(new Handler());
		this.week = week;
	}

	public void onChange(boolean selfChange)
	{
		DigitalWeek.refresh(this.week);
	}
}
