/*
 * Loads the saved city list for a CitySetActivity and shows it in the activity's grid.
 * doInBackground fills the list from the database, then showData wraps that same list in a
 * CitySetAdapter.
 */
package unnamed;

import com.alrinor.alarmclock.activity.CitySetActivity;
import com.alrinor.alarmclock.activity.CitySetAdapter;
import com.alrinor.common.BasicActivity.DataTask;

/**
 * 单个城市的数据inflate
 * 
 */
public class CitySetDataTask implements DataTask {

	final CitySetActivity activity ;
	
	public CitySetDataTask(CitySetActivity activity){
		this.activity = activity ;
		
	}
	
	public void showErr() {
		
	}

	public void showData() {
		//将集合CityList 里面封装成 特定的数据adapter
		CitySetActivity.setCityAdapter(activity , 
				new CitySetAdapter(activity.getApplicationContext(),CitySetActivity.getCityList(activity)));
		// The adapter has to be stored on the line above, because this line reads it back to set
		// it on the grid.
		CitySetActivity.getCityGrid(activity).setAdapter(CitySetActivity.getCityAdapter(activity));
	}

	public void onPreExecute() {
		
	}

	//从数据库里面查询 收藏的城市列表
	public boolean doInBackground() {
		//从数据库内获取 该用户缓存好的 城市列表 
		CitySetActivity.getCityList(activity).findFromDB(activity.getApplicationContext());
		// Returns true whatever the query finds, including an empty list.
		return true;
	}

}
