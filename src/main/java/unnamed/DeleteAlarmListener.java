/*
 * Dialog button handler that deletes the alarm selected in MainActivity, by its id, and then
 * reloads the alarm list.
 */
package unnamed;

import android.content.DialogInterface;

import com.alrinor.alarmclock.activity.MainActivity;
import com.alrinor.dataclass.Alarms;

/**
 * Delete alarm listener
 * 
 */
//删除一个闹钟
public class DeleteAlarmListener implements DialogInterface.OnClickListener {
	final MainActivity activity ;
	
	public DeleteAlarmListener(MainActivity activity){
		this.activity = activity ;
	}
	
	/**
	 * which is ignored, so any dialog button bound to this listener deletes the alarm.
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		//clear alarm 
		Alarms.clearAlarmSetNext(activity.getApplicationContext(), MainActivity.getSelectedAlarm(activity).getId());
		MainActivity.reloadAlarms(activity);		
	}

}
