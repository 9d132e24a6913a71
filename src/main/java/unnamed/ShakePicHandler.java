/*
 * Applies the shake task's messages on the constructing thread's looper. A message with what 0
 * sets AlarmAlertShake's view pager to page arg1, and any other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.alrinor.alarmclock.activity.AlarmAlertShake;

/**
 * 图片切换 handler
 * 
 */
public class ShakePicHandler  extends Handler{
	final AlarmAlertShake shake ;
	
	public ShakePicHandler(AlarmAlertShake shake){
		this.shake = shake ;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			AlarmAlertShake.getViewPager(this.shake).setCurrentItem(msg.arg1);
			break;
		default:	
			break;
		}
	}
	
}
