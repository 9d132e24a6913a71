/*
 * A TextView whose updates come from a MonthTicker runnable and a MonthObserver settings listener,
 * which use the static accessors to read detached, ticker and handler and to call refresh. init
 * runs from both constructors and creates calendar and the observer before any attach. Each attach
 * registers the observer, makes a fresh Handler on the attaching thread and runs the ticker once.
 * Detaching sets detached and unregisters the observer that attaching registered.
 */
package com.alrinor.view;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

import unnamed.MonthObserver;
import unnamed.MonthTicker;

public class DigtalMonth extends TextView {

	/**
	 * Starts false and is set back to false on every attach, so a reattached view reports itself
	 * as live.
	 */
	private boolean detached = false;
	
	/** 系统间设置监听 */
	private MonthObserver settingsObserver;
	
	/**
	 * Public and created in init only if it is still null.
	 */
	public Calendar calendar;
	private final String monthPattern="";
	//当前时间更新者
	private Runnable ticker;
    //Handler for enabling ticker to interact with UI
    private Handler handler;

	/** 供监听器类访问的方法 */
	public static boolean isDetached(DigtalMonth month) {
		return month.detached;
	}

	public static Runnable getTicker(DigtalMonth month) {
		return month.ticker;
	}

	public static Handler getHandler(DigtalMonth month) {
		return month.handler;
	}

	public static void refresh(DigtalMonth month) {
		month.refresh();
	}
	
	public DigtalMonth(Context context) {
		super(context);
		init(context);
	}

	public DigtalMonth(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
        context.getResources();
        //设置时间
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        settingsObserver = new MonthObserver(this);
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
		// Each attach replaces the Handler and ticker. The Handler is bound to whichever thread
		// attaches the view.
		handler = new Handler();
		ticker = new MonthTicker(this);
		// The first tick runs synchronously during attach instead of being posted.
		ticker.run();
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Set after super returns and before the observer is unregistered.
		detached = true;
		getContext().getContentResolver().unregisterContentObserver(settingsObserver);
	}
	
}
