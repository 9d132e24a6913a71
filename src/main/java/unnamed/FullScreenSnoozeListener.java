/*
 * Click handler that snoozes its AlarmAlertFullScreen on every click, with no double-click check.
 */
package unnamed;

import android.view.View;

import com.alrinor.alarmclock.activity.AlarmAlertFullScreen;

/**
 * 静音处理
 * 
 */
public class FullScreenSnoozeListener implements View.OnClickListener{
	private final AlarmAlertFullScreen screen ;
	
	public FullScreenSnoozeListener(AlarmAlertFullScreen screen){
		this.screen = screen ;
	}
	
	public void onClick(View v) {
		AlarmAlertFullScreen.snoozeScreen(this.screen);
	}

}
