/*
 * Wheel adapter that computes hour or minute labels instead of holding an array. Type 0 yields
 * hours and type 1 yields minutes, both over a very long item count that repeats the labels. Any
 * other type gives null text and zero items.
 */
package unnamed;

import android.content.Context;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * time wheel adapter
 */
public class TimeWheelAdapter extends ArrayWheelAdapter<String> {
	
	private int type;

	public TimeWheelAdapter(Context context, int type) {
		super(context, null);
		this.type = type;
	}

	public CharSequence getItemText(int index) {
		String result = null;
		switch (type) {
		case 0:
			// Index 25 on an hour wheel shows 1.
			result = ((index % 24) + "");
			break;
		case 1:
			// Index 61 on a minute wheel shows 1.
			result = ((index % 60) + "");
			break;
		}

		return result;
	}

	public int getItemsCount() {
		int count = 0;
		switch (type) {
		case 0:
			count = 240000;
			break;
		case 1:
			count = 600000;
			break;
		default:
			break;
		}
		return count;
	}

	public static int getCycleLength(int type) {
		int num = 1 ;
		switch (type) {
		case 0:
			num = 24 ;
			break;
		case 1:
			num = 60 ;
			break;
		}
		// The hour type gives 24 * 5000 = 120000, the middle of its 240000 items and a multiple of
		// 24, so that index shows 0. An unknown type gives 5000.
		return num * 5000;
	}

	public static int toHour(int value) {
		return value % 24;
	}

	public static int toMinute(int value) {
		return value % 60;
	}


}
