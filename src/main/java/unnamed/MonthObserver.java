/*
 * Refreshes the month view on each content change, called back on the looper of the thread that
 * created it.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.alrinor.view.DigtalMonth;

public class MonthObserver extends ContentObserver
{
	final DigtalMonth month;

	public MonthObserver(DigtalMonth month)
	{
		super(new Handler());
		this.month = month;
	}

	public void onChange(boolean selfChange)
	{
		DigtalMonth.refresh(this.month);
	}
}
