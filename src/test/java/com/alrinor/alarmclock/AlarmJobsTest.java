/*
 * Robolectric tests that drive the alarm screens through real views: the main list, the add and
 * edit page with its wheels, and the repeat, ringtone and close mode child pages. Every test
 * starts from empty alarm and snooze tables and checks both the stored rows, read through Alarms,
 * and the single AlarmManager entry against Alarms.calculateAlarm. The helpers wait for list rows
 * to load, drag wheels with synthetic touches, and hand child page results back to
 * AlarmSetActivity the way the system would.
 */
package com.alrinor.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.AlrinorPreferences;
import com.alrinor.alarmclock.activity.AlarmSetActivity;
import com.alrinor.alarmclock.activity.MainActivity;
import com.alrinor.alarmclock.activity.SetModeActivity;
import com.alrinor.alarmclock.activity.SetRepeatsActivity;
import com.alrinor.alarmclock.activity.SetRingtoneActivity;
import com.alrinor.common.DBOpenHelper;
import com.alrinor.dataclass.Alarm;
import com.alrinor.dataclass.Alarms;
import com.alrinor.util.ThemeUtil;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The alarm list, add, edit, switch off, delete, repeat days, ringtone and close mode. */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {
	/**
	 * The application context, which is also the one the code under test uses for the database and
	 * preferences.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private ShadowAlarmManager alarmManager;
	/**
	 * Replaced by the create listener with the shadow of the most recently created MediaPlayer; in
	 * the ringtone test that is the preview player.
	 */
	private ShadowMediaPlayer preview;

	@Before
	public void setUp() {
		// the database helper is a process-wide singleton: start every test from empty tables
		DBOpenHelper.getDBOpenHelper(ctx).getWritableDatabase().execSQL("delete from alrinor_alarm");
		DBOpenHelper.getDBOpenHelper(ctx).getWritableDatabase().execSQL("delete from snooze");
		// Keeps the city selection prompt from coming up over the main page during these tests.
		AlrinorPreferences.setNotNeedRemindUserSelectCity(ctx);
		alarmManager = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
		// Every data source reports a duration of 1000 ms and no preparation delay, so the shadow
		// player can prepare and start any ringtone.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> preview = shadow);
	}

	/**
	 * Moves the looper clock forward one second and runs every post that falls due within it.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Up to 200 polls of 20 ms plus a looper idle, because the list loads on a background thread.
	 * An exact row count must match, so waitForRows(main, 0) also proves that the adapter exists.
	 * populateItems lays out the children so getChildAt works.
	 */
	private static ListView waitForRows(MainActivity main, int rows) throws Exception {
		for (int i = 0; i < 200; i++) {
			ListView list = (ListView) main.findViewById(R.id.main_alarm_list);
			if (list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows) {
				shadowOf(list).populateItems();
				return list;
			}
			Thread.sleep(20);
			idle();
		}
		throw new AssertionError("no list with " + rows + " rows");
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** Drags a wheel by whole items; positive moves the finger up, to later items. */
	private static void drag(View wheel, int items) {
		// One item is taken as a fifth of the wheel's height; for example a 250-pixel wheel gives
		// 50 pixels per item, so items = 2 ends the finger 100 pixels above y = 300.
		float h = wheel.getHeight() / 5f;
		long t = SystemClock.uptimeMillis();
		// The events are a second apart, so the gesture is slow and the wheel settles on the
		// target instead of flinging past it.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 300, 0));
		for (int i = 1; i <= 4; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, 5, 300 - items * h * i / 4, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, 5, 300 - items * h, 0));
		idle();
	}

	/**
	 * A new Alarm starts at the current hour, and the modulo wraps past midnight: an hour of 23
	 * plus 3 gives 2.
	 */
	private static Alarm alarm(int hoursFromNow, String label) {
		Alarm a = new Alarm();
		a.setHour((a.getHour() + hoursFromNow) % 24);
		a.setLabel(label);
		return a;
	}

	/**
	 * The same calculation the app schedules with, so comparing it with scheduled() checks the
	 * exact trigger time.
	 */
	private static long nextTime(Alarm a) {
		return Alarms.calculateAlarm(a.getHour(), a.getMinutes(), a.getDaysOfWeek()).getTimeInMillis();
	}

	/**
	 * Fails unless exactly one alarm is registered, because the tests expect only the next alarm
	 * to be scheduled.
	 */
	private long scheduled() {
		assertEquals(1, alarmManager.getScheduledAlarms().size());
		return alarmManager.peekNextScheduledAlarm().triggerAtTime;
	}

	private static AlarmSetActivity addPage() {
		return Robolectric.buildActivity(AlarmSetActivity.class, new Intent()
				.putExtra(AlarmSetActivity.operation_type_modifyOrAdd, AlarmSetActivity.operation_type_add)
				.putExtra(AlarmSetActivity.data_alarm, new Alarm())).setup().get();
	}

	/** Clicks a row of the alarm page, runs the child page it opens through use, and hands its result back. */
	private static <T extends Activity> T child(AlarmSetActivity set, int row, Class<T> type) {
		// The row click must start an activity; it is read back here and built with the same
		// intent.
		set.findViewById(row).performClick();
		Intent it = shadowOf(set).getNextStartedActivity();
		assertEquals(type.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(type, it).setup().get();
	}

	private static void back(AlarmSetActivity set, Activity child) {
		// The back press must finish the child with its result set; receiveResult then gives that
		// result to the parent's onActivityResult.
		child.onBackPressed();
		assertTrue(child.isFinishing());
		shadowOf(set).receiveResult(shadowOf(set).getNextStartedActivityForResult().intent,
				shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	@Test
	public void addAlarmFromMainPageShowsRowAndSchedulesIt() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		waitForRows(main, 0);
		main.findViewById(R.id.main_add_widget).performClick();
		AlarmSetActivity set = Robolectric.buildActivity(AlarmSetActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		WheelView hours = (WheelView) set.findViewById(R.id.alarm_hour_wheel);
		WheelView minutes = (WheelView) set.findViewById(R.id.alarm_minute_wheel);
		// The expected values are taken before dragging: +2 hours modulo 24 and -3 minutes as +57
		// modulo 60, so minute 1 becomes 58 and hour 23 becomes 1.
		int hour = (hours.getCurrentItem() + 2) % 24, minute = (minutes.getCurrentItem() + 57) % 60;
		drag(hours, 2);
		drag(minutes, -3);
		((EditText) set.findViewById(R.id.alarm_label_edit)).setText("起床");
		set.findViewById(R.id.title_right_btn).performClick();
		assertTrue(set.isFinishing());

		List<Alarm> stored = Alarms.getAllAlarms(ctx);
		assertEquals(1, stored.size());
		Alarm a = stored.get(0);
		assertEquals(hour, a.getHour());
		assertEquals(minute, a.getMinutes());
		assertEquals("起床", a.getLabel());
		assertEquals(nextTime(a), scheduled());

		// Going through stop and start makes the main page reload its list in onStart, so the new
		// alarm shows as a row.
		controller.pause().stop().restart().start().resume();
		View row = waitForRows(main, 1).getChildAt(0);
		assertEquals(Alarms.formatTime(ctx, hour, minute, a.getDaysOfWeek()), text(row.findViewById(R.id.alarmrow_time)));
		assertEquals("起床", text(row.findViewById(R.id.alarmrow_label)));
		// An alarm with no repeat days shows 只响一次 as its repeat text.
		assertEquals("只响一次", text(row.findViewById(R.id.alarmrow_repeats)));
		// The row tag must be the stored alarm, because the long-press delete reads it from there.
		assertEquals(a.getId(), ((Alarm) row.getTag()).getId());
	}

	@Test
	public void unchangedSaveStoresDefaultsAndShowsDefaultLabel() throws Exception {
		addPage().findViewById(R.id.title_right_btn).performClick();
		Alarm a = Alarms.getAllAlarms(ctx).get(0);
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.HOUR_OF_DAY), a.getHour());
		// Code 0 means no repeat day is selected.
		assertEquals(0, a.getDaysOfWeek().getCode());
		assertEquals(Alarm.CloseMode.Random, a.getCloseMode());
		assertEquals(0, a.getRingtoneInnerIndex());
		assertEquals("", a.getLabel());
		View row = waitForRows(Robolectric.buildActivity(MainActivity.class).setup().get(), 1).getChildAt(0);
		// The stored label stays empty, and the row shows the default label in its place.
		assertEquals("晨光提醒", text(row.findViewById(R.id.alarmrow_label)));
	}

	@Test
	public void editChangesRowDropsSnoozeAndReschedules() throws Exception {
		Alarms.addNewAlarm(ctx, alarm(3, "旧"));
		int id = Alarms.getAllAlarms(ctx).get(0).getId();
		// A pending snooze a minute ahead, which saving the edited alarm must remove.
		Alarms.saveSnoozeAlert(ctx, id, System.currentTimeMillis() + 60000);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForRows(main, 1).getChildAt(0).findViewById(R.id.alarmrow_edit_btn).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(AlarmSetActivity.operation_type_modify, it.getIntExtra(AlarmSetActivity.operation_type_modifyOrAdd, 0));
		AlarmSetActivity set = Robolectric.buildActivity(AlarmSetActivity.class, it).setup().get();
		// Dragging one item raises the hour by one, so the expected hour is alarm(4, "") when the
		// alarm was created 3 hours ahead.
		drag(set.findViewById(R.id.alarm_hour_wheel), 1);
		((EditText) set.findViewById(R.id.alarm_label_edit)).setText("新");
		set.findViewById(R.id.title_right_btn).performClick();

		Alarm a = Alarms.getAlarm(ctx, id);
		assertEquals(alarm(4, "").getHour(), a.getHour());
		assertEquals("新", a.getLabel());
		assertEquals(0, Alarms.getAllSnooze(ctx).size());
		assertEquals(nextTime(a), scheduled());
	}

	@Test
	public void switchingOffMovesScheduleToNextAlarmThenCancels() throws Exception {
		Alarms.addNewAlarm(ctx, alarm(1, "早"));
		Alarms.addNewAlarm(ctx, alarm(2, "晚"));
		// The theme is set before the page is built, so the rows pick up the green drawables,
		// which are checked through the resource ids they were created from.
		ThemeUtil.changeTheme(ctx, ThemeUtil.Page.Main, ThemeUtil.Theme.Green);
		ListView list = waitForRows(Robolectric.buildActivity(MainActivity.class).setup().get(), 2);
		assertEquals(R.drawable.button_edit_green,
				shadowOf(list.getChildAt(0).findViewById(R.id.alarmrow_edit_btn).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.toggle_green, shadowOf(((CompoundButton) list.getChildAt(0)
				.findViewById(R.id.alarmrow_enable_toggle)).getButtonDrawable()).getCreatedFromResId());
		// The test expects the first row and the first stored alarm to be the one-hour alarm;
		// switching it off leaves the two-hour alarm as the one scheduled.
		list.getChildAt(0).findViewById(R.id.alarmrow_enable_toggle).performClick();
		assertEquals(false, Alarms.getAllAlarms(ctx).get(0).isEnable());
		assertEquals(nextTime(alarm(2, "")), scheduled());
		list.getChildAt(1).findViewById(R.id.alarmrow_enable_toggle).performClick();
		// With no alarm enabled, nothing is left in AlarmManager.
		assertEquals(0, alarmManager.getScheduledAlarms().size());
	}

	@Test
	public void longPressAndConfirmDeletesAlarm() throws Exception {
		Alarms.addNewAlarm(ctx, alarm(1, "删"));
		int id = Alarms.getAllAlarms(ctx).get(0).getId();
		Alarms.saveSnoozeAlert(ctx, id, System.currentTimeMillis() + 60000);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = waitForRows(controller.get(), 1);
		View row = list.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		// Down, then a second of looper time so the long-press timeout fires, then up; the
		// confirmation dialog's positive button does the delete.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		idle();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, y, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, Alarms.getAllAlarms(ctx).size());
		assertEquals(0, Alarms.getAllSnooze(ctx).size());
		assertEquals(0, alarmManager.getScheduledAlarms().size());
		// The list must then reload with no rows.
		waitForRows(controller.get(), 0);
	}

	@Test
	public void repeatDaysComeBackAsText() {
		AlarmSetActivity set = addPage();
		SetRepeatsActivity repeats = child(set, R.id.alarm_repeats_row, SetRepeatsActivity.class);
		ListView days = (ListView) repeats.findViewById(R.id.setrepeats_list_view);
		shadowOf(days).populateItems();
		// Rows run from Monday to Sunday, so index 5 is Saturday and index 6 is Sunday.
		assertEquals("周六", ((TextView) days.getChildAt(5)).getText().toString());
		days.getChildAt(5).performClick();
		days.getChildAt(6).performClick();
		// Also switches on delay open, which must come back with the repeat days.
		repeats.findViewById(R.id.setrepeats_delay_open_toggle).performClick();
		back(set, repeats);
		assertEquals("周末", text(set.findViewById(R.id.alarm_repeats_text)));
		set.findViewById(R.id.title_right_btn).performClick();
		Alarm a = Alarms.getAllAlarms(ctx).get(0);
		// One bit per row position: bits 5 and 6 give 32 + 64 = 0x60.
		assertEquals(0x60, a.getDaysOfWeek().getCode());
		assertTrue(a.isDelayOpen());
	}

	@Test
	public void ringtoneChoiceIsPreviewedAndReturned() {
		AlarmSetActivity set = addPage();
		SetRingtoneActivity page = child(set, R.id.alarm_ringtone_row, SetRingtoneActivity.class);
		ViewGroup list = (ViewGroup) page.findViewById(R.id.setringtone_ringtone_list);
		// brand header, three tones, second header, three tones
		assertEquals(8, list.getChildCount());
		assertEquals("特色铃声", ((TextView) list.getChildAt(4)).getText().toString());
		// Row 1, the first tone, is marked on a new alarm.
		View first = list.getChildAt(1).findViewById(R.id.ringtoneitem_checkbox);
		assertEquals(View.VISIBLE, first.getVisibility());
		// Rows 5 to 7 hold tones 3 to 5, so row 6 is inner index 4, as asserted below.
		list.getChildAt(6).performClick();
		assertEquals(View.INVISIBLE, first.getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(6).findViewById(R.id.ringtoneitem_checkbox).getVisibility());
		// Choosing a tone also starts its preview on the shadow player.
		assertEquals(ShadowMediaPlayer.State.STARTED, preview.getState());
		back(set, page);
		assertEquals("悠扬", text(set.findViewById(R.id.alarm_ringtone_text)));
		set.findViewById(R.id.title_right_btn).performClick();
		assertEquals(4, Alarms.getAllAlarms(ctx).get(0).getRingtoneInnerIndex());
	}

	@Test
	public void ringtonePageOpenedOnSystemToneReturnsTitleOfChosenBuiltInTone() {
		// Opened on the system default alarm tone; row 2 is the second built-in tone, and its
		// title must still come back.
		SetRingtoneActivity page = Robolectric.buildActivity(SetRingtoneActivity.class, new Intent()
				.putExtra(SetRingtoneActivity.key_isSystemRingtone, true)
				.putExtra(SetRingtoneActivity.key_ringtone_uri, Settings.System.DEFAULT_ALARM_ALERT_URI)).setup().get();
		((ViewGroup) page.findViewById(R.id.setringtone_ringtone_list)).getChildAt(2).performClick();
		page.onBackPressed();
		assertEquals("清晨", shadowOf(page).getResultIntent().getStringExtra(SetRingtoneActivity.key_result_ringtone_title));
	}

	@Test
	public void closeModeChoiceIsReturned() {
		AlarmSetActivity set = addPage();
		SetModeActivity page = child(set, R.id.alarm_closemode_row, SetModeActivity.class);
		ListView modes = (ListView) page.findViewById(R.id.closemode_list_view);
		shadowOf(modes).populateItems();
		// The first mode is marked on a new alarm.
		assertEquals(View.VISIBLE, modes.getChildAt(0).findViewById(R.id.ringtoneitem_checkbox).getVisibility());
		modes.getChildAt(3).performClick();
		// Rows are laid out again after the click, which rebinds the list through
		// notifyDataSetChanged.
		shadowOf(modes).populateItems();
		assertEquals(View.INVISIBLE, modes.getChildAt(0).findViewById(R.id.ringtoneitem_checkbox).getVisibility());
		assertEquals(View.VISIBLE, modes.getChildAt(3).findViewById(R.id.ringtoneitem_checkbox).getVisibility());
		back(set, page);
		assertEquals("摇晃模式", text(set.findViewById(R.id.alarm_closemode_text)));
		set.findViewById(R.id.title_right_btn).performClick();
		assertEquals(Alarm.CloseMode.Shake, Alarms.getAllAlarms(ctx).get(0).getCloseMode());
	}
}
