package com.alrinor.util;

import java.util.ArrayList;
import java.util.List;

// 地理位置信息收集类，应用观察者模式
public class LocationService$LocationCityInfo implements LocationService$Subject {
	final LocationService service;
	private List<LocationService$Observer> observers;
	private boolean stateChanged;


	public LocationService$LocationCityInfo(LocationService service) {
		this.service = service;
		stateChanged = false;
		observers = new ArrayList<LocationService$Observer>();
	}

	// 注册观察者
	@Override
	public void registerObserver(LocationService$Observer observer) {
		// Duplicate registrations are ignored, so each observer is updated once per notify.
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	// 移除观察者
	@Override
	public void unRegisterObserver(LocationService$Observer observer) {
		if (observers.contains(observer)) {
			observers.remove(observer);
		}
	}

	// 通知观察者
	@Override
	public void notifyObservers() {
		for (LocationService$Observer observer : observers) {
			observer.update();
		}
	}

	/**
	 * Synchronized on the same lock isStateChanged reads. Observers run on the caller's thread
	 * while that lock is held.
	 */
	@Override
	public synchronized void setStateChange() {
		stateChanged = true;
		notifyObservers();
	}

	public synchronized boolean isStateChanged() {
		return stateChanged;
	}
}
