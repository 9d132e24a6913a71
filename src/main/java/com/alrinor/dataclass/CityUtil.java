/*
 * Runs raw SQL against the app database to feed the province, city and area wheels. Provinces come
 * back as Province objects, while cities and areas come back as AlrinorCityData filled by
 * CityDBManager. Every result is an Object array in num order, and each cursor is closed after it
 * has been read.
 */
package com.alrinor.dataclass;

import android.content.Context;
import android.database.Cursor;

import com.alrinor.common.CityDBManager;
import com.alrinor.common.DBOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区域三级滚轮的数据，取自CITY表。区域ID的前7位与所属城市的ID相同。
 */
public class CityUtil {

	/** 所有省份 **/
	public static Object[] getProvinces(Context context) {
		// Grouping by name and ordering by min(num) lists each province once, at the position of
		// its lowest-numbered row.
		Cursor cursor = query(context, "select provinceName from CITY group by provinceName order by min(num)", null);
		List<Object> list = new ArrayList<Object>();
		while (cursor.moveToNext()) {
			list.add(new Province(cursor.getString(0)));
		}
		cursor.close();
		return list.toArray();
	}

	/** 省份下的城市 **/
	public static Object[] getCities(Context context, String provinceName) {
		return getCityData(context, "select * from CITY where provinceName=? and cityType=0 order by num",
				provinceName);
	}

	/** 城市本身及其下的区域 **/
	public static Object[] getAreas(Context context, String cityName) {
		// Selects every row whose num shares its first 7 characters with the chosen city, so the
		// city row and its areas come back together. For example, 1234567000 pulls in 1234567001
		// but not 1234568000. If two cities share the same name, rows for both are returned.
		return getCityData(context, "select * from CITY where substr(num,1,7) in "
				+ "(select substr(num,1,7) from CITY where cityType=0 and cityname=?) order by num", cityName);
	}

	private static Object[] getCityData(Context context, String sql, String arg) {
		Cursor cursor = query(context, sql, new String[] { arg });
		CityDBManager manager = new CityDBManager(null);
		List<Object> list = new ArrayList<Object>();
		while (cursor.moveToNext()) {
			AlrinorCityData data = new AlrinorCityData();
			// Creates one new AlrinorCityData per row, filled from the cursor's current position.
			CityDBManager.fillCityData(manager, cursor, data);
			list.add(data);
		}
		cursor.close();
		return list.toArray();
	}

	private static Cursor query(Context context, String sql, String[] args) {
		return DBOpenHelper.getDBOpenHelper(context).getReadableDatabase().rawQuery(sql, args);
	}

	/** 省份，滚轮上显示省名 **/
	public static class Province {
		private String name;

		public Province(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
