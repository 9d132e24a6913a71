/*
 * Stops the alarm service when the call state becomes ringing or off-hook and differs from the
 * state the service recorded. Before stopping, it broadcasts that the current alarm was killed.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.alrinor.alarmclock.service.AlarmAlertService;

public class CallStateListener extends PhoneStateListener {

    final AlarmAlertService service;

    public CallStateListener(AlarmAlertService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state != TelephonyManager.CALL_STATE_IDLE
                && state != AlarmAlertService.getCallState(service)) {
            AlarmAlertService.invokeSendKilledBroadcast(service, AlarmAlertService.getCurrentAlarm(service));
            service.stopSelf();
        }
    }
}
