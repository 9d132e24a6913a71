/*
 * Callback that receives a Weathers result once it is loaded.
 */
package unnamed;

import com.alrinor.dataclass.Weathers;

public interface WeatherListener {
    void onWeatherLoaded(Weathers weather);
}
