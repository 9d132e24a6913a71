/*
 * Weather callback for the alarm alert screen that copies the first forecast entry into the icon,
 * temperature and city views it was given. Each field is checked on its own, so a partial entry
 * updates only the views whose data is present and leaves the rest as they were. It sets views
 * directly, so it has to be called on the UI thread.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.alarmclock.R;
import com.alrinor.alarmclock.activity.AlarmAlertNormal;
import com.alrinor.dataclass.Weathers;
import com.alrinor.dataclass.Weathers.Weather;
import com.alrinor.util.WeatherUtil;
import com.alrinor.util.WeatherUtil.WeatherInfo;

/**
 * 天气查询回调
 * 
 */
public class AlertWeatherViewUpdater implements WeatherListener{
	final AlarmAlertNormal normal ;
	final ImageView weatherIcon ;
	//city temperature
	final TextView temperatureView ,cityView ;
	
	public AlertWeatherViewUpdater(AlarmAlertNormal normal,ImageView weatherIcon,TextView temperatureView,TextView cityView){
		this.normal = normal ;
		this.weatherIcon = weatherIcon ;
		this.temperatureView = temperatureView ;
		this.cityView = cityView ;
	}
	
	@Override
	public void onWeatherLoaded(Weathers weathers) {
		// A null or empty list leaves all views as they are. Only the first entry is shown.
		if(weathers != null && weathers.weatherList != null && weathers.weatherList.size() > 0){
			Weather w = weathers.weatherList.get(0);
			if(w != null){
				// A blank code is skipped, and the icon changes only when decoding returns
				// non-null.
				if(w.weatherCode != null && !"".equals(w.weatherCode.trim())){
					// Surrounding spaces are trimmed before decoding, so a padded code decodes the
					// same as an unpadded one.
					WeatherInfo info = WeatherUtil.decodeWeather(w.weatherCode.trim());
					if(info!= null){
						weatherIcon.setImageResource(info.weatherResourceId);
					}
				}
				if(w.lowestTemp != null && w.highestTemp != null){
					// Shown only when both bounds exist, for example "3°C ~ 12°C".
					temperatureView.setText(w.lowestTemp + "°C ~ " + w.highestTemp + "°C");
				}
				if(w.cityName != null){
					cityView.setText(w.cityName);
				}	
			}else{
				// A null first entry sets the unknown icon and leaves the texts unchanged.
				weatherIcon.setImageResource(R.drawable.w_unkown);
			}
		}
	}

}
