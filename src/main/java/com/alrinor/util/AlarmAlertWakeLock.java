/*
 * Holds one static wake lock, created on the first acquire with the partial, wakeup and
 * on-after-release flags; further acquires do nothing until releaseCpuLock releases it and clears
 * the field, so the two calls pair up.
 */
package com.alrinor.util;

import android.content.Context;
import android.os.PowerManager;

/**
* Utility class for managing wake locks.
*/
public class AlarmAlertWakeLock {
	private static PowerManager.WakeLock wakeLock;
	
	public static void acquireCpuWakeLock(Context context){
		if(wakeLock==null){
			PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.ON_AFTER_RELEASE, "AlarmClock");
			wakeLock.acquire();
		}
	}
	
	public static void releaseCpuLock(){
		if(wakeLock!=null){
			wakeLock.release();
			wakeLock = null;
		}
	}
}
