/*
 * Settings page built on BasicActivity's hooks. findView wires the title bar, the city and share
 * buttons and the theme radio group, and the other hooks are left empty. Choosing a radio button
 * maps its position to a Theme, and only an actual change is saved and reapplied to the background
 * and the city button. Clicks are routed by view id to close the page, open CitySetActivity or
 * open MyShareActivity.
 */
package com.alrinor.alarmclock.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.alrinor.alarmclock.R;
import com.alrinor.common.BasicActivity;
import com.alrinor.util.ThemeUtil;
import com.alrinor.util.ThemeUtil.MyTheme;
import com.alrinor.util.ThemeUtil.Page;
import com.alrinor.util.ThemeUtil.Theme;
import com.weibo.net.MyShareActivity;

import java.util.Map;

/**
 * 设置页面：主题、城市、分享
 */
public class SettingActivity extends BasicActivity implements OnClickListener, OnCheckedChangeListener {

	private Button setCityBtn;

	@Override
	protected void setlayout() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected void findView() {
		setTitle("设置");
		setLeftVisible(true);
		setLeftBg(getResources().getDrawable(R.drawable.button_topbar_back));
		setLeftOnClick(this);

		setCityBtn = (Button) findViewById(R.id.setting_city_btn);
		setCityBtn.setOnClickListener(this);
		findViewById(R.id.setting_share_btn).setOnClickListener(this);

		// applyTheme uses setCityBtn, so it must run after that button is looked up.
		applyTheme(ThemeUtil.getCurrentResource(getApplicationContext(), Page.Setting));
		// 主题的顺序与单选按钮的顺序一致
		RadioGroup themeGroup = (RadioGroup) findViewById(R.id.setting_theme_group);
		((RadioButton) themeGroup.getChildAt(ThemeUtil.getTheme().getThemeId())).setChecked(true);
		// The listener is attached after the saved theme has been checked, so restoring that theme
		// does not trigger onCheckedChanged.
		themeGroup.setOnCheckedChangeListener(this);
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
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The child index, not the view id, picks the theme; for example, the third button gives
		// Theme.getTheme(2).
		Theme theme = Theme.getTheme(group.indexOfChild(group.findViewById(checkedId)));
		// Picking the current theme again changes nothing.
		if (ThemeUtil.isChange(theme)) {
			applyTheme(ThemeUtil.changeTheme(getApplicationContext(), Page.Setting, theme));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.setting_city_btn:
			startActivity(new Intent(this, CitySetActivity.class));
			break;
		case R.id.setting_share_btn:
			startActivity(new Intent(this, MyShareActivity.class));
			break;
		}
	}

	/**
	 * 主题处理
	 */
	private void applyTheme(Map<String, Integer> resources) {
		// The map must hold both MyTheme.bg and "setCityBtn", because each value is unboxed to an
		// int resource id.
		findViewById(R.id.root_view).setBackgroundResource(resources.get(MyTheme.bg));
		setCityBtn.setBackgroundResource(resources.get("setCityBtn"));
	}
}
