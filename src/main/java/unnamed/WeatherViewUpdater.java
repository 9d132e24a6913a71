/*
 * Shows the first weather entry in four views: an icon from the decoded weather code, the
 * temperature range, the description and the city name. Each part is set only when its source
 * fields are present, so missing data leaves that view unchanged. Only a null or empty result
 * switches the icon to the unknown picture.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.alarmclock.R;
import com.alrinor.alarmclock.activity.TimeWeatherDateAdapter;
import com.alrinor.dataclass.Weathers;
import com.alrinor.util.WeatherUtil;

public class WeatherViewUpdater implements WeatherListener {

    final TimeWeatherDateAdapter adapter;
    final ImageView weatherIcon;
    final TextView temperatureView;
    final TextView descriptionView;
    final TextView cityView;

    public WeatherViewUpdater(TimeWeatherDateAdapter adapter, ImageView weatherIcon, TextView temperatureView, TextView descriptionView, TextView cityView) {
        this.adapter = adapter;
        this.weatherIcon = weatherIcon;
        this.temperatureView = temperatureView;
        this.descriptionView = descriptionView;
        this.cityView = cityView;
    }

    @Override
    public void onWeatherLoaded(Weathers weather) {
        // A null result, a null list and an empty list all fall back to the unknown icon; the text
        // views keep their previous text.
        if (weather == null || weather.weatherList == null || weather.weatherList.size() <= 0) {
            weatherIcon.setImageResource(R.drawable.w_unkown);
        } else {
            Weathers.Weather w = weather.weatherList.get(0);
            if (w != null) {
                // 天气图片
                if (w.weatherCode != null && !"".equals(w.weatherCode.trim())) {
                    WeatherUtil.WeatherInfo weatherInfo = WeatherUtil.decodeWeather(w.weatherCode.trim());
                    if (weatherInfo != null) {
                        weatherIcon.setImageResource(weatherInfo.weatherResourceId);
                    }
                }
                // 温度和描述
                if (w.lowestTemp != null && w.highestTemp != null && w.value != null) {
                    temperatureView.setText(w.lowestTemp + "°C ~ " + w.highestTemp + "°C");
                    descriptionView.setText(w.value);
                }
                // 城市名
                if (w.cityName != null) {
                    cityView.setText(w.cityName);
                }
            }
        }
    }
}
