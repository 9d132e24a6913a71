/*
 * Each run moves an index that bounces between 0 and 2 and sends it as arg1, with what 0, to the
 * handler from AlarmAlertDistinctPic.getHandler.
 */
package unnamed;

import android.os.Message;

import com.alrinor.alarmclock.activity.AlarmAlertDistinctPic;

//图片切换
public class PicCycleTask implements Runnable {
	
	final AlarmAlertDistinctPic pic ;
	
	private int index;

	private int step;

	public PicCycleTask(AlarmAlertDistinctPic pic){
		this.pic = pic;
		this.step = 1;
	}
	
	@Override
	public void run() {
		// From index 0 and step 1, successive runs send 1, 2, 2, 1, 0, 0, 1. Reaching 3 is clamped
		// back to 2 and reverses the step, so each end is sent twice in a row.
		index += step;
		if (index == 3) {
			index = 2;
			step = -1;
		}
		if (index == -1) {
			index = 0;
			step = 1;
		}
		Message msg = AlarmAlertDistinctPic.getHandler(this.pic).obtainMessage();
		msg.what = 0;
		msg.arg1 = index;
		AlarmAlertDistinctPic.getHandler(this.pic).sendMessage(msg);
	}

}
