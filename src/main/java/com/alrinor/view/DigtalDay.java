/*
 * A TextView whose updates come from a DayTicker runnable and a DayObserver settings listener,
 * which reach its fields through the static accessors. Both constructors run init, which creates
 * calendar and the observer, so the observer registered on attach is never null. Each attach
 * registers the observer, creates a Handler on the attaching thread and runs the ticker once.
 * Detaching sets detached, which is readable through isDetached, and unregisters the observer.
 */
package com.alrinor.view;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

import unnamed.DayObserver;
import unnamed.DayTicker;

public class DigtalDay extends TextView {

	/** 系统间设置监听 */
	private DayObserver settingsObserver;
	
	/**
	 * Created in init only when still null. It is public, so outside code may set or share it.
	 */
	public Calendar calendar;
	private final String dayPattern ="dd";

	
	/**
	 * Reset to false at the start of every attach, before the ticker first runs.
	 */
	private boolean detached = false;
	
	//当前时间更新者
	private Runnable ticker;
    //Handler for enabling ticker to interact with UI
    private Handler handler;

	/** 供监听器类访问的方法 */
	public static boolean isDetached(DigtalDay day) {
		return day.detached;
	}

	public static Runnable getTicker(DigtalDay day) {
		return day.ticker;
	}

	public static Handler getHandler(DigtalDay day) {
		return day.handler;
	}

	public static void refresh(DigtalDay day) {
		day.refresh();
	}
    
	public DigtalDay(Context context) {
		super(context);
		init(context);
	}
	
	public DigtalDay(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
        context.getResources();
        //设置时间
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        settingsObserver = new DayObserver(this);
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
		// Each attach replaces the Handler and ticker, and the new Handler is bound to the
		// attaching thread.
		handler = new Handler();
		ticker = new DayTicker(this);
		// Called directly rather than posted, so the first update happens inside
		// onAttachedToWindow.
		ticker.run();
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The flag is set before the observer is unregistered.
		detached = true;
		getContext().getContentResolver().unregisterContentObserver(settingsObserver);
	}

	
}
