/*
 * Routes broadcasts to the alarm alert screen it was built with: the snooze action goes to
 * pressSnoozeOrDismiss, the dismiss action dismisses the screen, and any other action is handled
 * below.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alrinor.alarmclock.activity.AlarmAlertDistinctPic;
import com.alrinor.dataclass.Alarm;

public class AlarmActionReceiver extends BroadcastReceiver
{
	final AlarmAlertDistinctPic pic;

	public AlarmActionReceiver(AlarmAlertDistinctPic pic)
	{
		this.pic = pic;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals("com.alrinor.alarmClock.ALARM_SNOOZE"))
		{
			AlarmAlertDistinctPic.pressSnoozeOrDismiss(this.pic);
		}
		else if (action.equals("com.alrinor.alarmClock.ALARM_DISMISS"))
		{
			AlarmAlertDistinctPic.dismissFromPic(this.pic, false, false);
			Log.d("alarm", "AlarmAlertDistinctPic   下一个闹钟的到来 ，所以       取消了 这个闹钟");
		}
		else
		{
			Alarm alarm = intent.getParcelableExtra("com.alrinor.alarmClock.intent.extra");
			// The null check covers intents that carry no alarm; the id match stops a broadcast
			// for a different alarm from closing this screen.
			if ((alarm != null) && (this.pic.mAlarm.getId() == alarm.getId()))
				AlarmAlertDistinctPic.dismissKilledFromPic(this.pic, true);
		}
	}
}
