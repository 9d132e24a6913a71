/*
 * Whenever the dialog it is attached to closes, whether by a button or by cancelling, preferences
 * record that the user need not be reminded to pick a city.
 */
package unnamed;

import android.content.DialogInterface;

import com.alrinor.AlrinorPreferences;
import com.alrinor.alarmclock.activity.MainActivity;

/**
 * 对话框关闭后不再提醒用户选择城市
 * 
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
	final MainActivity activity ;
	
	public DialogDismissListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialogItem) {
		AlrinorPreferences.setNotNeedRemindUserSelectCity(activity);
	}
	
}
