package com.alrinor.util;

// 观察者接口
public interface LocationService$Observer {
	/**
	 * Called from setStateChange on the thread that set the state.
	 */
	void update();
}
