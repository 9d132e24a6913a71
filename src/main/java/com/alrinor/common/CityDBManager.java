/*
 * Reads and writes city rows for one CityList through the LocalStrategy base. findFromDB picks a
 * query object by the list's type, and findCityId runs an ID lookup and takes its first match. The
 * collect methods add rows to or delete rows from CITY_COLLECT using bound SQL arguments. A row
 * maps to AlrinorCityData by showType, 0 for a city and 1 for a region, and fillCityData does that
 * mapping from a cursor through a static bridge.
 */
package com.alrinor.common;

import android.database.Cursor;

import com.alrinor.dataclass.CityList;
import com.alrinor.dataclass.AlrinorCityData;

import java.util.List;

import unnamed.CollectedCitiesQuery;
import unnamed.SortedCitiesQuery;
import unnamed.CityIdQuery;
import unnamed.CollectedCityQuery;

public class CityDBManager extends LocalStrategy<CityList, AlrinorCityData> {

	private CityList cityList;

	public CityDBManager(CityList cityList){
		super(cityList);
		this.cityList = cityList;
	}
	
	@Override
	public void saveToDB() {
		
	}

	@Override
	public void findFromDB() {
			// The two checks are independent, so a type matching neither constant runs no query at
			// all.
			if (cityList.getType() == CityList.TYPE_COLLECTED_CTIY) {
				allQuery(new CollectedCitiesQuery(this));
			}
			if(cityList.getType() == CityList.TYPE_ALL_CITY){
				allQuery(new SortedCitiesQuery(this));
			}
	}
	
	/**
	 * 根据城市名找ID
	 * @param cityName
	 * @param provinceName
	 * @return
	 */
	public String findCityId(String cityName, String provinceName) {
	    List<AlrinorCityData> list = this.allQuery(new CityIdQuery(this,cityName, provinceName));
		// Only the first result is used, and a null list gives null.
		if (list != null && list.get(0) != null) {
			return list.get(0).cityId;
		}
		return null;
	}

	@Override
	public void deleteFromDB() {
		
	}

	@Override
	public void updateToDB() {
		
	}
	
	/**
	 * 取消收藏城市
	 * @param city
	 */
	public void removeCollectCity(AlrinorCityData city){
	    Object[] args = null;

        // The delete matches on the same name and ID pair that addCollectCity stored for that
        // showType, so a city removes its city pair and a region removes its region pair.
        if (city.showType == 0) {
            args = new Object[] { city.cityName, city.cityId };
        }
        
        if (city.showType == 1){
            args = new Object[] { city.regionName, city.regionId };
        }

        String delSql = "delete from CITY_COLLECT where cityname=? and num=?";
        executeSQL(delSql, args);            
	}
	
	/**
	 * 收藏城市
	 * @param city
	 * @return
	 */
	public boolean addCollectCity(AlrinorCityData city){
	    boolean ret = false;
        AlrinorCityData collectedCity = this.rawQuery(new CollectedCityQuery(this, city));
        // The insert runs only when no collected row exists for this city, which keeps duplicates
        // out. True means a row was added, and false means the city was already collected.
        if (collectedCity == null) {   
            Object[] args = null;
            
            if (city.showType == 0) {
                args = new Object[] { city.cityName, city.provinceName, city.showType, city.cityId };
            }
            
            if (city.showType == 1){
                args = new Object[] { city.regionName, city.provinceName, city.showType, city.regionId };
            }
                      
            String addStr = "insert into CITY_COLLECT(cityname,provinceName,cityType,num) values(?,?,?,?)";
            executeSQL(addStr, args);
            ret = true;
        }
	    return ret;
	}
	
	public static CityList getCityList(CityDBManager cityDBManager){
	    return cityDBManager.cityList ;
	}
	
	/**
	 * Static bridge that lets code holding a manager reach the private mapping method; the cursor
	 * must already be positioned on a row.
	 */
	public static void fillCityData(CityDBManager cityDBManager, Cursor cursor,AlrinorCityData cityData){
	    cityDBManager.fillCityData(cursor,cityData);
	}
	
	private void fillCityData(Cursor cursor,AlrinorCityData cityData){
		// cityType为0时填充城市ID和城市名，否则填充区域ID和区域名，两者都填充省份名
		int cityType = cursor.getInt(cursor.getColumnIndex(DBOpenHelper.CITY_TYPE));
		String id = cursor.getString(cursor.getColumnIndex(DBOpenHelper.CITY_NUM));
		String cityName = cursor.getString(cursor.getColumnIndex(DBOpenHelper.CITY_NAME));
		String provinceName = cursor.getString(cursor.getColumnIndex(DBOpenHelper.CITY_PROVINCE_NAME));
		// Any cityType other than 0, for example 2, falls into the region branch and sets showType
		// to 1.
		if (cityType == 0) {
			cityData.cityId = id;
			cityData.cityName = cityName;
			cityData.provinceName = provinceName;
			cityData.showType = 0;
		} else {
			cityData.regionId = id;
			cityData.regionName = cityName;
			cityData.provinceName = provinceName;
			cityData.showType = 1;
		}
	}
	
}
