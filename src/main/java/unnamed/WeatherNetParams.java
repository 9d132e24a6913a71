/*
 * Holds one weather request's city data, date and task. getNetParams reads cityData only when it
 * is called, so cityData must be non-null by then.
 */
package unnamed;

import com.alrinor.alarmclock.activity.TimeWeatherDateAdapter;
import com.alrinor.common.DataClass;
import com.alrinor.dataclass.AlrinorCityData;

/**
 * Request parameters for a weather query.
 */
public class WeatherNetParams extends DataClass.NetParams {
    final TimeWeatherDateAdapter.WeatherTask task;
    final AlrinorCityData cityData;
    final String date;

    public WeatherNetParams(TimeWeatherDateAdapter.WeatherTask task, AlrinorCityData cityData, String date) {
        this.task = task;
        this.cityData = cityData;
        this.date = date;
    }

    @Override
    public String[] getNetParams() {
        // Order is fixed: city id, region id, then the date.
        return new String[]{cityData.cityId, cityData.regionId, date};
    }
}
