package com.alrinor.util;

// 主题接口
public interface LocationService$Subject {
	void registerObserver(LocationService$Observer observer);

	void unRegisterObserver(LocationService$Observer observer);

	void notifyObservers();

	/**
	 * In LocationCityInfo this sets the changed flag and then notifies all registered observers.
	 */
	void setStateChange();
}
