/*
 * Wheel adapter over an array of arbitrary objects; the context and items pass straight to
 * ArrayWheelAdapter.
 */
package unnamed;

import android.content.Context;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class ObjectWheelAdapter extends ArrayWheelAdapter<Object> {
	
	public ObjectWheelAdapter(Context context , Object[] items){
		super(context,items);
	}

}
