package unnamed;

import com.alrinor.view.DigitalClock;

class ClockUpdateRunnable implements Runnable
{
	final ClockTimezoneReceiver receiver;

	ClockUpdateRunnable(ClockTimezoneReceiver receiver)
	{
		this.receiver = receiver;
	}

	/**
	 * Posted through the clock's handler, so the time update runs on that handler's thread.
	 */
	public void run()
	{
		DigitalClock.refreshTime(this.receiver.clock);
	}
}
