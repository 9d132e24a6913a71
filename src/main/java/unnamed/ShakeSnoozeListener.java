/*
 * Click handler that snoozes its AlarmAlertShake. It ignores any click for which
 * AlarmUtil.isDoubleClick returns true, so a quick repeat tap is dropped.
 */
package unnamed;

import android.view.View;

import com.alrinor.alarmclock.activity.AlarmAlertShake;
import com.alrinor.util.AlarmUtil;

/**
 * 静音listener
 * 
 */
public class ShakeSnoozeListener implements View.OnClickListener{
	final AlarmAlertShake shake ;
	
	public ShakeSnoozeListener(AlarmAlertShake shake){
		this.shake = shake ;
	}
	
	public void onClick(View v) {
		if (!AlarmUtil.isDoubleClick()) {
			AlarmAlertShake.snoozeScreen(this.shake);
		}
	}

}
