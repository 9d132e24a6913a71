/*
 * Checks whether a city is already in the collected-cities table. getArgs picks the name and id
 * pair according to the display type. doByCursor returns a non-null placeholder object when any
 * row matches, and null otherwise.
 */
package unnamed;

import android.database.Cursor;

import com.alrinor.common.CityDBManager;
import com.alrinor.common.LocalStrategy;
import com.alrinor.dataclass.AlrinorCityData;

public class CollectedCityQuery implements LocalStrategy.Query<AlrinorCityData> {

    final CityDBManager manager;
    final AlrinorCityData data;

    public CollectedCityQuery(CityDBManager manager, AlrinorCityData data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public String getSQL() {
        return "select * from CITY_COLLECT where cityname=? and num=?";
    }

    @Override
    public String[] getArgs() {
        // showType 0 matches by city name and id, and 1 matches by region name and id; any other
        // type yields null arguments.
        if (data.showType == 0)
            return new String[]{data.cityName, data.cityId};
        else if (data.showType == 1)
            return new String[]{data.regionName, data.regionId};
        return null;
    }

    @Override
    public AlrinorCityData doByCursor(Cursor cursor) {
        if (cursor.getCount() > 0) {
            return new AlrinorCityData();
        }
        return null;
    }
}
