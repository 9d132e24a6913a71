package unnamed;

import android.view.View;

import com.alrinor.alarmclock.activity.AlarmAlertShake;
import com.alrinor.util.AlarmUtil;

/**
 * 静音listener
 * 
 */
public class ShakeSnoozeListener implements android.view.View.OnClickListener{
	final AlarmAlertShake shake ;
	
	public ShakeSnoozeListener(AlarmAlertShake paramAlarmAlertShake){
		this.shake = paramAlarmAlertShake ;
	}
	
	public void onClick(View v) {
		// Taps flagged by isDoubleClick are dropped, so a quick repeat does not snooze twice.
		if (!AlarmUtil.isDoubleClick()) {
			AlarmAlertShake.snoozeScreen(this.shake);
		}
	}

}
