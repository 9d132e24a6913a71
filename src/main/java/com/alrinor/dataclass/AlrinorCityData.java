/*
 * Serializable row of the CITY table used as a wheel item; toString chooses the label according to
 * showType.
 */
package com.alrinor.dataclass;

import java.io.Serializable;

/**
 * 城市或区域（showType 0 城市、1 区域、SHOW_PY 拼音首字母标题）
 */
public class AlrinorCityData implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 拼音首字母标题行，cityName 为字母 **/
	public static final int SHOW_PY = 2;

	public String cityName;
	public String provinceName;
	public String cityId;
	public String regionName;
	public String regionId;
	public int showType;

	/** 滚轮上显示的名字 **/
	@Override
	public String toString() {
		// Region rows show regionName; city rows and the SHOW_PY letter rows both show cityName.
		return showType == 1 ? regionName : cityName;
	}
}
