/*
 * Alarm screen for the unlocked case. It removes the show-when-locked flag that its parent sets,
 * and when the keyguard is active it restarts as AlarmAlertFullScreen with the same intent extras
 * and finishes itself. The check runs at creation, and a ScreenOffReceiver is registered for
 * screen-off broadcasts.
 */
package com.alrinor.alarmclock.activity;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import unnamed.ScreenOffReceiver;

/**
 * 未锁屏时的提醒界面：打开时已锁屏或屏幕熄灭后锁屏，就改用可显示在锁屏之上的 AlarmAlertFullScreen
 */
public class AlarmAlert extends AlarmAlertFullScreen {

	private BroadcastReceiver screenOffReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate has added the flag, so the removal is what takes effect.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		screenOffReceiver = new ScreenOffReceiver(this);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		updateKeyguard(this, (KeyguardManager) getSystemService(KEYGUARD_SERVICE));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	public static void updateKeyguard(AlarmAlert alert, KeyguardManager km) {
		// The isFinishing check stops a screen that is already closing from launching another
		// full-screen copy.
		if (km.inKeyguardRestrictedInputMode() && !alert.isFinishing()) {
			alert.startActivity(new Intent(alert, AlarmAlertFullScreen.class).putExtras(alert.getIntent()));
			alert.finish();
		}
	}
}
