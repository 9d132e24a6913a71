/*
 * Broadcast receiver owned by an AlarmAlertFullScreen that routes alarm broadcasts to that screen.
 * A snooze action snoozes it, and a dismiss action dismisses it with both options false. Any other
 * action dismisses it only when the broadcast carries an Alarm whose id matches the screen's
 * alarm.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrinor.alarmclock.activity.AlarmAlertFullScreen;
import com.alrinor.dataclass.Alarm;

/**
 * 该BroadcastReceiver主要用来监听关闭/静音的事件
 * 
 */
public class FullScreenAlarmReceiver extends BroadcastReceiver{
	
	final AlarmAlertFullScreen screen ;

	public FullScreenAlarmReceiver(AlarmAlertFullScreen screen){
		this.screen = screen ;
	}
	//静音/关闭 广播监听
	public void onReceive(Context context, Intent intent) {
		//已触发的闹钟的意图
		String action = intent.getAction();
		//该意图为闹钟静音
		if (action.equals("com.alrinor.alarmClock.ALARM_SNOOZE")) {
			AlarmAlertFullScreen.snoozeScreen(this.screen);
		} else if (action.equals("com.alrinor.alarmClock.ALARM_DISMISS")) {
			//该意图为今日闹钟关闭
			AlarmAlertFullScreen.dismissWithOptions(this.screen,false,false);
		} else {
			//否则，为包含该闹钟的意图
			Alarm alarm = intent.getParcelableExtra("com.alrinor.alarmClock.intent.extra");
			// Ids are compared because the parcelled Alarm is a new object, never the same
			// instance as mAlarm. A broadcast without the extra is ignored.
			if (alarm != null
					&& screen.mAlarm.getId() == alarm.getId()) {
				//如果当前Alarm对象也是包含这个闹钟，则同样做关闭处理，故采用AlarmId作为联系
				AlarmAlertFullScreen.dismissScreen(this.screen,true);
			}
		}
	}

}
