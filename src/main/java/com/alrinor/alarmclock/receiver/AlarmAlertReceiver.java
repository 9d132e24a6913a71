package com.alrinor.alarmclock.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.util.Log;

import com.alrinor.alarmclock.R;
import com.alrinor.alarmclock.activity.AlarmAlertDistinctPic;
import com.alrinor.alarmclock.activity.AlarmAlertNormal;
import com.alrinor.alarmclock.activity.AlarmAlertShake;
import com.alrinor.alarmclock.activity.SplashActivity;
import com.alrinor.dataclass.Alarm;
import com.alrinor.dataclass.Alarms;
import com.alrinor.util.AlarmAlertWakeLock;
import com.alrinor.util.AlarmUtil;

/**
 * This class receives broadcast intents from the AlarmManager and
 * controls the selected type of alert.
 */
public class AlarmAlertReceiver extends BroadcastReceiver {

	/**
	 * Handles three actions: the alarm-killed report, snooze cancel and the alarm alert itself.
	 * Any other action falls through and does nothing.
	 */
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		Log.d("AlarmAlertReceiver", "onReceive(action = " + intent.getAction() + ")");
		// 缺省行为是当闹铃执行后，闹铃自动的disable，该action的作用是当闹铃超过10min后另外创建一个通知。
		if ("com.alrinor.alarmClock.alarm_killed".equals(intent.getAction())) {
			showAlarmKilledNotification(context, intent.getParcelableExtra("com.alrinor.alarmClock.intent.extra"),
				intent.getIntExtra("com.alrinor.alarmClock.alarm_killed_timeout", -1));
		} else if ("com.alrinor.alarmClock.cancel_snooze".equals(intent.getAction())) {
			// 如果设置了延时再次提醒，当延时时间到时AlarmaltertService会发送广播过来，该action导致关闭该通知。
			Alarms.disableSnoozeAlert(context, intent.getIntExtra("alarm_id", -1));
		} else if (action.equals("com.alrinor.alarmClock.zcs.alert")) {// 当执行AlarmManager.set()的广播靠这里接收并执行。			
			// Any alarm that is still ringing is dismissed before the new one starts, so only one
			// alert is on screen at a time.
			context.sendBroadcast(new Intent("com.alrinor.alarmClock.ALARM_DISMISS"));
			Log.d("alarm", "AlarmAlertReceiver   ALARM_ALERT_ACTION  取消了之前 的正在响的闹钟！！！");
			int alarm_type = intent.getIntExtra("alarm_type", -1);
			Alarm alarm = null;
			byte[] data = intent.getByteArrayExtra("com.alrinor.alarmClock.intent.extra.alarm_raw");
			if (data != null) {
				Parcel in = Parcel.obtain();
				in.unmarshall(data, 0, data.length);
				// After unmarshall the read position is at the end of the data. It is reset to 0
				// so createFromParcel reads from the first byte.
				in.setDataPosition(0);
				alarm = Alarm.CREATOR.createFromParcel(in);
				in.recycle();
			}
			if (alarm == null) {
				Log.v("alarm", "通过 intent  传递 alarm失败");
				// TODO 当alarm为空时，怎么做比较好呐。
				Alarms.setNextAlert(context);
			} else {
				// 不支持重复的响完后就否成未生效。
				if (!alarm.getDaysOfWeek().isReapts()) {
					// A one-shot alarm is switched off once it fires. A repeating alarm stays on,
					// and the next alert is scheduled instead.
					Alarms.enableAlarm(context, alarm.getId(), false);
				} else {
					// Event: Reset Alarm - the current time is after the alarm alert time.
					// Check for other scheduled alarms.
					Alarms.setNextAlert(context);
				}
				long now = System.currentTimeMillis();
				// 当前预设时间大于闹钟时间，而且对alarm超过了40分钟则返回。
				if (alarm_type == -1 && now > alarm.time + 2400000L) {
					Log.d("AlarmAlertReceiver", "now=" + now + ";alarm.time=" + alarm.time + ";");
				} else {
					// Maintain a cpu wake lock until the alert service and
					// activity can pick it up.
					AlarmAlertWakeLock.acquireCpuWakeLock(context);
					// 发送广播来关闭通知面板。
					Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
					// Closes the notification shade and system dialogs so they do not cover the
					// alert screen.
					context.sendBroadcast(closeDialogs);
					// Play the alarm alert.
					// 开始播放铃音。
					Intent playAlarm = new Intent("com.alrinor.alarmClock.zcs.alert");
					playAlarm.putExtra("com.alrinor.alarmClock.intent.extra", alarm);
					context.startService(playAlarm);
					// AlarmAlertNormal is used for any close mode that is not matched below.
					Class ac = AlarmAlertNormal.class;
					int closeModeType = alarm.getCloseMode().getCloseModeType();
					// 根据关闭模式选择提醒界面。
					if (Alarm.CloseMode.Shake.getCloseModeType() == closeModeType) {
						ac = AlarmAlertShake.class;
					} else if (Alarm.CloseMode.DistinctPic.getCloseModeType() == closeModeType) {
						ac = AlarmAlertDistinctPic.class;
					} else if (Alarm.CloseMode.Random.getCloseModeType() == closeModeType) {
						ac = AlarmUtil.getRandomModeAlertActivityClass(context);
					}
					Intent alertIntent = new Intent(context, ac);
					alertIntent.putExtra("com.alrinor.alarmClock.intent.extra", alarm);
					alertIntent.putExtra("alarm_type", alarm_type);
					alertIntent.putExtra("snooze_number_of_time", intent.getIntExtra(
						"snooze_number_of_time", 1));
					// The alarm id is the request code, so each alarm keeps its own pending
					// intent; its extras are replaced by this firing's.
					PendingIntent pendingIntent = PendingIntent.getActivity(context, alarm.getId(), alertIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					// Use the alarm's label or the default label as the ticker text and main text of the notification.
					String label = alarm.getLabelOrDefaultLabel();
					Notification n = new Notification(R.drawable.stat_notify_alarm, label, alarm.time);
					n.setLatestEventInfo(context, label, context.getString(R.string.alarm_notify_text), pendingIntent);
					// Ongoing, so the user cannot swipe it away while the alarm rings. It is
					// posted under the alarm id, which lets the killed notification replace it.
					n.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_ONGOING_EVENT;
					n.defaults |= Notification.DEFAULT_LIGHTS;
					NotificationManager nm = getNotificationManager(context);
					nm.notify(alarm.getId(), n);
					// The alert screen also opens straight away. NEW_TASK is required to start an
					// activity from a receiver context.
					context.startActivity(new Intent(context, ac).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(
						"com.alrinor.alarmClock.intent.extra", alarm).putExtra("alarm_type", alarm_type).putExtra(
						"snooze_number_of_time",
						intent.getIntExtra("snooze_number_of_time", 1)));
				}
			}
		}
	}

	private NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/*
	 * Called by Alarm notification when it expires. Posts a new notification
	 * which opens the application when selected.
	 */
	private void showAlarmKilledNotification(Context context, Alarm alarm, int showTime) {
		NotificationManager nm = getNotificationManager(context);
		// No notification is posted when the alarm extra is missing.
		if (alarm != null) {
			// The intent to show the main Alarm List activity.
			Intent viewAlarm = new Intent(context, SplashActivity.class);
			viewAlarm.putExtra("alarm_id", alarm.getId());
			PendingIntent pendingIntent = PendingIntent.getActivity(context, alarm.getId(), viewAlarm, 0);
			String label = alarm.getLabelOrDefaultLabel();
			Notification n = new Notification(R.drawable.stat_notify_alarm, label, alarm.time);
			n.setLatestEventInfo(context, label, context.getString(R.string.alarm_killed_text, showTime),
				pendingIntent);
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			// The ongoing alert notification with the same id is removed first. The new one clears
			// itself when tapped and shows the elapsed minutes.
			nm.cancel(alarm.getId());
			nm.notify(alarm.getId(), n);
		}
	}

}
