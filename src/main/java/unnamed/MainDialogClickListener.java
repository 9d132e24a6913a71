/*
 * Handles the buttons of MainActivity's city dialog. Manual opens CitySetActivity for a result.
 * Default saves the province and city from string resources and reloads alarms. Location either
 * saves an already located city or starts a lookup. The dialog closes after each click except one
 * that starts a lookup, which leaves it open until LocationButtonListener has updated the button.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.alrinor.AlrinorPreferences;
import com.alrinor.alarmclock.R;
import com.alrinor.alarmclock.activity.CitySetActivity;
import com.alrinor.alarmclock.activity.MainActivity;
import com.alrinor.common.Logger;
import com.alrinor.dataclass.AlrinorCityData;
import com.alrinor.util.BaiduLocationTask;

/**
 * Main dialog click listener
 * 
 */
public class MainDialogClickListener  implements View.OnClickListener {

	final MainActivity activity ;
	
	final Context context ;
	
	final Dialog dialog ;
	
	public MainDialogClickListener(MainActivity activity , Context context,Dialog dialog){
		this.activity = activity ;
		this.context = context ;
		this.dialog = dialog ;
	}
	
	@Override
	public void onClick(View view) {
		// A null view does nothing and leaves the dialog open.
		if (view != null) {
			boolean dismissDialog = true;
			switch (view.getId()) {
			case R.id.dia_btn_manual:
				Intent intent = new Intent(activity, CitySetActivity.class);	
				// 44 is the request code the result returns with.
				activity.startActivityForResult(intent,44);
				break;
			case R.id.dia_btn_default:
				String PName = activity.getResources().getString(
						R.string.default_city_province);
				String CName = activity.getResources().getString(
						R.string.default_city_name);

				// 保存默认城市，主页面使用该缓存的城市的信息 
				MainActivity.saveCity(activity, context, PName, CName);

				// 重新装饰数据
				MainActivity.reloadAlarms(activity);
				break;
			case R.id.dia_btn_location:
				Button button = (Button) view;
					// The plain tag is null before any successful lookup and TRUE after one. The
					// null check below therefore sends a first click to locating.
					Boolean isReady = (Boolean)view.getTag() ;
					String PN = (String)view.getTag(R.id.tag_name_1);
					String CN = (String)view.getTag(R.id.tag_name_2);
					Logger.d("dia", "result=" + isReady + ";pN=" + PN + ";cN=" + CN);
					//已定位成功
					if(isReady != null && isReady){
						Logger.d("dia", "result=" + isReady + ";pN=" + PN + ";cN=" + CN);
						//save city
						MainActivity.saveCity(activity, context, PN, CN);
						AlrinorPreferences.getCurrentCity(context);
						//刷新数据
						MainActivity.reloadAlarms(activity);
					}else{
						// 回调方法，也有回调错误消息的
						AlrinorCityData cityData = new AlrinorCityData();
						// The lookup fills cityData, and the listener reads that same instance
						// once the lookup ends.
						BaiduLocationTask.getCurrentLocation(context, new LocationButtonListener(this,button,cityData), cityData);
						//等待定位结果，暂不关闭对话框
						dismissDialog = false;
					}
				break;
			default:
				break;
			}

			// 关闭对话框
			if (dismissDialog) {
				dialog.dismiss();
			}			
		}

	}

}
