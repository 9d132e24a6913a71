/*
 * Each broadcast leads to one call of AlarmAlert.updateKeyguard with the alert screen this
 * receiver was built for and the system KeyguardManager. Which broadcasts arrive depends on the
 * filter it is registered with.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrinor.alarmclock.activity.AlarmAlert;

/**
 * Updates the alert screen's keyguard handling whenever this receiver gets a broadcast, whatever
 * the intent is.
 */
public class ScreenOffReceiver extends BroadcastReceiver {

    final AlarmAlert alert;

    public ScreenOffReceiver(AlarmAlert alert) {
        this.alert = alert;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyguardManager km = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        AlarmAlert.updateKeyguard(this.alert, km);
    }
}
