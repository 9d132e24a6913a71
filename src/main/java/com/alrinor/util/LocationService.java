/*
 * Finds the user's city from the device position and blocks the caller until a result arrives or
 * 10 seconds pass. gainUserLocation starts a GPS thread and a network thread, each with its own
 * LocationCityUpdater registered on one shared LocationCityInfo subject, then waits on the
 * LocationManager monitor. resolveCityName reverse-geocodes a Location with Geocoder and writes
 * province and city into the AlrinorCityData, whose cityName is what gainUserLocation returns.
 * Other classes read the manager and provider fields through the static getters.
 */
package com.alrinor.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.alrinor.common.Logger;
import com.alrinor.dataclass.AlrinorCityData;

import java.io.IOException;
import java.util.List;

import unnamed.GpsLocationThread;
import unnamed.LocationCityUpdater;
import unnamed.NetworkLocationThread;
import java.util.ArrayList;

/**
 * @功能：地理位置定位的相关功能服务类
 */
public class LocationService {
	/**
	 * Set on each gainUserLocation call and also used as the lock the caller waits on.
	 */
	private LocationManager locationManager;
	/**
	 * Holds the last provider chosen; when GPS and network are both on, it ends as the network
	 * provider because that branch runs second.
	 */
	private String provider;

	/**
	 * 获取用户当前地址
	 * 
	 * @return 所在的城市，可能返回空，表示定位失败了
	 */
	public String gainUserLocation(Context context, AlrinorCityData cityData) {
		if (context == null) {
			return null;
		}

		// 获取LocationManager
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (null == locationManager) {
			return null;
		}

		// One subject per call, shared by the GPS and network updaters; setStateChange on it
		// notifies every updater registered on it.
		final LocationService.LocationCityInfo locationCityInfo = new LocationService.LocationCityInfo(this);
		// 采用GPS定位
		if (isGpsEnabled(locationManager)) {
			provider = LocationManager.GPS_PROVIDER;
			LocationCityUpdater updater = new LocationCityUpdater(context, locationManager, locationCityInfo, cityData);
			locationCityInfo.registerObserver(updater);
			Logger.d("LocationService", "GPS LocationService start()");
			new GpsLocationThread(this, updater).start();
		}

		// 如果开启了网络定位，则采用网络定位
		if (isNetworkLocationEnabled(context, locationManager)) {
			provider = LocationManager.NETWORK_PROVIDER;
			LocationCityUpdater updater = new LocationCityUpdater(context, locationManager, locationCityInfo, cityData);
			locationCityInfo.registerObserver(updater);
			Logger.d("LocationService", "NetWork LocationService start()");
			new NetworkLocationThread(this, updater).start();
		}
		// 等待定位结束
		synchronized (locationManager) {
			try {
				if (!locationCityInfo.isStateChanged()) {
					locationManager.wait(10 * 1000); // 最长等待10秒
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Returns whatever cityData holds at this point, which stays null or keeps its earlier
		// value when no update arrived in time.
		return cityData.cityName;
	}

	public static String resolveCityName(Location location, Context context, AlrinorCityData cityData) {
		return reverseGeocodeCity(location, context, cityData);
	}

	public static String getProvider(LocationService service) {
		return service.provider;
	}

	public static LocationManager getLocationManager(LocationService service) {
		return service.locationManager;
	}

	/**
	 * @title 获取城市名
	 * @功能
	 * 
	 * @param location
	 * @return
	 */
	private static String reverseGeocodeCity(Location location, Context context, AlrinorCityData cityData) {
		Logger.d("location", "getNewLocationCityName()  begin  threadId =" + Thread.currentThread().getId());
		String cityName = null;
		String provinceName = null;
		String regionName = null;
		if (location == null || context == null) {
			return cityName;
		}

		double lng = location.getLongitude(); // 经度
		double lat = location.getLatitude(); // 纬度

		Geocoder gc = new Geocoder(context);

		List<Address> addressList = null;
		try {
			// At most one address is requested; if more came back, the loop would leave the last
			// one in cityData.
			addressList = gc.getFromLocation(lat, lng, 1);
			if (addressList != null && addressList.size() > 0) {
				for (int i = 0; i < addressList.size(); i++) {
					Address address = addressList.get(i);

					// Every "省" and "市" is removed, so "广东省" becomes "广东". An address with no
					// admin area gives no province.
					provinceName = address.getAdminArea() == null ? null : address.getAdminArea().replace("省", "").replace("市", "");
					cityName = address.getLocality();

					cityData.provinceName = provinceName;
					cityData.cityName = cityName;

					Logger.d("location", "Address=" + address.toString());
				}
			}
		} catch (IOException e) {
			// A geocoder I/O failure clears province, city and region in cityData, so earlier
			// values are not returned.
			e.printStackTrace();
			provinceName = null;
			cityName = null;
			regionName = null;

			cityData.provinceName = provinceName;
			cityData.cityName = cityName;
			cityData.regionName = regionName;
		}
		Logger.d("location", "getNewLocationCityName()  end threadId =" + Thread.currentThread().getId());

		// Returns the field rather than the local, so an empty address list returns the value
		// cityData already had.
		return cityData.cityName;
	}

	/**
	 * 是否开启了定位服务
	 * 
	 * @return
	 * 
	 */
	public static boolean isLocationServiceOpen(Context context) {
		boolean isOpen = false;
		if (context != null) {
			LocationManager locaManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (null != locaManager) {
				// True when either source is usable; the network check also requires an active
				// connection.
				isOpen = isGpsEnabled(locaManager) || isNetworkLocationEnabled(context, locaManager);
			}
		}
		return isOpen;
	}

	/**
	 * 是否开启了网络定位
	 * 
	 * @param locationManager
	 * @return
	 */
	private static boolean isNetworkLocationEnabled(Context context, LocationManager locationManager) {
		try {
			// Network location counts only when a connection is up and the network provider is
			// enabled; any exception from these calls yields false.
			return (locationManager != null && NetWorkInfo.isNetAvailable(context))
					&& locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 是否打开GPS
	private static boolean isGpsEnabled(LocationManager locationManager) {
		try {
			// Any exception from the provider query yields false.
			return (locationManager != null) && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

// 地理位置信息收集类，应用观察者模式
public static class LocationCityInfo implements LocationService.Subject {
	final LocationService service;
	private List<LocationService.Observer> observers;
	/**
	 * Written and read only inside synchronized methods, so a flag set on a worker thread is
	 * visible to the waiting caller.
	 */
	private boolean stateChanged;


	public LocationCityInfo(LocationService service) {
		this.service = service;
		stateChanged = false;
		observers = new ArrayList<LocationService.Observer>();
	}

	// 注册观察者
	@Override
	public void registerObserver(LocationService.Observer observer) {
		// Observers already present by equals are ignored, so registering the same updater twice
		// notifies it once.
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	// 移除观察者
	@Override
	public void unRegisterObserver(LocationService.Observer observer) {
		if (observers.contains(observer)) {
			observers.remove(observer);
		}
	}

	// 通知观察者
	@Override
	public void notifyObservers() {
		for (LocationService.Observer observer : observers) {
			observer.update();
		}
	}

	@Override
	public synchronized void setStateChange() {
		// The flag is set before observers are notified, and notifications run on the calling
		// thread while this object's lock is held.
		stateChanged = true;
		notifyObservers();
	}

	public synchronized boolean isStateChanged() {
		return stateChanged;
	}
}

// 观察者接口
public interface Observer {
	void update();
}

// 主题接口
public interface Subject {
	void registerObserver(LocationService.Observer observer);

	void unRegisterObserver(LocationService.Observer observer);

	void notifyObservers();

	void setStateChange();
}
}
