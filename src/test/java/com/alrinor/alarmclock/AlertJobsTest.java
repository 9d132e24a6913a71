/*
 * Drives alarm alerts end to end under Robolectric. store() writes an alarm due a minute ahead,
 * and fire() triggers the scheduled AlarmManager broadcast and checks that the alert service, an
 * ongoing notification and the mode-specific screen all start. Each test then acts on that screen
 * (dismiss, snooze, tap, shake, timeout, incoming call) and checks the stored alarm, the snooze
 * table, scheduled alarms, notifications and the stopped-service queue. Every test starts from
 * empty alarm and snooze tables, a media player that reports hour-long files, and a nonzero alarm
 * volume. Posted work only runs when the main looper is idled, so assertions on it must follow
 * idle() or idleFor().
 */
package com.alrinor.alarmclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.AlrinorPreferences;
import com.alrinor.alarmclock.activity.AlarmAlertDistinctPic;
import com.alrinor.alarmclock.activity.AlarmAlertFullScreen;
import com.alrinor.alarmclock.activity.AlarmAlertNormal;
import com.alrinor.alarmclock.activity.AlarmAlertShake;
import com.alrinor.alarmclock.activity.AlarmSetActivity;
import com.alrinor.alarmclock.activity.SplashActivity;
import com.alrinor.alarmclock.service.AlarmAlertService;
import com.alrinor.common.DBOpenHelper;
import com.alrinor.dataclass.Alarm;
import com.alrinor.dataclass.AlrinorCityData;
import com.alrinor.dataclass.Alarms;
import com.alrinor.dataclass.Snooze;
import com.alrinor.dataclass.SpotPic;
import com.alrinor.util.AlarmUtil;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowImplicitServices.class)
public class AlertJobsTest {
	/**
	 * JUnit builds a fresh instance for each test, so these fields take the application and
	 * system-service shadows Robolectric creates for that test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);
	/**
	 * Records what the code under test schedules; fire() takes the next pending alarm from it, and
	 * tests read it to check rescheduling.
	 */
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	/**
	 * Notifications are looked up by alarm id, which is the notification id the tests expect the
	 * code to use.
	 */
	private final ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	@Before
	public void clean() {
		// Rows persist across tests through the helper, so both tables are emptied; store() relies
		// on this when it reads back row 0, and the snooze counts rely on it too.
		DBOpenHelper.getDBOpenHelper(app).getWritableDatabase().execSQL("delete from alrinor_alarm");
		DBOpenHelper.getDBOpenHelper(app).getWritableDatabase().execSQL("delete from snooze");
		// Every data source reports 3,600,000 ms (one hour) with no preparation delay, so playback
		// started by the alert service is still running even after the ten-minute idle in
		// tenMinutesUnansweredKillsTheAlarm.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
	}

	/** Stores an alarm a minute ahead and returns it as read back (with its id). */
	private Alarm store(Alarm.CloseMode mode, int days, boolean enable) {
		// The alarm is set one minute from now so it lies in the future and gets scheduled; hour
		// and minute are read after the add, so 23:59 becomes 00:00.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, 1);
		Alarm a = new Alarm();
		a.setHour(c.get(Calendar.HOUR_OF_DAY));
		a.setMinutes(c.get(Calendar.MINUTE));
		a.setCloseMode(mode);
		// The tests pass 0 for a one-shot alarm and 0x7f, the seven low bits, for a repeating one.
		a.setDaysOfWeek(new Alarm.DaysOfWeek(days));
		a.setLabel("起床");
		a.setEnable(enable);
		Alarms.addNewAlarm(app, a);
		// Row 0 is the new alarm only while it is the sole row; with two rows, the order
		// getAllAlarms returns decides which one this is.
		return Alarms.getAllAlarms(app).get(0);
	}

	/** Fires the scheduled AlarmManager broadcast; returns the screen intent it starts. */
	private Intent fire(Alarm a, Class<?> screen) {
		// Fires the earliest pending alarm as if its time had come; idle() then runs the receiver
		// and everything it posts on the main looper.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		idle();
		Intent service = shadowApp.getNextStartedService();
		assertEquals(Alarms.ALARM_ALERT_ACTION, service.getAction());
		// The service must receive the same alarm, parcelled under ALARM_INTENT_EXTRA, compared by
		// id.
		assertEquals(a.getId(), ((Alarm) service.getParcelableExtra(Alarms.ALARM_INTENT_EXTRA)).getId());
		Notification n = notes.getNotification(a.getId());
		// While the alarm rings, its notification must be ongoing; assertKilledNotification
		// expects the auto-cancel form instead.
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		Intent started = shadowApp.getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// Callers pass this intent to buildActivity so the screen sees exactly the extras the
		// service sent.
		return started;
	}

