/*
 * Click handler that snoozes its AlarmAlertNormal. It skips any click for which
 * AlarmUtil.isDoubleClick returns true, so a rapid repeat tap does not snooze again.
 */
package unnamed;

import android.view.View;

import com.alrinor.alarmclock.activity.AlarmAlertNormal;
import com.alrinor.util.AlarmUtil;

/**
 * 静音
 * 
 */
public class NormalSnoozeListener implements View.OnClickListener {
	final AlarmAlertNormal normal ;
	
	public NormalSnoozeListener(AlarmAlertNormal normal){
		this.normal = normal ;
	}
	
	public void onClick(View v) {
		if (!AlarmUtil.isDoubleClick()) {
			AlarmAlertNormal.snoozeScreen(this.normal);
		}
	}

}
