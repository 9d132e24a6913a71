/*
 * Drives the main activity under Robolectric with Beijing preset as the current city, so startup
 * never stops to ask for one. Each test goes through launch(), which waits until the page
 * indicator holds its two titles. Tests then check through shownPage(), which requires the
 * indicator and MainActivity.getCurrentPage to agree, or feed synthetic swipes into the ViewFlow.
 * The clock tests write the system 12/24-hour setting before launching. The weather tests rely on
 * standin.ClockServer being started, or started and stopped, before the activity asks for weather.
 */
package com.alrinor.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.alrinor.AlrinorPreferences;
import com.alrinor.alarmclock.activity.AlarmSetActivity;
import com.alrinor.alarmclock.activity.MainActivity;
import com.alrinor.alarmclock.activity.SettingActivity;
import com.alrinor.alarmclock.widget.TitleFlowIndicator;
import com.alrinor.alarmclock.widget.ViewFlow;
import com.alrinor.dataclass.AlrinorCityData;
import com.alrinor.util.ThemeUtil;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main page with its ViewFlow, title indicator, buttons and the weather clock page. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

	private Context context;

	@Before
	public void setUp() {
		// The same application context is shared by the preferences written here and by every
		// activity that launch() builds, so the settings below are in place before any onCreate
		// runs.
		context = RuntimeEnvironment.getApplication();
		// Marking the city reminder as not needed keeps MainActivity from prompting for a city,
		// which would get in the way of the page and button checks.
		AlrinorPreferences.setNotNeedRemindUserSelectCity(context);
		AlrinorCityData city = new AlrinorCityData();
		city.provinceName = "北京";
		city.cityName = "北京";
		city.cityId = "101010100";
		city.regionId = "101010100";
		AlrinorPreferences.setCurrentCity(context, city);
	}

	/**
	 * Polls the condition up to 200 times, each round sleeping 20 ms of real time and advancing
	 * the main looper by 20 ms, which gives background work and posted UI updates about four
	 * seconds of each. The last assertTrue re-evaluates the condition, so a condition that turns
	 * true on the final round still passes.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue("condition not reached", condition.call());
	}

	private static ActivityController<MainActivity> launch() throws Exception {
		// setup() runs create, start and resume, but the indicator titles are not all present at
		// that point, so the controller is handed back only after both title views exist.
		final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> indicator(controller.get()).getChildCount() == 2);
		return controller;
	}

	private static TitleFlowIndicator indicator(Activity a) {
		return (TitleFlowIndicator) a.findViewById(R.id.viewflowindic);
	}

	/** Page shown by the indicator, checked against the activity's own current page. */
	private static int shownPage(MainActivity a) {
		TitleFlowIndicator ind = indicator(a);
		// Takes page 0 if its title is selected and page 1 otherwise. The next assertion then
		// requires exactly one of the two titles to be selected, so a state with both or neither
		// selected fails instead of quietly reading as page 1.
		int page = ind.getChildAt(0).isSelected() ? 0 : 1;
		assertTrue(ind.getChildAt(page).isSelected() != ind.getChildAt(1 - page).isSelected());
		assertEquals(page, MainActivity.getCurrentPage(a));
		return page;
	}

	/**
	 * Sends a horizontal drag across mid-height: a DOWN at fromX, four MOVEs at quarter steps
	 * spaced 10 ms apart, and an UP at toX 50 ms after the DOWN. With a width of 480, going from
	 * 0.9 to 0.1 of the width gives 432, then moves at 336, 240, 144 and 48, then UP at 48.
	 */
	private static void swipe(ViewFlow flow, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = flow.getHeight() / 2f;
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 4; i++) {
			flow.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 4, y, 0));
		}
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void mainPageShowsTitlesAndSwitchesPages() throws Exception {
		// The theme is written before launch so that MainActivity reads Red when it builds its
		// root background; the colour assertion below depends on this order.
		ThemeUtil.changeTheme(context, ThemeUtil.Page.Main, ThemeUtil.Theme.Red);
		MainActivity a = launch().get();
		TitleFlowIndicator ind = indicator(a);
		assertEquals("天气时钟", ((TextView) ind.getChildAt(0)).getText().toString());
		assertEquals("闹钟列表", ((TextView) ind.getChildAt(1)).getText().toString());
		assertEquals(0, shownPage(a));
		assertEquals(context.getResources().getColor(R.color.bg_red),
				((android.graphics.drawable.ColorDrawable) a.findViewById(R.id.root_view).getBackground()).getColor());

		ViewFlow flow = MainActivity.getViewFlow(a);
		// A zero width would make both swipes zero-length drags, so this proves layout has
		// happened first.
		assertTrue(flow.getWidth() > 0);
		// Dragging from right to left moves on to the alarm-list page; the reverse drag brings
		// back page 0.
		swipe(flow, flow.getWidth() * 0.9f, flow.getWidth() * 0.1f);
		assertEquals(1, shownPage(a));
		swipe(flow, flow.getWidth() * 0.1f, flow.getWidth() * 0.9f);
		assertEquals(0, shownPage(a));
		flow.setSelection(1);
		assertEquals(1, shownPage(a));
		// After setSelection(1), the flow scrolls exactly one page width, meaning pages are laid
		// out one flow-width apart.
		assertEquals(flow.getWidth(), flow.getScrollX());
	}

	@Test
	public void buttonsOpenTheirPagesAndAddReturnsToAlarmList() throws Exception {
		ActivityController<MainActivity> controller = launch();
		MainActivity a = controller.get();
		a.findViewById(R.id.main_homepage_button).performClick();
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, home.getAction());
		assertEquals(AlrinorPreferences.getLinkUrl(a), home.getDataString());
		a.findViewById(R.id.main_setting_button).performClick();
		assertEquals(SettingActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.main_add_widget).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(AlarmSetActivity.class.getName(), add.intent.getComponent().getClassName());
		// The activity is paused and stopped before the result arrives, as happens when the alarm
		// screen covers it. After it resumes, it must switch to the alarm-list page on its own,
		// which waitFor gives time to settle.
		controller.pause().stop();
		shadowOf(a).receiveResult(add.intent, Activity.RESULT_OK, null);
		controller.restart().start().resume();
		waitFor(() -> MainActivity.getCurrentPage(a) == 1 && indicator(a).getChildAt(1).isSelected());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		MainActivity a = launch().get();
		// The first press only shows the exit hint toast and leaves the activity running.
		a.onBackPressed();
		assertEquals("再次按返回键退出！", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// Waiting 2.1 s lets the first press fall outside the two-second window. The next press
		// therefore only re-arms the hint, and the third press, coming straight after it, is the
		// one that finishes.
		Thread.sleep(2100);
		a.onBackPressed();
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void clockPageShowsTimeIn24And12HourModes() throws Exception {
		for (String mode : new String[] { "24", "12" }) {
			// The 12/24 choice goes into system settings before each launch, so each pass of the
			// loop builds a fresh activity that reads the new mode.
			Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, mode);
			MainActivity a = launch().get();
			TextView time = (TextView) a.findViewById(R.id.digitalClock_text);
			TextView amPm = (TextView) a.findViewById(R.id.digital_clock_ampm);
			long now = System.currentTimeMillis();
			String expected = DateFormat.format("24".equals(mode) ? "kk:mm" : "h:mm", now).toString();
			// The clock may have been drawn in the minute before now was read, so the previous
			// minute's text is accepted too. For example, drawn at 08:59:59.9 and read at
			// 09:00:00.1, the view shows 08:59.
			String expected2 = DateFormat.format("24".equals(mode) ? "kk:mm" : "h:mm", now - 60000).toString();
			String shown = time.getText().toString();
			assertTrue(shown, shown.equals(expected) || shown.equals(expected2));
			assertEquals("12".equals(mode) ? View.VISIBLE : View.GONE, amPm.getVisibility());
			if ("12".equals(mode)) {
				// In 12-hour mode, the AM/PM label must equal the default locale's marker for the
				// current half of the day, indexed by Calendar.AM_PM (0 for AM, 1 for PM).
				assertEquals(new java.text.DateFormatSymbols().getAmPmStrings()[
						java.util.Calendar.getInstance().get(java.util.Calendar.AM_PM)], amPm.getText().toString());
			}
			assertEquals(DateFormat.format("EEEE", now).toString(),
					((TextView) a.findViewById(R.id.main_clock_week)).getText().toString());
			assertEquals(DateFormat.format("yyyy/MM/dd", now).toString(),
					((TextView) a.findViewById(R.id.main_clock_date)).getText().toString());
		}
	}

	@Test
	public void clockPageKeepsNoSettingsObserverOnceClosed() throws Exception {
		ActivityController<MainActivity> controller = launch();
		// The resolver is taken from the clock view's own context, the one an observer would have
		// been registered on, so that the emptiness check looks in the right place.
		ContentResolver resolver = controller.get().findViewById(R.id.main_clock_date).getContext().getContentResolver();
		controller.pause().stop().destroy();
		// Once destroy has run, no observer may remain on the system settings URI; a leftover one
		// would keep a dead activity reachable through the resolver.
		assertTrue(shadowOf(resolver).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
	}

	@Test
	public void clockPageShowsWeatherOfCurrentCity() throws Exception {
		standin.ClockServer server = standin.ClockServer.start();
		try {
			MainActivity a = launch().get();
			final TextView city = (TextView) a.findViewById(R.id.main_weather_city);
			// The city name is filled in only when the weather reply arrives, so non-empty text
			// marks the end of the load.
			waitFor(() -> city.getText().length() > 0);
			assertEquals("北京", city.getText().toString());
			// The temperature text is a range built around the separator "°C ~ " between the low
			// and the high value.
			assertTrue(((TextView) a.findViewById(R.id.main_weather_temperature)).getText().toString().contains("°C ~ "));
			int icon = shadowOf(((ImageView) a.findViewById(R.id.main_weather_icon)).getDrawable()).getCreatedFromResId();
			// A positive resource id other than w_unkown means the reply's weather code was mapped
			// to a real icon.
			assertTrue(icon != R.drawable.w_unkown && icon > 0);
		} finally {
			server.stop();
		}
	}

	@Test
	public void serviceDownShowsUnknownWeatherIcon() throws Exception {
		// started and stopped: the proxy setting points at a closed port
		standin.ClockServer.start().stop();
		MainActivity a = launch().get();
		final ImageView icon = (ImageView) a.findViewById(R.id.main_weather_icon);
		// On failure the icon is still set, to the unknown picture, while the city text stays
		// empty, so waiting for any drawable is enough to know the load has ended.
		waitFor(() -> icon.getDrawable() != null);
		assertEquals(R.drawable.w_unkown, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals("", ((TextView) a.findViewById(R.id.main_weather_city)).getText().toString());
	}
}
