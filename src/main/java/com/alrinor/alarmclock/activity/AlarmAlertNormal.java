/*
 * Plain alarm screen. Because it extends AlarmAlert, it inherits the switch to the full-screen
 * version when the device is locked, and it adds the current city's weather next to the snooze and
 * dismiss buttons.
 */
package com.alrinor.alarmclock.activity;

import android.content.BroadcastReceiver;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.alarmclock.R;
import com.alrinor.util.ThemeUtil;

import unnamed.AlertWeatherViewUpdater;
import unnamed.NormalAlarmReceiver;
import unnamed.NormalDismissListener;
import unnamed.NormalSnoozeListener;

/**
 * 普通提醒：标签、时间和当前城市的天气，稍后提醒或关闭
 */
public class AlarmAlertNormal extends AlarmAlert {

	@Override
	protected int getLayoutId() {
		return R.layout.alarm_alert_normal;
	}

	@Override
	protected ThemeUtil.Page getPage() {
		return ThemeUtil.Page.Normal;
	}

	@Override
	protected BroadcastReceiver createReceiver() {
		return new NormalAlarmReceiver(this);
	}

	@Override
	protected void initViews() {
		findViewById(R.id.alert_snooze_btn).setOnClickListener(new NormalSnoozeListener(this));
		findViewById(R.id.alert_dismiss_btn).setOnClickListener(new NormalDismissListener(this));
		// WeatherTask loads the weather in the background and hands it to AlertWeatherViewUpdater
		// with the three views; the screen does not wait for it.
		new TimeWeatherDateAdapter.WeatherTask(this, new AlertWeatherViewUpdater(this,
				(ImageView) findViewById(R.id.alert_weather_icon),
				(TextView) findViewById(R.id.alert_weather_temp),
				(TextView) findViewById(R.id.alert_weather_city))).execute();
	}
}
