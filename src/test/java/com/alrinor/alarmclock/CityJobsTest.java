/*
 * Tests how the current city is chosen: through the prompt MainActivity shows on first launch
 * (default, located or picked by hand in CitySetActivity) and through the city settings page (grid
 * of collected cities, deletion, locating, the horizontal drawer). Each test starts with no
 * collected cities and with fine location granted. Location tests set a last known GPS fix and run
 * ClockServer around the work, stopping it in finally. waitFor alternates real sleeps with
 * main-looper time so that both background threads and posted tasks make progress.
 */
package com.alrinor.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alrinor.Alrinor;
import com.alrinor.AlrinorPreferences;
import com.alrinor.alarmclock.activity.CitySetActivity;
import com.alrinor.alarmclock.activity.MainActivity;
import com.alrinor.common.DBOpenHelper;
import com.alrinor.dataclass.AlrinorCityData;
import com.alrinor.dataclass.CityList;
import com.alrinor.util.BaiduLocationTask;
import com.alrinor.util.LocationTask;
import com.alrinor.view.WrapSlidingDrawer;

import java.time.Duration;
import java.util.concurrent.Callable;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import standin.ClockServer;

/** The first-run city prompt and the city settings page. */
@RunWith(RobolectricTestRunner.class)
public class CityJobsTest {
	/**
	 * The context is the Robolectric application, created again for each test.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// the database helper is a process-wide singleton: start every test with no collected city
		DBOpenHelper.getDBOpenHelper(ctx).getWritableDatabase().execSQL("delete from CITY_COLLECT");
		// Granted for every test; citySet_locateWithLocationOffExplains still reaches its message
		// because it switches the providers off instead.
		shadowOf((Application) ctx).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/**
	 * Allows up to 300 rounds of 20 ms real sleep plus 50 ms of looper time, about 6 s real and 15
	 * s looper, and then fails with a message if the condition is still false.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// the location client scans again every 5 s of (looper) time
		for (int i = 0; i < 300 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue("condition not reached", condition.call());
	}

	/** The device's last known GPS position. */
	private void placeDevice(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// A 35 m accuracy and the current time describe a fresh, fine fix; the provider is also
		// enabled so it reports as on.
		l.setAccuracy(35);
		l.setTime(System.currentTimeMillis());
		ShadowLocationManager lm = shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE));
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/**
	 * The city is added to the collected list and also made current, so the last city collected is
	 * the current one.
	 */
	private void collect(String province, String name, String id) {
		AlrinorCityData city = new AlrinorCityData();
		city.provinceName = province;
		city.cityName = name;
		city.cityId = id;
		CityList list = new CityList();
		list.addCollectCity(ctx, city);
		AlrinorPreferences.setCurrentCity(ctx, city);
	}

	/**
	 * Waits until the adapter count and the laid-out children both equal cells; in these tests
	 * there is one more cell than collected cities, e.g. two cities give 3.
	 */
	private static GridView grid(CitySetActivity set, int cells) throws Exception {
		GridView grid = set.findViewById(R.id.city_grid);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == cells && grid.getChildCount() == cells);
		return grid;
	}

	private static TextView cell(GridView grid, int position) {
		// Each grid child keeps its text view in its tag.
		return (TextView) grid.getChildAt(position).getTag();
	}

	private static void tap(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, 0);
	}

	private static void longPress(GridView grid, int position) {
		// Calls the long-click listener directly, with no touch sequence;
		// citySet_longPressOnOtherCityOnlyAsks covers real touches.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, 0);
	}

	/** The city prompt, whichever dialog (the update prompt too) came last. */
	private static Dialog prompt() {
		for (Dialog prompt : ShadowDialog.getShownDialogs())
			if (prompt.isShowing() && prompt.findViewById(R.id.dia_btn_location) != null)
				return prompt;
		throw new AssertionError("no city prompt");
	}

	@Test
	public void firstLaunchPrompt_defaultCityIsStoredAndPromptDoesNotReturn() {
		Robolectric.buildActivity(MainActivity.class).setup();
		Dialog prompt = prompt();
		Button byDefault = prompt.findViewById(R.id.dia_btn_default);
		// The default button names the city it stores.
		assertEquals("默认城市(北京)", byDefault.getText().toString());
		byDefault.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(prompt.isShowing());
		AlrinorCityData current = AlrinorPreferences.getCurrentCity(ctx);
		assertEquals("北京", current.cityName);
		assertEquals("101010100", current.cityId);
		// Launching again with a city already set must show no new dialog.
		int shown = ShadowDialog.getShownDialogs().size();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void firstLaunchPrompt_locateShowsCityAndNextTapStoresIt() throws Exception {
		placeDevice(23.13, 113.27);
		ClockServer server = ClockServer.start();
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			Dialog prompt = prompt();
			Button locate = prompt.findViewById(R.id.dia_btn_location);
			locate.performClick();
			// The first tap only locates: the button then names the located city and the prompt
			// stays open.
			waitFor(() -> "使用 定位城市(广州)".equals(locate.getText().toString()));
			assertTrue(prompt.isShowing());

			// The second tap stores the located city and closes the prompt.
			locate.performClick();
			assertFalse(prompt.isShowing());
			AlrinorCityData current = AlrinorPreferences.getCurrentCity(ctx);
			assertEquals("广东", current.provinceName);
			assertEquals("广州", current.cityName);
			assertEquals("101280101", current.cityId);
		} finally {
			server.stop();
		}
	}

	@Test
	public void firstLaunchPrompt_locateWithNoPositionFailsAndMainPageStillLoads() throws Exception {
		// The provider is on but has no last known fix, so locating has to fail.
		shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ClockServer server = ClockServer.start();
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			Dialog prompt = prompt();
			Button locate = prompt.findViewById(R.id.dia_btn_location);
			locate.performClick();
			waitFor(() -> "定位失败...".equals(ShadowToast.getTextOfLatestToast()));
			// After the failure, the button returns to its plain label and can be tapped again.
			assertEquals("定位城市", locate.getText().toString());
			assertTrue(locate.isClickable());

			prompt.findViewById(R.id.dia_btn_default).performClick();
			// Choosing the default after a failed attempt must still load the main page's weather
			// city.
			waitFor(() -> main.findViewById(R.id.main_weather_city) != null
					&& "北京".equals(((TextView) main.findViewById(R.id.main_weather_city)).getText().toString()));
		} finally {
			server.stop();
		}
	}

	@Test
	public void firstLaunchPrompt_byHandAddsAreaThroughWheelsAndTappedAreaBecomesCurrent() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog prompt = prompt();
		prompt.findViewById(R.id.dia_btn_manual).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// MainActivity opens CitySetActivity for a result with request code 44.
		assertEquals(44, started.requestCode);
		CitySetActivity set = Robolectric.buildActivity(CitySetActivity.class, started.intent).setup().get();
		// No cities are collected yet, so the grid has one cell.
		grid(set, 1);

		// 江苏 / 苏州 / 常熟
		((WheelView) set.findViewById(R.id.city_province_wheel)).setCurrentItem(2);
		((WheelView) set.findViewById(R.id.city_city_wheel)).setCurrentItem(1);
		((WheelView) set.findViewById(R.id.city_area_wheel)).setCurrentItem(1);
		Button add = set.findViewById(R.id.city_add_btn);
		add.performClick();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		GridView grid = grid(set, 2);
		assertEquals("常熟", cell(grid, 0).getText().toString());
		// Adding the same area a second time is refused with a toast.
		add.performClick();
		assertEquals("所选地址已经添加过", ShadowToast.getTextOfLatestToast());

		// Tapping a collected cell finishes the page with RESULT_OK and the chosen area.
		tap(grid, 0);
		assertTrue(set.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
		Intent result = shadowOf(set).getResultIntent();
		// The current city is cleared so the check below proves that the result handling stored
		// the area, and that it showed no new prompt.
		AlrinorPreferences.setCurrentCity(ctx, new AlrinorCityData());
		int shown = ShadowDialog.getShownDialogs().size();
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
		AlrinorCityData current = AlrinorPreferences.getCurrentCity(ctx);
		assertEquals("常熟", current.regionName);
		assertEquals("101190402", current.regionId);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void citySet_gridMarksCurrentAndLongPressDeletesOnlyOthers() throws Exception {
		collect("北京", "北京", "101010100");
		collect("上海", "上海", "101020100");
		CitySetActivity set = Robolectric.buildActivity(CitySetActivity.class).setup().get();
		GridView grid = grid(set, 3);
		// The city collected last is current; it sits first and uses the current-item drawable.
		assertEquals("上海", cell(grid, 0).getText().toString());
		assertEquals(R.drawable.city_item_current, shadowOf(cell(grid, 0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.city_item_normal, shadowOf(cell(grid, 1).getBackground()).getCreatedFromResId());

		// Long-pressing the current city is refused; long-pressing another city asks, and
		// confirming leaves two cells.
		longPress(grid, 0);
		assertEquals("当前城市不能删除", ShadowToast.getTextOfLatestToast());
		longPress(grid, 1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除北京吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		grid = grid(set, 2);
		assertEquals("上海", cell(grid, 0).getText().toString());
	}

	@Test
	public void citySet_longPressOnOtherCityOnlyAsks() throws Exception {
		collect("北京", "北京", "101010100");
		collect("上海", "上海", "101020100");
		CitySetActivity set = Robolectric.buildActivity(CitySetActivity.class).setup().get();
		GridView grid = grid(set, 3);
		View other = grid.getChildAt(1);
		float x = other.getLeft() + other.getWidth() / 2f, y = other.getTop() + other.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding for 1 s of looper time is longer than the platform long-press timeout, so the
		// release must not also count as a tap that closes the page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(set.isFinishing());
	}

	@Test
	public void citySet_horizontalDrawerIsMeasuredHandleBesideContent() {
		// Horizontal orientation with a 10 px offset; handle and content are found by these ids
		// when inflation finishes.
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.orientation, "horizontal")
				.addAttribute(android.R.attr.topOffset, "10px")
				.addAttribute(android.R.attr.handle, "@id/city_drawer_handle")
				.addAttribute(android.R.attr.content, "@id/city_drawer_content").build();
		// The subclass exposes the protected onFinishInflate, which a normal inflation would call.
		var drawer = new WrapSlidingDrawer(ctx, attrs) { void inflated() { onFinishInflate(); } };
		View handle = new View(ctx), content = new View(ctx);
		handle.setId(R.id.city_drawer_handle);
		content.setId(R.id.city_drawer_content);
		drawer.addView(handle, 30, 40);
		drawer.addView(content, 100, 200);
		drawer.inflated();
		int most = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
		drawer.measure(most, most);
		// Width is offset plus handle plus content, e.g. 10 + 30 + 100 = 140 if the children
		// measure at their layout sizes.
		assertEquals(10 + handle.getMeasuredWidth() + content.getMeasuredWidth(), drawer.getMeasuredWidth());
	}

	@Test
	public void citySet_locateAddsLocatedCityAndReturnsIt() throws Exception {
		placeDevice(39.96, 116.30);
		ClockServer server = ClockServer.start();
		try {
			CitySetActivity set = Robolectric.buildActivity(CitySetActivity.class).setup().get();
			TextView located = set.findViewById(R.id.city_location_text);
			located.performClick();
			// Tapping the located text before any fix only warns.
			assertEquals("请先定位！", ShadowToast.getTextOfLatestToast());

			set.findViewById(R.id.city_location_btn).performClick();
			waitFor(() -> "海淀".equals(located.getText().toString()));
			// Tapping the located area returns it, makes it current and puts it first in the
			// collected list.
			located.performClick();

			assertTrue(set.isFinishing());
			AlrinorCityData city = (AlrinorCityData) shadowOf(set).getResultIntent().getSerializableExtra(Alrinor.CITY_NAME);
			assertEquals("101010200", city.cityId);
			assertEquals("101010200", AlrinorPreferences.getCurrentCity(ctx).cityId);
			CityList collected = new CityList();
			collected.findFromDB(ctx);
			assertEquals("海淀", collected.getList().get(0).cityName);
		} finally {
			server.stop();
		}
	}

	@Test
	public void locatingAgainBeforeAFixLeavesNoClientScanning() throws Exception {
		placeDevice(23.13, 113.27);
		// Counts postGetLocation calls; both overlapping requests must end.
		int[] ended = { 0 };
		LocationTask.LocationTaskListener listener = new LocationTask.LocationTaskListener() {
			public void preGetLocation() {
			}

			public void postGetLocation(Boolean located) {
				ended[0]++;
			}
		};
		BaiduLocationTask.getCurrentLocation(ctx, listener, new AlrinorCityData());
		BaiduLocationTask.getCurrentLocation(ctx, listener, new AlrinorCityData());
		waitFor(() -> ended[0] == 2);
		// Six seconds is longer than the 5 s rescan period, so any client still scanning would
		// have a task pending; Duration.ZERO means none is queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void citySet_locateWithLocationOffExplains() {
		ShadowLocationManager lm = shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE));
		// With both providers off, locating shows the location-off string instead of trying.
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		CitySetActivity set = Robolectric.buildActivity(CitySetActivity.class).setup().get();
		set.findViewById(R.id.city_location_btn).performClick();
		assertEquals(ctx.getString(R.string.city_location_off), ShadowToast.getTextOfLatestToast());
	}
}
