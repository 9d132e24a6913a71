/*
 * Reads every collected city, newest _id first, into the list held by the manager's city list
 * object rather than into a new list, so the caller and the manager share the filled list. Each
 * row is converted by the manager's fillCityData.
 */
package unnamed;

import android.database.Cursor;

import com.alrinor.common.CityDBManager;
import com.alrinor.common.LocalStrategy;
import com.alrinor.dataclass.AlrinorCityData;

import java.util.ArrayList;
import java.util.List;

public class CollectedCitiesQuery implements LocalStrategy.Querys<AlrinorCityData> {

    final CityDBManager manager;

    public CollectedCitiesQuery(CityDBManager manager) {
        this.manager = manager;
    }

    @Override
    public String getSQL() {
        return "select * from CITY_COLLECT order by _id desc";
    }

    @Override
    public String[] getArgs() {
        // The SQL has no placeholders, so there are no arguments.
        return null;
    }

    @Override
    public List<AlrinorCityData> doByCursor(Cursor cursor) {
        // The shared list is emptied, or created when absent, so results from an earlier query
        // never remain.
        if (CityDBManager.getCityList(manager).getList() != null) {
            CityDBManager.getCityList(manager).getList().clear();
        } else {
            CityDBManager.getCityList(manager).setList(new ArrayList<AlrinorCityData>());
        }
        List<AlrinorCityData> list = CityDBManager.getCityList(manager).getList();
        // A failure while reading ends the loop; rows read before it stay in the list, and the
        // list is still returned.
        try {
            while (cursor.moveToNext()) {
                AlrinorCityData data = new AlrinorCityData();
                CityDBManager.fillCityData(manager, cursor, data);
                list.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
