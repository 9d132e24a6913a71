/*
 * Runs the blocking city lookup of LocationService off the UI thread and reports the outcome to a
 * listener. getCurrentLocation checks its arguments, then creates and executes a new task. The
 * listener's preGetLocation and postGetLocation run on the UI thread around the background lookup.
 */
package com.alrinor.util;

import android.content.Context;
import android.os.AsyncTask;

import com.alrinor.common.Logger;
import com.alrinor.dataclass.AlrinorCityData;

/**
 * 根据GPS位置地址获取城市
 * LocationTask.java
 * 
 */
public class LocationTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private LocationTask.LocationTaskListener listener;
    private AlrinorCityData cityData;

    private LocationTask(Context c, LocationTask.LocationTaskListener l, AlrinorCityData data) {
        this.context = c;
        listener = l;
        this.cityData = data;
    }

    public static LocationTask getCurrentLocation(Context context, LocationTask.LocationTaskListener listener,
            AlrinorCityData data) {
        // Logged before the null checks; isLocationServiceOpen returns false for a null context.
        Logger.d("test", "locationService.isLocationServiceOpen = "
                + LocationService.isLocationServiceOpen(context));
        if (context == null || listener == null || data == null) {
            return null;
        }
        LocationTask task = new LocationTask(context, listener, data);
        // An AsyncTask can execute only once, so each request builds a new instance.
        task.execute();
        return task;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // 这里我们会等待定位服务返回的结果，或者10秒的定位
        String result = new LocationService().gainUserLocation(context, cityData);
        // Null, empty or whitespace-only results count as failure and leave showType unchanged; a
        // found city marks the data as the current location with showType 0.
        if (result != null && !"".equals(result.trim())) {
            // 设置为当前定位
            cityData.showType = 0;
            return true;
        }
        return false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.preGetLocation();
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.postGetLocation(result);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

public interface LocationTaskListener {
	public void preGetLocation();
	public void postGetLocation(Boolean locationSuccess);
}
}
