/*
 * Dialog button handler that removes CitySetActivity's selected city from the saved collection and
 * then calls prepareData so the activity reloads. The button pressed is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.alrinor.alarmclock.activity.CitySetActivity;

/**
 * Listen remove city use click 
 * 
 */
public class RemoveCityListener implements DialogInterface.OnClickListener {
	final CitySetActivity activity ;
	
	public RemoveCityListener(CitySetActivity activity){
		this.activity = activity ;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		CitySetActivity.getCityList(activity).removeCollectCity(activity.getApplicationContext(),
				CitySetActivity.getSelectedCity(activity));
		
		this.activity.prepareData();
	}
	
}
