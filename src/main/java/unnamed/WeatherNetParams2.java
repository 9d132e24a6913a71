package unnamed;

import com.alrinor.alarmclock.activity.TimeWeatherDateAdapter;
import com.alrinor.common.DataClass;
import com.alrinor.dataclass.AlrinorCityData;

/**
 * Request parameters for a weather query.
 */
public class WeatherNetParams2 extends DataClass.NetParams {
    final TimeWeatherDateAdapter.WeatherTask task;
    final AlrinorCityData cityData;
    final String extra;

    public WeatherNetParams2(TimeWeatherDateAdapter.WeatherTask task, AlrinorCityData cityData, String extra) {
        this.task = task;
        this.cityData = cityData;
        this.extra = extra;
    }

    @Override
    public String[] getNetParams() {
        // Order is fixed: city id, region id, then the extra value.
        return new String[]{cityData.cityId, cityData.regionId, extra};
    }
}
