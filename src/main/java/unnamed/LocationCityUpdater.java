/*
 * Receives location fixes and, while cityInfo reports no state change, resolves the fix into a
 * city name stored in the shared city data. It then sets the state change and wakes every thread
 * waiting on the location manager. The provider callbacks only log. update detaches this object
 * from both the location manager and cityInfo's observer list.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.alrinor.common.Logger;
import com.alrinor.dataclass.AlrinorCityData;
import com.alrinor.util.LocationService;

public final class LocationCityUpdater implements LocationListener, LocationService.Observer
{
	private Context context;
	private LocationManager locationManager;
	private LocationService.LocationCityInfo cityInfo;
	private AlrinorCityData cityData;

	public LocationCityUpdater(Context context, LocationManager locationManager, LocationService.LocationCityInfo cityInfo, AlrinorCityData cityData)
	{
		this.context = context;
		this.locationManager = locationManager;
		this.cityInfo = cityInfo;
		this.cityData = cityData;
	}

	public void onLocationChanged(Location location)
	{
		// the location manager is also the monitor the waiting thread sleeps on
		synchronized (this.locationManager)
		{
			if (!cityInfo.isStateChanged())
			{
				LocationService.resolveCityName(location, context, cityData);
				// The flag is set before notifyAll, both while the monitor is held, so a woken
				// waiter that checks it sees the change; notifyAll outside the monitor would throw
				// IllegalMonitorStateException.
				cityInfo.setStateChange();
				locationManager.notifyAll();
			}
		}
	}

	public void onProviderDisabled(String provider)
	{
		Logger.d("LocationService", "onProviderDisabled   privider =" + provider);
	}

	public void onProviderEnabled(String provider)
	{
		Logger.d("LocationService", "onProviderEnabled   privider =" + provider);
	}

	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		Logger.d("LocationService", "onStatusChanged   privider =" + provider + "; status=" + status);
	}

	public void update()
	{
		// A null manager skips only the removal; the observer is still unregistered.
		if (this.locationManager != null)
			this.locationManager.removeUpdates(this);
		cityInfo.unRegisterObserver(this);
	}
}
