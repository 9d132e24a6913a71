/*
 * On any broadcast, replaces the clock's calendar when ticking is enabled and the time zone
 * changed, then posts a time refresh to the clock's handler.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrinor.view.DigitalClock;

import java.util.Calendar;

public class ClockTimezoneReceiver extends BroadcastReceiver
{
	final DigitalClock clock;

	public ClockTimezoneReceiver(DigitalClock clock)
	{
		this.clock = clock;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Calendar.getInstance uses the new default zone; the old calendar still holds the
		// previous one.
		if ((DigitalClock.isTickingEnabled(this.clock)) && (intent.getAction().equals("android.intent.action.TIMEZONE_CHANGED")))
			DigitalClock.setCalendar(this.clock, Calendar.getInstance());
		DigitalClock.getHandler(this.clock).post(new ClockUpdateRunnable(this));
	}
}
