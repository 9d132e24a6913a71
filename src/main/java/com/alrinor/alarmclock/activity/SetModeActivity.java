/*
 * Screen for choosing how an alarm is closed. findView reads the starting mode type from the
 * intent, applies the SetMode theme and lists every Alarm.CloseMode through CloseModeAdapter. The
 * static helpers let the adapter's code read the check drawable and read or replace the chosen
 * mode. Both the title back button and the back key return the chosen mode's type under the same
 * key that carried it in.
 */
package com.alrinor.alarmclock.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.alrinor.alarmclock.R;
import com.alrinor.common.BasicActivity;
import com.alrinor.dataclass.Alarm;
import com.alrinor.util.ThemeUtil;
import com.alrinor.util.ThemeUtil.MyTheme;
import com.alrinor.util.ThemeUtil.Page;

import java.util.Map;

import unnamed.CloseModeAdapter;

/**
 * 闹铃响闹设置页面
 */
public class SetModeActivity extends BasicActivity implements OnClickListener{
	
	//从上一个页面传入的初始模式
	public static final String KEY_ORIGNAL_CLOSEMODE_TYPE = "key_orignal_mode";
	
	/**
	 * Theme drawable for the selected row, from the "selectedDrawable" entry, exposed through
	 * getSelectedDrawableId.
	 */
	private int selectedDrawableId;
	private Alarm.CloseMode closeMode;

	
	public static int getSelectedDrawableId(SetModeActivity act) {
		return act.selectedDrawableId;
	}
	
	/**
	 * Stores the mode and returns the same value it was given.
	 */
	public static Alarm.CloseMode setCloseMode(SetModeActivity act, Alarm.CloseMode mode) {
		act.closeMode = mode;
		return mode;
	}
	
	public static Alarm.CloseMode getCloseMode(SetModeActivity act) {
		return act.closeMode;
	}

	@Override
	protected void setlayout() {
		setContentView(R.layout.activity_set_mode);
	}

	@Override
	protected void findView() {
		// 设置标题栏
    	setTitle("响铃模式");
    	setLeftVisible(true);
    	setLeftBg(getResources().getDrawable(R.drawable.button_topbar_back));
    	setLeftOnClick(this);
		
		Intent intent = getIntent();
		// A missing extra falls back to the Random mode's type.
		int type = intent.getIntExtra(KEY_ORIGNAL_CLOSEMODE_TYPE, Alarm.CloseMode.Random.getCloseModeType());
		closeMode = Alarm.CloseMode.getCloseModeByType(type);

		// The theme runs before the adapter is created, so selectedDrawableId is already set by
		// then.
		applyTheme();
		
		// 列表
		ListView list = (ListView) findViewById(R.id.closemode_list_view);
		CloseModeAdapter adapter = new CloseModeAdapter(this, this, Alarm.CloseMode.values());
		list.setAdapter(adapter);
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
	private void saveAndReturn() {
		// The result uses the input key, so the caller reads the type back with the same constant.
		setResult(Activity.RESULT_OK, new Intent().putExtra(
				KEY_ORIGNAL_CLOSEMODE_TYPE, closeMode.getCloseModeType()));
		finish();
	}

	/**
	 * 主题处理
	 */
	private void applyTheme() {
		Map<String, Integer> resources = ThemeUtil.getCurrentResource(getApplicationContext(), Page.SetMode);
		View view = findViewById(R.id.root_view);
		view.setBackgroundResource(resources.get(MyTheme.bg));
		selectedDrawableId = resources.get("selectedDrawable");
	}
}
