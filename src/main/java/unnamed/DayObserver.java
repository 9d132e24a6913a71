package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.alrinor.view.DigtalDay;

public class DayObserver extends ContentObserver
{
	final DigtalDay day;

	public DayObserver(DigtalDay paramDigtalDay)
	{
		super(new Handler());
		this.day = paramDigtalDay;
	}

	/**
	 * A settings change refreshes the day view on the thread that built the observer.
	 */
	public void onChange(boolean paramBoolean)
	{
		DigtalDay.refresh(this.day);
	}
}
