/*
 * After playback completes, resets the shaker's media player to the idle state, so it must be
 * prepared again before it can play.
 */
package unnamed;

import android.media.MediaPlayer;

import com.alrinor.util.Shaker;

public class ShakerCompletionListener implements MediaPlayer.OnCompletionListener {
    public ShakerCompletionListener(Shaker shaker) {
        mShaker = shaker;
    }

    public void onCompletion(MediaPlayer player) {
        Shaker.getMediaPlayer(mShaker).reset();
    }

    final Shaker mShaker;
}
