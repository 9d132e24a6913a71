/*
 * Loads every city, ordered by pinyin name, into the manager's shared list and inserts a header
 * entry before each group of cities that start with the same letter. Headers have showType SHOW_PY
 * and hold the upper-cased first letter in cityName; the other entries are filled by fillCityData.
 * The list is cleared or created first, so earlier results never remain.
 */
package unnamed;

import android.database.Cursor;

import com.alrinor.common.CityDBManager;
import com.alrinor.common.LocalStrategy;
import com.alrinor.dataclass.AlrinorCityData;

import java.util.ArrayList;
import java.util.List;

public class SortedCitiesQuery implements LocalStrategy.Querys<AlrinorCityData> {

    final CityDBManager manager;

    public SortedCitiesQuery(CityDBManager manager) {
        this.manager = manager;
    }

    @Override
    public String getSQL() {
        return "select * from CITY order by pycityname asc";
    }

    @Override
    public String[] getArgs() {
        return null;
    }

    @Override
    public List<AlrinorCityData> doByCursor(Cursor cursor) {
        if (CityDBManager.getCityList(manager).getList() != null) {
            CityDBManager.getCityList(manager).getList().clear();
        } else {
            CityDBManager.getCityList(manager).setList(new ArrayList<AlrinorCityData>());
        }
        List<AlrinorCityData> list = CityDBManager.getCityList(manager).getList();
        try {
            String lastSP = null;
            while (cursor.moveToNext()) {
                AlrinorCityData data = new AlrinorCityData();
                // 拼音
                String sp = cursor.getString(cursor.getColumnIndex("pycityname")).substring(0, 1);
                CityDBManager.fillCityData(manager, cursor, data);

                // The first row always gets a header; lastSP is then set, so the mismatch check
                // below does not add a second header.
                if (lastSP == null) {
                    AlrinorCityData header = new AlrinorCityData();
                    header.showType = AlrinorCityData.SHOW_PY;
                    header.cityName = sp.toUpperCase();
                    list.add(header);
                    lastSP = sp;
                }

                // The comparison ignores case, so b and B share one group. Example: rows beijing,
                // baoding, chengdu give B, beijing, baoding, C, chengdu.
                if (!lastSP.equalsIgnoreCase(sp)) {
                    AlrinorCityData header = new AlrinorCityData();
                    header.showType = AlrinorCityData.SHOW_PY;
                    header.cityName = sp.toUpperCase();
                    list.add(header);
                }

                list.add(data);
                lastSP = sp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
