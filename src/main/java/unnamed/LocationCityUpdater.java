package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.alrinor.common.Logger;
import com.alrinor.dataclass.AlrinorCityData;
import com.alrinor.util.LocationService;

/**
 * Listener that resolves the city once from the first fix and then wakes whatever thread waits on
 * the location manager.
 */
public final class LocationCityUpdater implements LocationListener, LocationService.Observer
{
	private Context context;
	private LocationManager locationManager;
	private LocationService.LocationCityInfo cityInfo;
	private AlrinorCityData cityData;

	public LocationCityUpdater(Context paramContext, LocationManager paramLocationManager, LocationService.LocationCityInfo paramLocationCityInfo, AlrinorCityData paramAlrinorCityData)
	{
		this.context = paramContext;
		this.locationManager = paramLocationManager;
		this.cityInfo = paramLocationCityInfo;
		this.cityData = paramAlrinorCityData;
	}

	public void onLocationChanged(Location paramLocation)
	{
		// the location manager is also the monitor the waiting thread sleeps on
		synchronized (this.locationManager)
		{
			// The state flag lets only the first fix count; later fixes take the same lock, see it
			// set, and do nothing.
			if (!cityInfo.isStateChanged())
			{
				LocationService.resolveCityName(paramLocation, context, cityData);
				// The flag is set before notifyAll so a woken waiter sees the change and does not
				// go back to sleep.
				cityInfo.setStateChange();
				locationManager.notifyAll();
			}
		}
	}

	public void onProviderDisabled(String paramString)
	{
		Logger.d("LocationService", "onProviderDisabled   privider =" + paramString);
	}

	public void onProviderEnabled(String paramString)
	{
		Logger.d("LocationService", "onProviderEnabled   privider =" + paramString);
	}

	public void onStatusChanged(String paramString, int paramInt, Bundle paramBundle)
	{
		Logger.d("LocationService", "onStatusChanged   privider =" + paramString + "; status=" + paramInt);
	}

	/**
	 * Observer callback that stops location updates (skipped when there is no manager) and
	 * detaches from cityInfo.
	 */
	public void update()
	{
		if (this.locationManager != null)
			this.locationManager.removeUpdates(this);
		cityInfo.unRegisterObserver(this);
	}
}
