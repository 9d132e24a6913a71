/*
 * Reacts to a location lookup for CitySetActivity. Before the lookup, the activity is put in its
 * locating state. On success, the located city's name is shown and the city is saved to
 * preferences. On failure, a toast appears and the previously cached city is reloaded.
 */
package unnamed;

import com.alrinor.AlrinorPreferences;
import com.alrinor.alarmclock.R;
import com.alrinor.alarmclock.activity.CitySetActivity;
import com.alrinor.util.LocationTask.LocationTaskListener;

/**
 * 定位后置
 * 
 */
public class CitySetLocationListener implements LocationTaskListener{
	
	final CitySetActivity activity ;
	
	public CitySetLocationListener(CitySetActivity activity){
		this.activity = activity ;
	}
	
	//pre -location
	public void preGetLocation() {
		CitySetActivity.callSetLocatingState(activity);
	}

	//post -location 
	public void postGetLocation(Boolean result) {
		//如果结果为正确
		if (result) {
			// 设置GPS定位城市的文字
			CitySetActivity.callSetGpsCityText(activity , CitySetActivity.getLocationCity(activity).cityName);
			//存储至 
			AlrinorPreferences.setLocation(activity.getApplicationContext(),
					CitySetActivity.getLocationCity(activity));
		} else {
			//展示 获取授权/定位失败
			activity.showToastMsg(activity.getText(R.string.get_location_falure).toString());
			//获取之前缓存是 城市
			CitySetActivity.callLoadCurrentCity(activity);
		}
	}

}