	/**
	 * Runs every main-looper task due now without moving the clock forward.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds the intent that screens and the service expect, so a test can open one directly
	 * without firing an alarm.
	 */
	private Intent alert(Class<?> screen, Alarm a) {
		return new Intent(app, screen).putExtra(Alarms.ALARM_INTENT_EXTRA, a);
	}

	/**
	 * Stopped services are queued and each call consumes one, so a test calls this once for each
	 * stop it expects.
	 */
	private void assertServiceStopped() {
		assertEquals(Alarms.ALARM_ALERT_ACTION, shadowApp.getNextStoppedService().getAction());
	}

	@Test
	public void firedOneShotOpensNormalScreenAndDismissStopsAll() throws Exception {
		Alarm a = store(Alarm.CloseMode.Normal, 0, true);
		Intent screenIntent = fire(a, AlarmAlertNormal.class);
		// Firing a one-shot alarm disables it and leaves nothing scheduled.
		assertFalse(Alarms.getAlarm(app, a.getId()).isEnable());
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		AlrinorCityData city = new AlrinorCityData();
		city.cityName = "北京";
		city.cityId = city.regionId = "101010100";
		// A current city must be set before the screen opens; the screen's weather fields are then
		// filled while ClockServer is running, and finally stops the server even if an assertion
		// fails.
		AlrinorPreferences.setCurrentCity(app, city);
		standin.ClockServer server = standin.ClockServer.start();
		AlarmAlertNormal screen;
		try {
			screen = Robolectric.buildActivity(AlarmAlertNormal.class, screenIntent).setup().get();
			TextView cityView = screen.findViewById(R.id.alert_weather_city);
			// The weather arrives asynchronously: up to 200 rounds of 20 ms real sleep plus 20 ms
			// of looper time, about 4 s of each, until the city view has text.
			for (int i = 0; i < 200 && cityView.length() == 0; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			}
			assertEquals("北京", cityView.getText().toString());
		} finally {
			server.stop();
		}
		assertEquals("起床", text(screen, R.id.alert_label));
		// The time line must equal formatTime for the alarm's own hour, minute and days.
		assertEquals(Alarms.formatTime(app, a.getHour(), a.getMinutes(), a.getDaysOfWeek()), text(screen, R.id.alert_time));
		assertTrue(text(screen, R.id.alert_weather_temp).contains("°C ~ "));
		// Dismiss must cancel the notification, stop the service and finish the screen.
		screen.findViewById(R.id.alert_dismiss_btn).performClick();
		assertNull(notes.getNotification(a.getId()));
		assertServiceStopped();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void firedRepeatingSpotAlarmIsRescheduledAndOnlyTheDifferenceDismisses() {
		Alarm a = store(Alarm.CloseMode.DistinctPic, 0x7f, true);
		Intent screenIntent = fire(a, AlarmAlertDistinctPic.class);
		// A repeating alarm stays enabled after firing, and exactly one new occurrence is
		// scheduled.
		assertTrue(Alarms.getAlarm(app, a.getId()).isEnable());
		assertEquals(1, alarms.getScheduledAlarms().size());

		AlarmAlertDistinctPic screen = Robolectric.buildActivity(AlarmAlertDistinctPic.class, screenIntent).setup().get();
		// Lets the screen finish the work it posted while showing the picture before the taps are
		// sent.
		idle();
		ImageView pic = screen.findViewById(R.id.alert_spot_image);
		// A tap at the view's corner misses the difference, so the screen must stay open.
		tap(pic, 0, 0);
		assertFalse(screen.isFinishing());

		// Rect 1 is taken as the difference to hit; its centre is in image pixels, e.g. xLeft 100
		// and xRight 140 give x 120.
		SpotPic.Rect r = screen.spotPic.getRects().get(1);
		float[] p = { (r.xLeft + r.xRight) / 2f, (r.yTop + r.yBottom) / 2f };
		Matrix m = pic.getImageMatrix();
		// The image matrix maps image pixels to the content area; the padding is added next
		// because touch coordinates are relative to the whole view.
		m.mapPoints(p);
		tap(pic, p[0] + pic.getPaddingLeft(), p[1] + pic.getPaddingTop());
		assertTrue(screen.isFinishing());
		assertServiceStopped();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Only ACTION_DOWN is sent, so the screen must react to the press itself, not to a release.
	 */
	private static void tap(ImageView v, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void snoozeStoresSnoozeFiveMinutesAheadAndStopsService() {
		Alarm a = store(Alarm.CloseMode.Normal, 0, false);
		AlarmAlertNormal screen = Robolectric.buildActivity(AlarmAlertNormal.class, alert(AlarmAlertNormal.class, a)).setup().get();
		// now is taken before the click, so the snooze time should be about now + 300,000 ms; the
		// 5 s tolerance absorbs the time the click takes.
		long now = System.currentTimeMillis();
		screen.findViewById(R.id.alert_snooze_btn).performClick();

		List<Snooze> snoozes = Alarms.getAllSnooze(app);
		assertEquals(1, snoozes.size());
		long at = snoozes.get(0).getNextTimeMillis();
		assertTrue(Math.abs(at - now - 5 * 60000) < 5000);
		// The notification for the alarm id stays posted after snoozing, and the AlarmManager
		// trigger equals the stored snooze time.
		assertNotNull(notes.getNotification(a.getId()));
		assertEquals(at, alarms.peekNextScheduledAlarm().triggerAtTime);
		assertServiceStopped();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void lockedKeyguardMovesNormalAlertToFullScreen() {
		// Restricted input mode makes the keyguard report itself locked; the normal screen then
		// hands over to the full-screen one and finishes itself.
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setInRestrictedInputMode(true);
		Alarm a = store(Alarm.CloseMode.Normal, 0, false);
		AlarmAlertNormal normal = Robolectric.buildActivity(AlarmAlertNormal.class, alert(AlarmAlertNormal.class, a)).setup().get();
		assertTrue(normal.isFinishing());
		Intent full = shadowApp.getNextStartedActivity();
		assertEquals(AlarmAlertFullScreen.class.getName(), full.getComponent().getClassName());

		AlarmAlertFullScreen screen = Robolectric.buildActivity(AlarmAlertFullScreen.class, full).setup().get();
		assertEquals("起床", text(screen, R.id.alert_label));
		screen.findViewById(R.id.alert_snooze_btn).performClick();
		// Snoozing from the full-screen variant stores a snooze just as the normal screen does.
		assertEquals(1, Alarms.getAllSnooze(app).size());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void nextAlarmClosesLockedFullScreenButKeepsServiceForItsSound() {
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setInRestrictedInputMode(true);
		// Only next is enabled, so it is the alarm that gets scheduled and fired.
		Alarm next = store(Alarm.CloseMode.Normal, 0, true);
		store(Alarm.CloseMode.Normal, 0, false);
		// The row at index 1 plays the alarm that is already ringing when next fires.
		Alarm first = Alarms.getAllAlarms(app).get(1);
		AlarmAlertFullScreen ringing = Robolectric.buildActivity(AlarmAlertFullScreen.class, alert(AlarmAlertFullScreen.class, first)).setup().get();

		fire(next, AlarmAlertNormal.class);
		// The new alarm closes the screen that was ringing, but the service is not stopped because
		// the new alarm keeps using it for its sound.
		assertTrue(ringing.isFinishing());
		assertNull(shadowApp.getNextStoppedService());

		AlarmAlertFullScreen screen = Robolectric.buildActivity(AlarmAlertFullScreen.class, alert(AlarmAlertFullScreen.class, next)).setup().get();
		screen.findViewById(R.id.alert_dismiss_btn).performClick();
		// Dismissing the new alarm's screen is what finally stops the service.
		assertServiceStopped();
	}

	@Test
	public void snoozeAfterMaxSnoozesDismissesInstead() {
		Alarm a = store(Alarm.CloseMode.Shake, 0, false);
		AlarmAlertShake screen = Robolectric.buildActivity(AlarmAlertShake.class,
				alert(AlarmAlertShake.class, a).putExtra(Alarms.SNOOZE_COUNT, Alarms.DELAY_MAX_NUMBER_OF_TIMES)).setup().get();
		app.sendBroadcast(new Intent(Alarms.ALARM_SNOOZE_ACTION));
		idle();
		assertTrue(Alarms.getAllSnooze(app).isEmpty());
		assertServiceStopped();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void strongShakeDismissesGentleDoesNotAndHintsCycle() {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Registers an accelerometer so the shake screen has a sensor to listen to.
		shadowOf(sm).addSensor(acc);
		Alarm a = store(Alarm.CloseMode.Shake, 0, false);
		AlarmAlertShake screen = Robolectric.buildActivity(AlarmAlertShake.class, alert(AlarmAlertShake.class, a)).setup().get();

		// After 2.1 s of looper time, the hint pager has moved from page 0 to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(1, AlarmAlertShake.getViewPager(screen).getCurrentItem());

		// Magnitude about 10.4 m/s², close to gravity alone; this must not dismiss.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
				.setValues(new float[] { 3, 2, 9.8f }).setTimestamp(1000).build());
		assertFalse(screen.isFinishing());
		// Magnitude about 20.5 m/s²; this must dismiss and stop the service.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
				.setValues(new float[] { 15, 10, 9.8f }).setTimestamp(2000).build());
		assertTrue(screen.isFinishing());
		assertServiceStopped();
	}

	@Test
	public void snoozeNotificationTapRemovesTheSnooze() throws Exception {
		Alarm a = store(Alarm.CloseMode.Normal, 0, false);
		// Stores the snooze and posts its notification without going through a screen.
		AlarmUtil.snooze(app, a);
		assertEquals(1, Alarms.getAllSnooze(app).size());
		// Sending the notification's content intent must remove the stored snooze and cancel its
		// AlarmManager entry.
		notes.getNotification(a.getId()).contentIntent.send();
		idle();
		assertTrue(Alarms.getAllSnooze(app).isEmpty());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	/** Starts the alert service and the screen for an alarm; returns the screen. */
	private AlarmAlertNormal ringing(Alarm a) {
		// Flags 0 and start id 1; playback must already be running before the screen opens.
		AlarmAlertService s = Robolectric.buildService(AlarmAlertService.class, alert(AlarmAlertService.class, a)).create()
				.startCommand(0, 1).get();
		assertTrue(AlarmAlertService.getMediaPlayer(s).isPlaying());
		return Robolectric.buildActivity(AlarmAlertNormal.class, alert(AlarmAlertNormal.class, a)).setup().get();
	}

	/**
	 * A killed alarm leaves an auto-cancel notification whose content intent opens SplashActivity.
	 */
	private void assertKilledNotification(Alarm a) {
		Notification n = notes.getNotification(a.getId());
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(SplashActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void tenMinutesUnansweredKillsTheAlarm() {
		Alarm a = store(Alarm.CloseMode.Normal, 0, false);
		AlarmAlertNormal screen = ringing(a);
		// Ten minutes of looper time with no answer must end the alarm and close its screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertKilledNotification(a);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void incomingCallKillsTheAlarm() {
		Alarm a = store(Alarm.CloseMode.Normal, 0, false);
		AlarmAlertNormal screen = ringing(a);
		// A ringing call state is reported to the app's listener when the looper is idled just
		// after.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle();
		assertKilledNotification(a);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void previewOpensModeScreenAndItsDismissChangesNothingStored() {
		Alarm a = store(Alarm.CloseMode.Normal, 0, true);
		// A pending snooze a minute ahead; the preview must leave it in place.
		Alarms.addOrUpdateSnooze(app, a.getId(), System.currentTimeMillis() + 60000);
		AlarmSetActivity set = Robolectric.buildActivity(AlarmSetActivity.class, new Intent(app, AlarmSetActivity.class)
				.putExtra(AlarmSetActivity.data_alarm, a)
				.putExtra(AlarmSetActivity.operation_type_modifyOrAdd, AlarmSetActivity.operation_type_modify)).setup().get();
		// Preview starts the service with this alarm and opens the screen for its close mode.
		set.findViewById(R.id.alarm_preview_btn).performClick();
		Intent service = shadowApp.getNextStartedService();
		assertEquals(a.getId(), ((Alarm) service.getParcelableExtra(Alarms.ALARM_INTENT_EXTRA)).getId());
		Intent preview = shadowApp.getNextStartedActivity();
		assertEquals(AlarmAlertNormal.class.getName(), preview.getComponent().getClassName());

		AlarmAlertNormal screen = Robolectric.buildActivity(AlarmAlertNormal.class, preview).setup().get();
		screen.findViewById(R.id.alert_dismiss_btn).performClick();
		assertServiceStopped();
		assertTrue(screen.isFinishing());
		// After the preview is dismissed, the alarm is still enabled and the snooze still stored,
		// so a preview changes nothing in storage.
		assertTrue(Alarms.getAlarm(app, a.getId()).isEnable());
		assertEquals(1, Alarms.getAllSnooze(app).size());
	}
}
