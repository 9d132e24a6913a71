// Stand-in for the Baidu location SDK (device stand-in): a position the device reported, or a failed
// scan (no position: no coordinates, Double.MIN_VALUE, and no radius).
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
		return location == null ? Double.MIN_VALUE : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? Double.MIN_VALUE : location.getLongitude();
	}

	public float getRadius() {
		return location == null ? 0 : location.getAccuracy();
	}
}
