/*
 * Holds a list of city records with a type flag, and passes collected-city changes and city id
 * lookups to the CityDBManager that setDefaultLocalStrategy installs as its local strategy.
 */
package com.alrinor.dataclass;

import android.content.Context;

import com.alrinor.common.CityDBManager;
import com.alrinor.common.DataClass;

import java.util.ArrayList;
import java.util.List;

public class CityList extends DataClass{
	private List<AlrinorCityData> cityList;
	private int type = TYPE_COLLECTED_CTIY; //类型
	private static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Filled once at class load with the 26 letters A to Z as one-character strings.
	 */
	public static ArrayList<String> AlphabetArray = new ArrayList<String>(); 
	static {
		for(int i=0; i<alphabet.length(); i++){
			AlphabetArray.add(Character.toString(alphabet.charAt(i)));
			
		}
	}
	
	public static final int TYPE_COLLECTED_CTIY = 0;
	public static final int TYPE_ALL_CITY = 1;
	
	/**
	 * Returns false without copying anything.
	 */
	@Override
	public boolean copy(DataClass store) {
		return false;
	}
	
	/**
	 * The cast assumes the local strategy is the CityDBManager set in setDefaultLocalStrategy.
	 */
	public void removeCollectCity(Context context, AlrinorCityData removeData){
		((CityDBManager)getLocalStrategy(context)).removeCollectCity(removeData);
	}
	
	public boolean addCollectCity(Context context, AlrinorCityData addData){
		return ((CityDBManager)getLocalStrategy(context)).addCollectCity(addData);
	}
	
	public String findCityId(Context context, String cityName, String provinceName)
	{
		return ((CityDBManager)getLocalStrategy(context)).findCityId(cityName,provinceName);
	}
	
	public List<AlrinorCityData> getList(){
		return cityList;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setList(List<AlrinorCityData> list) {
		this.cityList = list;
	}

	@Override
	public void setDefaultNetStrategy() {

	}

	@Override
	public void setDefaultParser() {

	}

	@Override
	public void setDefaultLocalStrategy() {
		initDefaultLocalStrategy(new CityDBManager(this));
		
	}
	
	/**
	 * 验证城市是否存在
	 * @param data
	 * @return
	 */
	public boolean checkCity(AlrinorCityData data)
	{
		if(data != null)
		{
			for(AlrinorCityData cData:cityList)
			{
				if(cData.showType == 0 && 
						cData.cityName.equals(data.cityName) &&
						cData.provinceName.equals(data.provinceName))
				{
					return true;
				}
			}
		}
		return false;
		
	}
}
