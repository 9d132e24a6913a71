/*
 * Broadcast receiver owned by an AlarmAlertShake. A snooze action snoozes it, and a dismiss action
 * dismisses it with both options false. Any other action dismisses it only if the broadcast
 * carries an Alarm with the same id as the screen's alarm.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alrinor.alarmclock.activity.AlarmAlertShake;
import com.alrinor.dataclass.Alarm;

/**
 * 广播    获取 静音 关闭 动作
 * 
 */
public class ShakeAlarmReceiver extends BroadcastReceiver {
	final AlarmAlertShake shake ;
	
	public ShakeAlarmReceiver( AlarmAlertShake shake){
		this.shake = shake ;
	}
	//广播接收   获取闹钟之间的动作
	public void onReceive(Context context, Intent intent) {
		//触发的闹钟的针对性意图
		String action = intent.getAction();
		//如果该意图为静音
		if (action.equals("com.alrinor.alarmClock.ALARM_SNOOZE")) {
			//静音
			AlarmAlertShake.snoozeScreen(this.shake);
		} else if (action.equals("com.alrinor.alarmClock.ALARM_DISMISS")) {
			AlarmAlertShake.dismissWithOptions(this.shake,false, false);
			Log.d("alarm","AlarmAlertShake   下一个闹钟的到来 ，所以       取消了 这个闹钟");
		} else {
			Alarm alarm = intent.getParcelableExtra("com.alrinor.alarmClock.intent.extra");
			// Ids are compared because the parcelled Alarm is a distinct object. A missing extra
			// changes nothing.
			if (alarm != null
					&& shake.mAlarm.getId() == alarm.getId()) 
				AlarmAlertShake.dismissScreen(this.shake,true);
		}
	}

}
