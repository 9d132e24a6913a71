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
	 * Posted through the clock's handler, so the format update runs on that handler's thread.
	 */
	public void run()
	{
		DigitalClock.updateFormat(this.receiver.clock);
	}
}
