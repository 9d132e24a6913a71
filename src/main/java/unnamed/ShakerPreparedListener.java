/*
 * Starts the shaker's media player once it reports prepared, since a MediaPlayer can only start
 * after preparation.
 */
package unnamed;

import android.media.MediaPlayer;

import com.alrinor.util.Shaker;

public class ShakerPreparedListener implements MediaPlayer.OnPreparedListener {
    public ShakerPreparedListener(Shaker shaker) {
        mShaker = shaker;
    }

    public void onPrepared(MediaPlayer player) {
        Shaker.getMediaPlayer(mShaker).start();
    }

    final Shaker mShaker;
}
