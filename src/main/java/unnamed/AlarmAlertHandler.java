/*
 * Handles two actions for the alarm service, selected by msg.what: 1 reports that the alarm was
 * killed and ends the service, and 2 stops the service's playback only when it is no longer
 * playing. Any other code is ignored. Each message runs on the Looper of the thread that built the
 * handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.alrinor.alarmclock.service.AlarmAlertService;
import com.alrinor.dataclass.Alarm;

/**
 * Alarm service handler. Message 1 carries an Alarm in obj; message 2 has no payload.
 */
public class AlarmAlertHandler extends Handler {

    final AlarmAlertService service;

    public AlarmAlertHandler(AlarmAlertService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Tells the alert screen the alarm was killed, then stops the service.
            case 1:
                // 通知activity关闭警报
                AlarmAlertService.invokeSendKilledBroadcast(service, (Alarm) msg.obj);
                // Runs after the broadcast so the report goes out while the service still exists.
                service.stopSelf();
                break;
            case 2:
                // Stops only when the alarm is not playing and a player still exists.
                if (!AlarmAlertService.isAlarmPlaying(service)
                        && AlarmAlertService.getMediaPlayer(service) != null) {
                    service.stop();
                }
                break;
            default:
                break;
        }
    }
}
