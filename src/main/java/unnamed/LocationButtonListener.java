/*
 * Drives the dialog's location button through a lookup. While the lookup runs, the button is
 * disabled and labelled as locating, and it is re-enabled afterwards. On success, the province and
 * city go into tag_name_1 and tag_name_2, the plain tag becomes TRUE and the city is saved, so
 * MainDialogClickListener's next click saves instead of locating. On failure, a toast is shown and
 * the label is reset.
 */
package unnamed;

import android.widget.Button;
import android.widget.Toast;

import com.alrinor.AlrinorPreferences;
import com.alrinor.alarmclock.R;
import com.alrinor.common.Logger;
import com.alrinor.dataclass.AlrinorCityData;
import com.alrinor.util.LocationTask.LocationTaskListener;

class LocationButtonListener implements LocationTaskListener {
	
	final MainDialogClickListener parent;
	final Button button ;
	final AlrinorCityData cityData ;
	
	LocationButtonListener(MainDialogClickListener parent,Button button,AlrinorCityData cityData){
		this.parent = parent;
		this.button = button ;
		this.cityData = cityData ;
	}

	@Override
	public void preGetLocation() {
		button.setText("定位中...");
		button.setClickable(false);
	}

	@Override
	public void postGetLocation(Boolean result) {
		Logger.d("dd", "result=" + result + ";pN=" + this.cityData.provinceName + ";cN="+ this.cityData.cityName);
		button.setClickable(true);
		if(result){
			String cityName = this.cityData.cityName;
			button.setText("使用 定位城市("+ cityName+")");
			button.setTag(Boolean.TRUE);
			button.setTag(R.id.tag_name_1, this.cityData.provinceName);
			button.setTag(R.id.tag_name_2,cityName);
			AlrinorPreferences.setLocation(parent.activity.getApplicationContext(), this.cityData);
		}else{
			Toast.makeText(parent.context, "定位失败...", Toast.LENGTH_SHORT).show();
			button.setText("定位城市");
		}		
	}

}
