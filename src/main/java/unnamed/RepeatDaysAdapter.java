/*
 * Adapter over SetRepeatsActivity's array of selected days: the row count is the array length, and
 * a click flips an entry in place, so the activity sees the change without any callback. The
 * position serves as the weekday index for the name, the item id and the array slot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.alrinor.alarmclock.R;
import com.alrinor.alarmclock.activity.SetRepeatsActivity;
import com.alrinor.dataclass.Alarm.DaysOfWeek;

/**
 * 重复设置的七天(周一到周日), 点一行就切换那一天是否选中
 */
public class RepeatDaysAdapter extends BaseAdapter {
	private final SetRepeatsActivity activity;

	public RepeatDaysAdapter(SetRepeatsActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return SetRepeatsActivity.getDaysSelected(activity).length;
	}

	@Override
	public Object getItem(int position) {
		return DaysOfWeek.getWeekDayName(activity, position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(R.layout.repeat_day_item, parent, false));
		row.setText(DaysOfWeek.getWeekDayName(activity, position));
		row.setCheckMarkDrawable(SetRepeatsActivity.getCheckboxDrawableId(activity));
		// A recycled row is re-checked from the array on every bind, so it never shows the
		// previous day's state.
		row.setChecked(SetRepeatsActivity.getDaysSelected(activity)[position]);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean[] days = SetRepeatsActivity.getDaysSelected(activity);
				// The array is read when the click happens and changed in place; only the clicked
				// row changes, so only its view is updated and no notifyDataSetChanged is needed.
				days[position] = !days[position];
				((CheckedTextView) v).setChecked(days[position]);
			}
		});
		return row;
	}
}
