/*
 * Looks up a city's number by city name and province name. getSQL and getArgs give the statement
 * and its two bound values in placeholder order. doByCursor turns each returned row into an
 * AlrinorCityData that holds only its city id.
 */
package unnamed;

import android.database.Cursor;

import com.alrinor.common.CityDBManager;
import com.alrinor.common.LocalStrategy;
import com.alrinor.dataclass.AlrinorCityData;

import java.util.ArrayList;
import java.util.List;

public class CityIdQuery implements LocalStrategy.Querys<AlrinorCityData> {

    final CityDBManager manager;
    final String cityName;
    final String provinceName;

    public CityIdQuery(CityDBManager manager, String cityName, String provinceName) {
        this.manager = manager;
        this.cityName = cityName;
        this.provinceName = provinceName;
    }

    @Override
    public String getSQL() {
        return "select num from CITY where cityname=? and provinceName=?";
    }

    @Override
    public String[] getArgs() {
        return new String[]{cityName, provinceName};
    }

    @Override
    public List<AlrinorCityData> doByCursor(Cursor cursor) {
        List<AlrinorCityData> list = new ArrayList<AlrinorCityData>();
        // Each matching row yields one entry; when nothing matches, the method returns an empty
        // list, never null.
        while (cursor.moveToNext()) {
            AlrinorCityData cityData = new AlrinorCityData();
            // 城市号
            cityData.cityId = cursor.getString(cursor.getColumnIndex("num"));
            list.add(cityData);
        }

        return list;
    }
}
