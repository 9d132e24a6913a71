package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.alrinor.view.DigitalClock;

public class ClockTimeObserver extends ContentObserver
{
	final DigitalClock clock;

	public ClockTimeObserver(DigitalClock clock)
	{
		super(new Handler());
		this.clock = clock;
	}

	/**
	 * Runs on the Handler of the thread that built the observer. The 12/24-hour format is reread
	 * before the time is shown again.
	 */
	public void onChange(boolean selfChange)
	{
		DigitalClock.refreshFormat(this.clock);
		DigitalClock.refreshTime(this.clock);
	}
}
