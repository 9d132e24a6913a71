/*
 * A TextView whose updates come from a WeekTicker runnable and a WeekObserver settings listener,
 * which reach its state through the static accessors. Both constructors call init, so calendar and
 * the observer exist before any attach. Each attach registers the observer, makes a new Handler on
 * the attaching thread and runs the ticker once straight away. Detaching sets detached, which the
 * ticker can read through isDetached, and unregisters the observer.
 */
package com.alrinor.view;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

import unnamed.WeekObserver;
import unnamed.WeekTicker;

public class DigitalWeek extends TextView {

	/**
	 * Starts false and is reset to false on every attach, so a view that is detached and then
	 * reattached reports itself as live again.
	 */
	private boolean detached = false;
	
	/** 系统间设置监听 */
	private WeekObserver settingsObserver;
	
	/**
	 * Created in init only if still null. It is public, so other code can share or replace it.
	 */
	public Calendar calendar;
	//当前时间更新者
	private Runnable ticker;
    //Handler for enabling ticker to interact with UI
    private Handler handler;

	/** 供监听器类访问的方法 */
	public static boolean isDetached(DigitalWeek week) {
		return week.detached;
	}

	public static Runnable getTicker(DigitalWeek week) {
		return week.ticker;
	}

	public static Handler getHandler(DigitalWeek week) {
		return week.handler;
	}

	public static void refresh(DigitalWeek week) {
		week.refresh();
	}
	
	public DigitalWeek(Context context) {
		super(context);
		init(context);
	}

	public DigitalWeek(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	 
	private void init(Context context) {
        context.getResources();
        //设置时间
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        settingsObserver = new WeekObserver(this);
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
		// A new Handler and ticker replace the previous ones on each attach. The Handler is bound
		// to the thread that attaches the view.
		handler = new Handler();
		ticker = new WeekTicker(this);
		// The ticker is run directly instead of posted, so the first update happens during the
		// attach call itself.
		ticker.run();
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		detached = true;
		getContext().getContentResolver().unregisterContentObserver(settingsObserver);
	}

	
	
	
	
}
