/*
 * Prepares a Looper on its own thread, registers the listener for updates from the service's
 * provider with no minimum time or distance, and then loops so the updates are delivered on this
 * thread.
 */
package unnamed;

import android.os.Looper;

import com.alrinor.common.Logger;
import com.alrinor.util.LocationService;

public class GpsLocationThread extends Thread {
    final LocationService service;
    final LocationCityUpdater listener;

    public GpsLocationThread(LocationService service, LocationCityUpdater listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void run() {
        // requestLocationUpdates without a looper argument needs a looper on the calling thread,
        // so prepare must come first.
        Looper.prepare();
        LocationService.getLocationManager(service).requestLocationUpdates(LocationService.getProvider(service),
                0L, 0.0F, listener);
        Logger.d("location", "GPS request threadID = "
                + Thread.currentThread().getId());
        // loop does not return until this thread's looper is quit.
        Looper.loop();
    }
}
