/*
 * A TextView whose updates come from a YearMonthDayTicker runnable and a YearMonthDayObserver
 * settings listener, which use the static accessors to read detached, ticker and handler and to
 * call refresh. Both constructors call init, so calendar and the observer exist before the view
 * can be attached. Each attach registers the observer, creates a new Handler on the attaching
 * thread and runs the ticker once immediately. Detaching marks the view detached and unregisters
 * that observer.
 */
package com.alrinor.view;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

import unnamed.YearMonthDayObserver;
import unnamed.YearMonthDayTicker;

public class DigtalYearMonthDay extends TextView {

	/**
	 * Reset to false on every attach. The ticker can read it through isDetached.
	 */
	private boolean detached = false;
	
	/** 系统间设置监听 */
	private YearMonthDayObserver settingsObserver;
	
	/**
	 * Public. init creates it only when it is still null.
	 */
	public Calendar calendar;
	private final String datePattern = "yyyy/MM/dd";
	//当前时间更新者
	private Runnable ticker;
    //Handler for enabling ticker to interact with UI
    private Handler handler;

	/** 供监听器类访问的方法 */
	public static boolean isDetached(DigtalYearMonthDay day) {
		return day.detached;
	}

	public static Runnable getTicker(DigtalYearMonthDay day) {
		return day.ticker;
	}

	public static Handler getHandler(DigtalYearMonthDay day) {
		return day.handler;
	}

	public static void refresh(DigtalYearMonthDay day) {
		day.refresh();
	}
	
	public DigtalYearMonthDay(Context context) {
		super(context);
		init(context);
	}

	public DigtalYearMonthDay(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
        context.getResources();
        //设置时间
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        settingsObserver = new YearMonthDayObserver(this);
        refresh();
    }
	
	private void refresh() {
	}
	
	protected void onAttachedToWindow() {
		detached = false;
		super.onAttachedToWindow();
		// Registered while attached only, as DigitalClock does, so a detached view is not kept.
		getContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, settingsObserver);
		// A new Handler and ticker replace the previous pair on each attach, and the Handler is
		// tied to the thread that attaches the view.
		handler = new Handler();
		ticker = new YearMonthDayTicker(this);
		// Runs synchronously here, so the first update happens inside onAttachedToWindow.
		ticker.run();
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Set after super returns and before the observer is unregistered.
		detached = true;
		getContext().getContentResolver().unregisterContentObserver(settingsObserver);
	}

	
}
