// Stand-in for the Baidu location SDK (device stand-in): options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {

	public static final int NetWorkFirst = 2;

	boolean openGps;
	int priority;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** Positions come in device coordinates whatever type is asked. */
	public void setCoorType(String coorType) {
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setProdName(String prodName) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
