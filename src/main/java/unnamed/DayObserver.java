/*
 * Refreshes the day view whenever the watched content changes; callbacks arrive on the looper of
 * the constructing thread.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.alrinor.view.DigtalDay;

public class DayObserver extends ContentObserver
{
	final DigtalDay day;

	public DayObserver(DigtalDay day)
	{
		super(new Handler());
		this.day = day;
	}

	public void onChange(boolean selfChange)
	{
		DigtalDay.refresh(this.day);
	}
}
