/*
 * Receives the cycle task's messages. A message with what 0 turns the AlarmAlertDistinctPic view
 * pager to page arg1, and any other message is ignored. The no-argument Handler constructor ties
 * it to the constructing thread's looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.alrinor.alarmclock.activity.AlarmAlertDistinctPic;

//通知图片切换 handler
public class PicHandler extends Handler {
	
	final AlarmAlertDistinctPic pic ;
	
	public PicHandler(AlarmAlertDistinctPic pic){
		this.pic = pic;
	}
	
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:        	
        	AlarmAlertDistinctPic.getViewPager(this.pic).setCurrentItem(msg.arg1);
            break;
        default:
        	break;
        }
    }

}
