/*
 * getCurrentLocation clears the shared fix, starts the task, then starts a location client whose
 * listener fills the static fields and calls notifyAll. doInBackground blocks on the same class
 * monitor until a fix arrives, stops its client, asks the geocoder for the address components and
 * fills cityData. onPostExecute reports the outcome to the listener and drops the task's
 * references to the listener, context, data and geocoder result.
 */
package com.alrinor.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alrinor.common.Logger;
import com.alrinor.dataclass.CityList;
import com.alrinor.dataclass.AlrinorCityData;

/**
 * Gets a location fix, reverse-geocodes it and writes province, city and city id into the caller's
 * AlrinorCityData. The fix is shared through static fields guarded by the class monitor.
 */
public class BaiduLocationTask extends AsyncTask<Void, Void, Boolean>{

	private BaiduAddress baiduAddress;
	private Context context;
	private LocationTask.LocationTaskListener listener;
	private AlrinorCityData cityData;
	private LocationClient locationClient = null;
	/**
	 * Shared by every task: getCurrentLocation resets it, the listener writes it and
	 * doInBackground reads it, the last two while holding the class monitor.
	 */
	static String address = null;
	static double longitude = 0;
	static double latitude = 0;
	static double radius = 0;
	private BaiduLocationTask(Context context, LocationTask.LocationTaskListener listener, AlrinorCityData cityData){
		this.context = context;
		this.listener = listener;
		this.cityData = cityData;
	}

	public static BaiduLocationTask getCurrentLocation(
			Context context,LocationTask.LocationTaskListener listener, AlrinorCityData cityData) {		
		// Any null argument returns null before the static fields are touched, so a null result
		// means nothing was started.
		if(context==null || listener==null || cityData==null){
			return null;
		}
		Logger.d("baidu", "baiduLocationTask getCurrentLocation()");
		// Clearing address makes doInBackground wait for a fresh fix instead of reusing one from
		// an earlier call.
		address = null;
		longitude = 0;
		latitude = 0;
		radius = 0;
		BaiduLocationTask baiduLocationTask = new BaiduLocationTask(context, listener, cityData);
		baiduLocationTask.execute();
		// Each task keeps its own client, so a second call while an earlier task waits leaves the
		// earlier client for that task to stop.
		LocationClient locationClient = new LocationClient(context);
		baiduLocationTask.locationClient = locationClient;
		
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开gps
		option.setCoorType("bd09ll");     //设置坐标类型
		option.setPriority(LocationClientOption.NetWorkFirst);
		//设置定位优先级为网络优先
		option.setProdName("衣度");
		//设置产品线名称
		option.setScanSpan(5000);
		//设置定时定位的时间间隔。单位毫秒
		locationClient.setLocOption(option);
		// With a 5000 ms scan span the listener may fire repeatedly until the client stops; each
		// non-null fix overwrites the static fields and wakes any waiting task, while a null fix
		// is ignored.
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if(location != null){ 
					synchronized (BaiduLocationTask.class) {
						address = location.getAddrStr(); 
						Logger.d("baidu", "synchronized*****address="+address);
						longitude = location.getLongitude(); 
						latitude = location.getLatitude(); 
						radius = location.getRadius();
						Log.d("addrStr", "地址："+location.getAddrStr());
						// 唤醒等待定位结果的后台任务
						BaiduLocationTask.class.notifyAll();
					}
				}
			}
			@Override
			public void onReceivePoi(BDLocation location) {
				
			}
		});
		locationClient.start();

		return baiduLocationTask;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(this.listener !=null){
			this.listener.preGetLocation();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		synchronized (BaiduLocationTask.class) {
			Logger.d("baidu", "synchronized*****doInBackground---address="+address);
			// Only a null address causes the wait, so a fix that came in earlier is used at once;
			// a fix whose address string is null still wakes it.
			if(address == null){
				try {
					BaiduLocationTask.class.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Stopping here ends the periodic updates once a fix has been taken.
			if(locationClient!=null){
				locationClient.stop();
				locationClient = null;
			}
			StringBuffer strUrl = new StringBuffer("http://api.map.baidu.com/geocoder"); 
			strUrl.append("?").append("output=json&");			
			// Latitude comes first, then longitude, then the radius after a percent sign: 39.9,
			// 116.4 and 50 give location=39.9,116.4%50.0.
			strUrl.append("location=").append(latitude).append(",").append(longitude).append("%").append(radius);
			strUrl.append("&key=").append("YOUR_BAIDU_GEOCODER_KEY");
			
			baiduAddress = new BaiduAddress(strUrl.toString());
		
			if(baiduAddress.getFromNet(null) && baiduAddress.isOk()){
				Logger.d("baidu", "*************"+ baiduAddress.result.addressComponent.province+":"+baiduAddress.result.addressComponent.city+":"+baiduAddress.result.addressComponent.district);
				// Every 省 and 市 character is removed from the province, so 广东省 becomes 广东, before
				// the city id is looked up by city and province name.
				cityData.provinceName = baiduAddress.result.addressComponent.province.replace("省", "").replace("市", "");
				cityData.cityName = baiduAddress.result.addressComponent.city;
				cityData.showType = 0;
				CityList list = new CityList();
				cityData.cityId = list.findCityId(context, cityData.cityName, cityData.provinceName);
			} 
		}	
		return baiduAddress.isOk();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(this.listener !=null){
			this.listener.postGetLocation(result);
			this.listener = null;
		}
		// The client is normally stopped and cleared in doInBackground already; this catches one
		// still running.
		if(locationClient!=null && locationClient.isStarted()){
			locationClient.stop();
			locationClient = null;
		}
		baiduAddress = null;
		cityData = null;
		context = null;
	}

	@Override
	protected void onCancelled() {
		if(locationClient!=null && locationClient.isStarted()){
			locationClient.stop();
			Logger.d("baidu", "baiduLocationTask cancel");
			locationClient = null;
		}
		super.onCancelled();
	}
}
