package com.alrinor.util;

public interface LocationTask$LocationTaskListener {
	/**
	 * Called on the UI thread before the lookup starts.
	 */
	public void preGetLocation();
	/**
	 * Receives true only when a city name that isn't blank was found.
	 */
	public void postGetLocation(Boolean locationSuccess);
}
