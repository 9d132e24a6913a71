package com.alrinor.util;

/**
 * 摇晃监听
 * Shaker.java
 */
public interface Shaker$ShakeListener {
	/**
	 * 摇晃
	 */
	public void shake();
}
