/*
 * Shake alarm screen. In initViews it registers a Shaker with this activity as the listener, and
 * the shake callback dismisses the alarm; the only button is snooze. Shake hints cycle in the
 * pager, and the static getters expose the inherited handler and pager to the outside handler and
 * task classes.
 */
package com.alrinor.alarmclock.activity;

import android.content.BroadcastReceiver;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.alrinor.alarmclock.R;
import com.alrinor.util.Shaker;
import com.alrinor.util.ThemeUtil;

import unnamed.ShakeAlarmReceiver;
import unnamed.ShakePicCycleTask;
import unnamed.ShakePicHandler;
import unnamed.ShakeSnoozeListener;

/**
 * 摇一摇提醒：加速度传感器报告一次摇晃即关闭闹钟
 */
public class AlarmAlertShake extends AlarmAlertFullScreen implements Shaker.ShakeListener {

	private Shaker shaker;

	@Override
	protected int getLayoutId() {
		return R.layout.alarm_alert_shake;
	}

	@Override
	protected ThemeUtil.Page getPage() {
		return ThemeUtil.Page.Shake;
	}

	@Override
	protected BroadcastReceiver createReceiver() {
		return new ShakeAlarmReceiver(this);
	}

	@Override
	protected void initViews() {
		findViewById(R.id.alert_snooze_btn).setOnClickListener(new ShakeSnoozeListener(this));
		startHintCycle(getResources().getStringArray(R.array.alert_shake_hints), new ShakePicHandler(this),
				new ShakePicCycleTask(this));
		shaker = new Shaker(this, this);
		shaker.registerSensor();
	}

	@Override
	protected void onDestroy() {
		// The sensor is released before super.onDestroy, which unregisters the alarm receiver and
		// stops the hint cycle.
		shaker.unregisterSensor();
		shaker.destroy();
		super.onDestroy();
	}

	public void shake() {
		// killed is false, so the notification is not kept and the service is stopped.
		dismissScreen(this, false);
	}

	public static Handler getHandler(AlarmAlertShake shake) {
		return shake.hintHandler;
	}

	public static ViewPager getViewPager(AlarmAlertShake shake) {
		return shake.hintPager;
	}
}
