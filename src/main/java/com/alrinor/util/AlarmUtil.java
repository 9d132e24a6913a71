/*
 * Carries out snooze, start and dismiss for an alert, linked by one service action string and by
 * the alarm id, which serves as both notification id and PendingIntent request code. snooze stores
 * the new time through Alarms, posts a notification whose tap broadcasts a cancel-snooze request,
 * then stops the service that startAlarmAlertService started. A static timestamp shared by all
 * callers backs isDoubleClick.
 */
package com.alrinor.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alrinor.AlrinorPreferences;
import com.alrinor.alarmclock.R;
import com.alrinor.alarmclock.activity.AlarmAlertDistinctPic;
import com.alrinor.alarmclock.activity.AlarmAlertNormal;
import com.alrinor.alarmclock.activity.AlarmAlertShake;
import com.alrinor.alarmclock.receiver.AlarmAlertReceiver;
import com.alrinor.dataclass.Alarm;
import com.alrinor.dataclass.Alarms;

import java.util.Calendar;
import java.util.Random;

public class AlarmUtil {
	private static long lastClickTime;

	public static void snooze(Context context, Alarm alarm) {
		// Snooze for 5 minutes
		final long snoozeTime = System.currentTimeMillis()
				+ (1000 * 60 * Alarms.DELAY_TIMES_MINUTES);
		// With DELAY_TIMES_MINUTES at 10, snoozeTime is now plus 600000 ms; the same value is
		// formatted into the notification text below.
		Alarms.saveSnoozeAlert(context, alarm.getId(), snoozeTime);

		// Get the display time for the snooze and update the notification.
		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(snoozeTime);

		String label = alarm.getLabelOrDefaultLabel();
		label = context.getString(R.string.alarm_snooze_label, label);

		// Notify the user that the alarm has been snoozed.
		Intent cancelSnooze = new Intent(context, AlarmAlertReceiver.class);
		cancelSnooze
				.setAction("com.alrinor.alarmClock.cancel_snooze");
		cancelSnooze.putExtra("alarm_id",
				alarm.getId());
		// The alarm id as request code gives alarms with different ids separate PendingIntents,
		// each carrying its own alarm_id extra.
		PendingIntent broadcast = PendingIntent.getBroadcast(context, alarm.getId(),
				cancelSnooze, 0);
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new Notification(R.drawable.stat_notify_alarm, label,
				0);
		n.setLatestEventInfo(context, label, context.getString(
				R.string.alarm_snooze_notify,
				Alarms.formatTime(context, c)), broadcast);
		n.flags |= Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_ONGOING_EVENT;
		// Reusing the alarm id means snoozing the same alarm again replaces this notification, and
		// dismiss given that id removes it.
		nm.notify(alarm.getId(), n);

		String toastText = context.getString(R.string.alarm_snooze_toast,
				Alarms.DELAY_TIMES_MINUTES);
		Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
		Intent intent = new Intent("com.alrinor.alarmClock.zcs.alert");
		context.stopService(intent);
	}

	/**
	 * The bound is 3 when acceleration is supported, letting AlarmAlertShake be picked; otherwise
	 * 2 limits the result to AlarmAlertNormal or AlarmAlertDistinctPic.
	 */
	public static Class getRandomModeAlertActivityClass(Context context) {
		Class<?> cls=null;
		boolean isSupportAcceleration = AlrinorPreferences.isSupportAcceleration(context);
		Random rand=new Random();
		int randomNumber=0;
		if(isSupportAcceleration){
			randomNumber=rand.nextInt(3);
		}else{
			randomNumber=rand.nextInt(2);
		}
		switch (randomNumber) {
		case 0:
			cls=AlarmAlertNormal.class;
			break;
		case 1:
			cls=AlarmAlertDistinctPic.class;
			break;
		case 2:
			cls=AlarmAlertShake.class;
			break;
		default:
			break;
		}
		return cls;
	}

	public static void startAlarmAlertService(Context context, Alarm alarm) {
		Intent alertService = new Intent(
				"com.alrinor.alarmClock.zcs.alert");
		alertService
				.putExtra("com.alrinor.alarmClock.intent.extra", alarm);
		context.startService(alertService);
	}

	public static void dismiss(int notificationId, Activity act,
			boolean keepNotification, boolean isStopService) {
		if (act == null) {
			throw new IllegalArgumentException("act is null!!");
		}
		// Cancel the notification if user dismissed it.
		if (!keepNotification) {
			NotificationManager nm = (NotificationManager) act
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(notificationId);
			// Stopping the service depends on also cancelling the notification; keepNotification
			// true skips both and only finishes the activity.
			if (isStopService) {
				Intent intent = new Intent(
						"com.alrinor.alarmClock.zcs.alert");
				act.stopService(intent);
			}
		}
		act.finish();
	}

	/**
	 * A tap within 800 ms of the last accepted tap counts as double and is not recorded, so taps
	 * at 0, 500 and 900 ms give false, true, false.
	 */
	public static boolean isDoubleClick() {
		long currentTime = System.currentTimeMillis();
		long timeDelta = currentTime - lastClickTime;
		if (0 < timeDelta && timeDelta < 800) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}

	public static void clearSnoozeByAlarmId(Context context, int id) {
		Alarms.clearSnoozeByAlarmId(context, id);
	}
}
