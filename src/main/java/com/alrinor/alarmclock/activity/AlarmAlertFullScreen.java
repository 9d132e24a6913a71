/*
 * Base alarm screen that the other alert screens extend. onCreate reads the alarm, the preview
 * flag and the snooze count from the intent, shows the time and label, then calls the getLayoutId,
 * getPage, initViews and createReceiver hooks in that order, and registers the receiver for the
 * snooze, dismiss and killed broadcasts. The static snoozeScreen, dismissScreen and
 * dismissWithOptions act on a given screen, so listeners and receivers outside the class can drive
 * it. Subclasses can start a hint pager through startHintCycle; it flips every two seconds until
 * onDestroy removes the callback.
 */
package com.alrinor.alarmclock.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alrinor.alarmclock.R;
import com.alrinor.dataclass.Alarm;
import com.alrinor.dataclass.Alarms;
import com.alrinor.util.AlarmUtil;
import com.alrinor.util.ThemeUtil;

import java.util.Calendar;

import unnamed.FullScreenAlarmReceiver;
import unnamed.FullScreenDismissListener;
import unnamed.FullScreenSnoozeListener;

/**
 * 闹钟提醒界面（全屏，可显示在锁屏之上），也是各提醒界面的基类：读取闹钟，监听静音、关闭和超时广播，
 * 静音或关闭闹钟。作为预览打开（key_isPreview）时不改动已保存的闹钟和静音。
 */
public class AlarmAlertFullScreen extends Activity {

	/**
	 * Public so the outside listener and receiver classes can read it. It is used without a null
	 * check, so the intent must carry Alarms.ALARM_INTENT_EXTRA.
	 */
	public Alarm mAlarm;
	private boolean isPreview;
	// 本次是第几次响（静音触发时为已静音次数）
	private int snoozeCount;
	private BroadcastReceiver alarmReceiver;

	protected ViewPager hintPager;
	protected Handler hintHandler;
	private Runnable hintCycle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAlarm = getIntent().getParcelableExtra(Alarms.ALARM_INTENT_EXTRA);
		isPreview = getIntent().getBooleanExtra(AlarmSetActivity.key_isPreview, false);
		// Defaults to 1 when the intent has no count.
		snoozeCount = getIntent().getIntExtra(Alarms.SNOOZE_COUNT, 1);
		// These flags let the screen appear over the lock screen, wake the display and keep it on
		// while the alarm rings.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Every subclass layout must contain root_view, alert_time and alert_label, because they
		// are looked up right after this call.
		setContentView(getLayoutId());
		findViewById(R.id.root_view).setBackgroundResource(
				ThemeUtil.getCurrentResource(this, getPage()).get(ThemeUtil.MyTheme.bg));
		// Only the hour and minute of the current calendar are replaced before formatting.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, mAlarm.getHour());
		c.set(Calendar.MINUTE, mAlarm.getMinutes());
		((TextView) findViewById(R.id.alert_time)).setText(Alarms.formatTime(this, c));
		((TextView) findViewById(R.id.alert_label)).setText(mAlarm.getLabelOrDefaultLabel());
		// Views are set up before the receiver is created and registered, so no broadcast reaches
		// the screen before initViews has run.
		initViews();
		alarmReceiver = createReceiver();
		IntentFilter filter = new IntentFilter(Alarms.ALARM_SNOOZE_ACTION);
		filter.addAction(Alarms.ALARM_DISMISS_ACTION);
		filter.addAction(Alarms.ALARM_KILLED);
		registerReceiver(alarmReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(alarmReceiver);
		// hintCycle is set only by startHintCycle, so screens without hints skip this step.
		if (hintCycle != null) {
			hintHandler.removeCallbacks(hintCycle);
		}
		super.onDestroy();
	}

	protected int getLayoutId() {
		return R.layout.alarm_alert_full_screen;
	}

	protected ThemeUtil.Page getPage() {
		return ThemeUtil.Page.AlarmAlert;
	}

	protected BroadcastReceiver createReceiver() {
		return new FullScreenAlarmReceiver(this);
	}

	/**
	 * Default buttons. An override replaces both listeners, so it must look up its own buttons.
	 */
	protected void initViews() {
		findViewById(R.id.alert_snooze_btn).setOnClickListener(new FullScreenSnoozeListener(this));
		findViewById(R.id.alert_dismiss_btn).setOnClickListener(new FullScreenDismissListener(this));
	}

	/**
	 * 提示轮换：hints 的各项放进 ViewPager，task 每2秒经 handler 翻页
	 */
	protected void startHintCycle(final String[] hints, Handler handler, final Runnable task) {
		// Any subclass calling this needs alert_hint_pager in its layout.
		hintPager = (ViewPager) findViewById(R.id.alert_hint_pager);
		hintPager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return hints.length;
			}

			// Each page is added to the container here. isViewFromObject then works because the
			// returned object is that same view.
			public Object instantiateItem(View container, int position) {
				TextView page = new TextView(AlarmAlertFullScreen.this);
				page.setText(hints[position]);
				page.setTextSize(20);
				page.setGravity(Gravity.CENTER);
				((ViewPager) container).addView(page);
				return page;
			}

			public void destroyItem(View container, int position, Object page) {
				((ViewPager) container).removeView((View) page);
			}

			public boolean isViewFromObject(View view, Object page) {
				return view == page;
			}
		});
		hintHandler = handler;
		// The runnable reposts itself after each run, so the task repeats every 2000 ms until
		// onDestroy removes it. The first run also waits 2000 ms.
		hintCycle = new Runnable() {
			public void run() {
				task.run();
				hintHandler.postDelayed(this, 2000);
			}
		};
		hintHandler.postDelayed(hintCycle, 2000);
	}

	/**
	 * 静音：5分钟后再响；预览或已静音 Alarms.DELAY_MAX_NUMBER_OF_TIMES 次时改为关闭
	 */
	public static void snoozeScreen(AlarmAlertFullScreen screen) {
		// A preview never schedules a snooze. A count equal to or above
		// Alarms.DELAY_MAX_NUMBER_OF_TIMES also turns the press into a dismiss.
		if (screen.isPreview || screen.snoozeCount >= Alarms.DELAY_MAX_NUMBER_OF_TIMES) {
			dismissScreen(screen, false);
			return;
		}
		// The screen finishes only after AlarmUtil.snooze has been called for this alarm.
		AlarmUtil.snooze(screen, screen.mAlarm);
		screen.finish();
	}

	/**
	 * killed 为 true（已超时或来电）时保留通知，服务已自行停止
	 */
	public static void dismissScreen(AlarmAlertFullScreen screen, boolean killed) {
		// keepNotification mirrors killed, and the service is always asked to stop.
		dismissWithOptions(screen, killed, true);
	}

	/**
	 * 关闭界面；isStopService 为 false 时不停止服务（新的闹钟正要响）。非预览时清掉该闹钟的静音记录
	 */
	public static void dismissWithOptions(AlarmAlertFullScreen screen, boolean keepNotification,
			boolean isStopService) {
		if (!screen.isPreview) {
			// Skipped for previews, so testing an alarm does not clear its saved snooze.
			AlarmUtil.clearSnoozeByAlarmId(screen, screen.mAlarm.getId());
		}
		// Also runs for previews, with the options passed straight through.
		AlarmUtil.dismiss(screen.mAlarm.getId(), screen, keepNotification, isStopService);
	}
}
