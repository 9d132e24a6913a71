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
	 * Runs on the Handler of the thread that built the observer. The AM/PM state is reread before
	 * the format is updated.
	 */
	public void onChange(boolean selfChange)
	{
		DigitalClock.refreshAmPm(this.clock);
		DigitalClock.updateFormat(this.clock);
	}
}
