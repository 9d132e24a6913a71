/*
 * Handles a playback error on the alarm service's MediaPlayer by stopping and releasing that
 * player and then clearing the service's reference to it.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

import com.alrinor.alarmclock.service.AlarmAlertService;

public class AudioErrorListener implements MediaPlayer.OnErrorListener {

    final AlarmAlertService service;

    public AudioErrorListener(AlarmAlertService service) {
        this.service = service;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.v("devuser", "Error occurred while playing audio.");

        mp.stop();
        mp.release();
        // Cleared after release so the service keeps no reference to a released player.
        AlarmAlertService.setMediaPlayer(service, null);

        // Return true if the error has been handled
        return true;
    }
}
