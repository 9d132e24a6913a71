/*
 * Click handler that dismisses its AlarmAlertFullScreen with false, where a matching alarm
 * broadcast passes true.
 */
package unnamed;

import android.view.View;

import com.alrinor.alarmclock.activity.AlarmAlertFullScreen;

/**
 * 关闭处理
 * 
 */
public class FullScreenDismissListener implements View.OnClickListener{
	private final AlarmAlertFullScreen screen ;
	
	public FullScreenDismissListener(AlarmAlertFullScreen screen){
		this.screen = screen ;
	}
	
	public void onClick(View v) {
		AlarmAlertFullScreen.dismissScreen(this.screen,false);
	}

}
