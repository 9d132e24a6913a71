/*
 * Click handler that dismisses its AlarmAlertNormal with false, while an id-matched broadcast
 * passes true.
 */
package unnamed;

import android.view.View;

import com.alrinor.alarmclock.activity.AlarmAlertNormal;

/**
 * 关闭
 * 
 */
public class NormalDismissListener   implements View.OnClickListener{
	final AlarmAlertNormal normal ;
	
	public NormalDismissListener(AlarmAlertNormal normal){
		this.normal = normal ;
	}
	
	public void onClick(View v) {
		AlarmAlertNormal.dismissScreen(this.normal, false);
	}

}
