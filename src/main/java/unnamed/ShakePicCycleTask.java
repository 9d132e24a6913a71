/*
 * Each run bounces an index between 0 and 2 and sends it as arg1, with what 0, to the handler from
 * AlarmAlertShake.getHandler.
 */
package unnamed;

import android.os.Message;

import com.alrinor.alarmclock.activity.AlarmAlertShake;

/**
 * 图片切换 
 * 
 */
public class ShakePicCycleTask  implements Runnable {
	final AlarmAlertShake shake ;
	
	private int index;

	private int step;

	public ShakePicCycleTask(AlarmAlertShake shake){
		this.shake = shake ;
		this.step = 1;
	}
	
	public void run() {
		// From index 0 and step 1, runs send 1, 2, 2, 1, 0, 0, 1. Overshooting to 3 or -1 is
		// clamped and reverses direction, so each end repeats once.
		index += step;
		if (index == 3) {
			index = 2;
			step = -1;
		}
		if (index == -1) {
			index = 0;
			step = 1;
		}
		Message msg = AlarmAlertShake.getHandler(this.shake).obtainMessage();
		msg.what = 0;
		msg.arg1 = index;
		AlarmAlertShake.getHandler(this.shake).sendMessage(msg);
	}
	
}
