// Stand-in for the Baidu location SDK (device stand-in): a position the device reported.
package com.baidu.location;

import android.location.Location;

public class BDLocation {

	private final Location location;

	BDLocation(Location location) {
		this.location = location;
	}

	/** The device gives no street address. */
	public String getAddrStr() {
		return null;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public float getRadius() {
		return location.getAccuracy();
	}
}
