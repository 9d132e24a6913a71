package com.alrinor.util;

public interface Shaker$PlayListener {
	/**
	 * Called at the start of each counted shake, before the vibration, even while shakeReady is
	 * false.
	 */
	public void play();
}
