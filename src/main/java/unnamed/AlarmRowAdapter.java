/*
 * Adapter for the main alarm list over a List<Alarm> that the caller owns. Counts and positions
 * come straight from that list, so after changing it the caller must call notifyDataSetChanged.
 * Each row shows time, label and repeat text, plus a toggle that saves the enabled flag through
 * Alarms.enableAlarm and an edit button that opens AlarmSetActivity in modify mode with the row's
 * alarm.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alrinor.alarmclock.R;
import com.alrinor.alarmclock.activity.AlarmSetActivity;
import com.alrinor.dataclass.Alarm;
import com.alrinor.dataclass.Alarms;
import com.alrinor.util.ThemeUtil;

import java.util.List;
import java.util.Map;

/**
 * 闹钟列表: 每行显示时间、标签、重复, 开关和编辑按钮; 行的tag是它的Alarm(主页长按删除时读取)
 */
public class AlarmRowAdapter extends BaseAdapter {
	private final Context context;
	private final List<Alarm> alarms;

	public AlarmRowAdapter(Context context, List<Alarm> alarms) {
		this.context = context;
		this.alarms = alarms;
	}

	@Override
	public int getCount() {
		return alarms.size();
	}

	@Override
	public Object getItem(int position) {
		return alarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The database id is the item id, so ids stay tied to alarms rather than to list
		// positions.
		return alarms.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Listeners and the tag are set again on every bind, so a recycled row never keeps the
		// handlers of the alarm it showed before.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.alarm_row_item, parent, false);
		final Alarm alarm = alarms.get(position);
		row.setTag(alarm);
		// 主题可能已改变(主页onStart时刷新列表), 每次都按当前主题取资源
		Map<String, Integer> resources = ThemeUtil.getCurrentResource(context, ThemeUtil.Page.Main);

		((TextView) row.findViewById(R.id.alarmrow_time)).setText(
				Alarms.formatTime(context, alarm.getHour(), alarm.getMinutes(), alarm.getDaysOfWeek()));
		((TextView) row.findViewById(R.id.alarmrow_label)).setText(alarm.getLabelOrDefaultLabel());
		((TextView) row.findViewById(R.id.alarmrow_repeats)).setText(alarm.getDaysOfWeek().toString(context));

		ToggleButton toggle = (ToggleButton) row.findViewById(R.id.alarmrow_enable_toggle);
		toggle.setButtonDrawable(resources.get("enableBtn"));
		toggle.setChecked(alarm.isEnable());
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 保存开关状态并重新计算下一个闹钟
				alarm.setEnable(((ToggleButton) v).isChecked());
				Alarms.enableAlarm(context, alarm.getId(), alarm.isEnable());
			}
		});

		Button edit = (Button) row.findViewById(R.id.alarmrow_edit_btn);
		edit.setBackgroundResource(resources.get("editAlarmBtn"));
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, AlarmSetActivity.class);
				it.putExtra(AlarmSetActivity.operation_type_modifyOrAdd, AlarmSetActivity.operation_type_modify);
				// The alarm travels as an extra, so AlarmSetActivity edits its own copy and this
				// list changes only when it is reloaded.
				it.putExtra(AlarmSetActivity.data_alarm, alarm);
				context.startActivity(it);
			}
		});
		return row;
	}
}
