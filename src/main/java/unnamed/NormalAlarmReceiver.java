/*
 * Broadcast receiver owned by an AlarmAlertNormal. A snooze action snoozes it, and a dismiss
 * action dismisses it with both options false. Any other action dismisses it only when the
 * broadcast carries an Alarm whose id equals the screen's alarm id.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alrinor.alarmclock.activity.AlarmAlertNormal;
import com.alrinor.dataclass.Alarm;

/**
 * 广播接收器   获取 静音 关闭动作 
 * 
 */
public class NormalAlarmReceiver  extends BroadcastReceiver{
	final AlarmAlertNormal normal ;
	
	public NormalAlarmReceiver(AlarmAlertNormal normal){
		this.normal =normal ;
	}
	
	public void onReceive(Context context, Intent intent) {
		//触发的闹钟的针对性意图
		String action = intent.getAction();
		// 如果该意图为静音
		if (action.equals("com.alrinor.alarmClock.ALARM_SNOOZE")) {
			//静音
			AlarmAlertNormal.snoozeScreen(this.normal);
		} else if (action.equals("com.alrinor.alarmClock.ALARM_DISMISS")) {
			//闹钟关闭
			AlarmAlertNormal.dismissWithOptions(this.normal,false,false);
			Log.d("alarm","AlarmAlertNormal   下一个闹钟的到来 ，所以       取消了 这个闹钟");
		} else {
			//否则，为包含该闹钟的意图，故使用比较id 
			Alarm alarm = intent.getParcelableExtra("com.alrinor.alarmClock.intent.extra");
			// Matching by id, since the parcelled Alarm is a separate object. A broadcast without
			// the extra leaves the screen as it is.
			if (alarm != null
					&& normal.mAlarm.getId() == alarm.getId()) {
				AlarmAlertNormal.dismissScreen(this.normal,true);
			}
		}		
	}

}
