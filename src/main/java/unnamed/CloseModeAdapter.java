/*
 * Adapter over an array of close modes, with the current choice kept in SetModeActivity: binding
 * reads it through getCloseMode, and a row click writes it through setCloseMode.
 * notifyDataSetChanged then rebinds every visible row, so only the new choice shows the theme's
 * check mark. The rows reuse the ringtone item layout and its ids.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.alarmclock.R;
import com.alrinor.alarmclock.activity.SetModeActivity;
import com.alrinor.dataclass.Alarm;

/**
 * 关闭模式列表: 选中的模式显示主题的勾, 点一行即选中它
 */
public class CloseModeAdapter extends BaseAdapter {
	private final Context context;
	private final SetModeActivity activity;
	private final Alarm.CloseMode[] modes;

	public CloseModeAdapter(Context context, SetModeActivity activity, Alarm.CloseMode[] modes) {
		this.context = context;
		this.activity = activity;
		this.modes = modes;
	}

	@Override
	public int getCount() {
		return modes.length;
	}

	@Override
	public Object getItem(int position) {
		return modes[position];
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, which holds while the array order stays fixed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.ringtone_item_view, parent, false);
		final Alarm.CloseMode mode = modes[position];
		((TextView) row.findViewById(R.id.ringtoneitem_text)).setText(mode.getModeName());
		ImageView mark = (ImageView) row.findViewById(R.id.ringtoneitem_checkbox);
		mark.setImageResource(SetModeActivity.getSelectedDrawableId(activity));
		// INVISIBLE rather than GONE keeps the mark's space, so row text does not shift when the
		// choice moves.
		mark.setVisibility(mode == SetModeActivity.getCloseMode(activity) ? View.VISIBLE : View.INVISIBLE);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetModeActivity.setCloseMode(activity, mode);
				notifyDataSetChanged();
			}
		});
		return row;
	}
}
