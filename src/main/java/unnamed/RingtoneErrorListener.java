/*
 * Recovers the ringtone preview after a playback error: it releases the failing player, installs a
 * new one on the page and attaches itself to it, so later failures recover the same way.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

import com.alrinor.alarmclock.activity.SetRingtoneActivity;

/**
 * Playback error handler for the ringtone preview.
 */
public class RingtoneErrorListener implements MediaPlayer.OnErrorListener {

    final SetRingtoneActivity activity;

    public RingtoneErrorListener(SetRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.v("devuser", "Error occurred while playing ringtone preview.");
        // The broken player is released and the page gets a fresh one for the next preview.
        mp.release();
        SetRingtoneActivity.setMediaPlayer(activity, new MediaPlayer()).setOnErrorListener(this);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        return true;
    }
}
