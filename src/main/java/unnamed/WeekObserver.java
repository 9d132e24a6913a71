package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.alrinor.view.DigitalWeek;

public class WeekObserver extends ContentObserver
{
	final DigitalWeek week;

	public WeekObserver(DigitalWeek paramDigitalWeek)
	{
		super(new Handler());
		this.week = paramDigitalWeek;
	}

	/**
	 * A settings change refreshes the weekday view on the thread that built the observer.
	 */
	public void onChange(boolean paramBoolean)
	{
		DigitalWeek.refresh(this.week);
	}
}
