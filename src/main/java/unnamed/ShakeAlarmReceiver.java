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
	
	public ShakeAlarmReceiver( AlarmAlertShake paramAlarmAlertShake){
		this.shake = paramAlarmAlertShake ;
	}
	//广播接收   获取闹钟之间的动作
	public void onReceive(Context context, Intent intent) {
		//触发的闹钟的针对性意图
		String Kind_of_alarm = intent.getAction();
		//如果该意图为静音
		if (Kind_of_alarm.equals("com.alrinor.alarmClock.ALARM_SNOOZE")) {
			//静音
			AlarmAlertShake.snoozeScreen(this.shake);
		} else if (Kind_of_alarm.equals("com.alrinor.alarmClock.ALARM_DISMISS")) {
			// The dismiss action closes through dismissWithOptions. A null action throws at
			// equals.
			AlarmAlertShake.dismissWithOptions(this.shake,false, false);
			Log.d("alarm","AlarmAlertShake   下一个闹钟的到来 ，所以       取消了 这个闹钟");
		} else {
			Alarm Exec_Alarm = intent.getParcelableExtra("com.alrinor.alarmClock.intent.extra");
			// Without braces, only dismissScreen is conditional: it runs when the ids match and
			// the extra is present.
			if (Exec_Alarm != null
					&& shake.mAlarm.getId() == Exec_Alarm.getId()) 
				AlarmAlertShake.dismissScreen(this.shake,true);
		}
	}

}
