/*
 * Screen for picking repeat days and the delay-open switch. findView decodes the int repeat code
 * from the intent into one boolean per day with DaysOfWeek. It shows the days through
 * RepeatDaysAdapter, with a footer toggle for delay-open. saveAndReturn runs on the title back
 * button or the back key. It re-encodes the array with DaysOfWeek.getInstance and returns the code
 * and toggle state under the same keys they arrived with.
 */
package com.alrinor.alarmclock.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.alrinor.alarmclock.R;
import com.alrinor.common.BasicActivity;
import com.alrinor.dataclass.Alarm.DaysOfWeek;
import com.alrinor.util.ThemeUtil;
import com.alrinor.util.ThemeUtil.MyTheme;
import com.alrinor.util.ThemeUtil.Page;

import java.util.Map;

import unnamed.RepeatDaysAdapter;

/**
 * 重复设置页面
 */
public class SetRepeatsActivity extends BasicActivity implements
		OnClickListener {

	/**
	 * These keys are used both for the incoming extras and for the result intent.
	 */
	public static final String key_original_repeats_int = "original_repeats_int";
	public static final String key_original_delay_open_boolean = "original_delay_open_boolean";

	private int checkboxDrawableId;
	private ToggleButton delayOpenToggle;
	/**
	 * getDaysSelected returns this same array, not a copy. Changes made through it are therefore
	 * what saveAndReturn encodes.
	 */
	private boolean[] daysSelected;

	public static boolean[] getDaysSelected(SetRepeatsActivity act) {
		return act.daysSelected;
	}

	public static int getCheckboxDrawableId(SetRepeatsActivity act) {
		return act.checkboxDrawableId;
	}

	@Override
	protected void setlayout() {
		setContentView(R.layout.activity_set_repeats);
	}

	@Override
	protected void findView() {
		// 设置标题栏
		setTitle("重复");
		setLeftVisible(true);
		setLeftBg(getResources().getDrawable(R.drawable.button_topbar_back));
		setLeftOnClick(this);

		// A missing extra gives code 0.
		int repeatsCode = getIntent().getIntExtra(
				key_original_repeats_int, 0);
		daysSelected = new DaysOfWeek(repeatsCode)
				.getDaysSelectedResult();
		ListView list = (ListView) findViewById(R.id.setrepeats_list_view);

		View footer = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.ringtone_list_footer_view, null);
		delayOpenToggle = (ToggleButton) footer
				.findViewById(R.id.setrepeats_delay_open_toggle);
		boolean delayOpen = getIntent().getBooleanExtra(
				key_original_delay_open_boolean, false);
		delayOpenToggle.setChecked(delayOpen);

		// The footer is added before setAdapter, because older ListView versions reject
		// addFooterView once an adapter is set.
		list.addFooterView(footer);
		list.setAdapter(new RepeatDaysAdapter(this));

		// applyTheme must run after delayOpenToggle is found, because it sets the toggle's button
		// drawable and would otherwise hit a null field.
		applyTheme();
	}

	@Override
	protected void getIntentParams() {

	}

	@Override
	protected void setPageCode() {

	}

	@Override
	protected void prepareData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			saveAndReturn();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		saveAndReturn();
	}

	/**
	 * 保存并返回到闹钟设置页面
	 */
	public void saveAndReturn() {
		Intent intent = new Intent();
		// Turns the per-day booleans back into the single int code the caller stores.
		intent.putExtra(key_original_repeats_int,
				DaysOfWeek.getInstance(daysSelected).getCode());
		intent.putExtra(key_original_delay_open_boolean,
				delayOpenToggle.isChecked());
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * 主题处理
	 */
	private void applyTheme() {
		Map<String, Integer> resources = ThemeUtil.getCurrentResource(
				getApplicationContext(), Page.SetRepeats);

		View view = findViewById(R.id.root_view);
		view.setBackgroundResource(resources.get(MyTheme.bg));

		delayOpenToggle.setButtonDrawable(resources.get("enableBtn"));
		// Check drawable from the "checkbox" theme entry, exposed through getCheckboxDrawableId.
		checkboxDrawableId = resources.get("checkbox");
	}
}
