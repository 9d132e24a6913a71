/*
 * Click handler for snooze; clicks that AlarmUtil.isDoubleClick flags are dropped, so rapid taps
 * do not each call pressSnoozeOrDismiss.
 */
package unnamed;

import android.view.View;

import com.alrinor.alarmclock.activity.AlarmAlertDistinctPic;
import com.alrinor.util.AlarmUtil;

public class AlarmSnoozeClickListener implements View.OnClickListener
{
	final AlarmAlertDistinctPic pic;

	public AlarmSnoozeClickListener(AlarmAlertDistinctPic pic)
	{
		this.pic = pic;
	}

	@Override
	public void onClick(View view)
	{
		if (!AlarmUtil.isDoubleClick())
			AlarmAlertDistinctPic.pressSnoozeOrDismiss(this.pic);
	}
}
