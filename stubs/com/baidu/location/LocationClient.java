// Stand-in for the Baidu location SDK (device stand-in): hands the device's last known position
// (Android's LocationManager, providers in the option's order) to the registered listeners on the
// main thread, at start and then every scan span while started; a scan with no position hands on
// a location with no coordinates, as the SDK reports a failed scan.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements Runnable {

	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		handler.post(this);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(this);
	}

	public boolean isStarted() {
		return started;
	}

	public void run() {
		if (!started) {
			return;
		}
		Location location = lastKnownLocation();
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(new BDLocation(location));
		}
		if (started && option.scanSpan >= 1000) {
			handler.postDelayed(this, option.scanSpan);
		}
	}

	private Location lastKnownLocation() {
		List<String> providers = new ArrayList<String>();
		providers.add(LocationManager.NETWORK_PROVIDER);
		if (option.openGps) {
			providers.add(option.priority == LocationClientOption.NetWorkFirst ? 1 : 0, LocationManager.GPS_PROVIDER);
		}
		for (String provider : providers) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				return location;
			}
		}
		return null;
	}
}
