/*
 * Shows the current time in a child TextView, in 24-hour or 12-hour form according to the system
 * setting, with an AM/PM helper that is visible only in 12-hour mode. Setup happens in
 * onFinishInflate, so the view must be inflated from a layout that contains digitalClock_text
 * before it is attached. While attached, it listens for time tick, time-changed and time zone
 * broadcasts through ClockTimezoneReceiver, and for system settings changes through
 * ClockTimeObserver. Both helpers reach back into the clock through the static accessors, and the
 * attached flag pairs registration with unregistration.
 */
package com.alrinor.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.alarmclock.R;
import com.alrinor.dataclass.Alarms;

import java.util.Calendar;

import unnamed.AmPmHolder;
import unnamed.ClockTimeObserver;
import unnamed.ClockTimezoneReceiver;

public class DigitalClock extends LinearLayout {
    private String format;

    private final Handler handler = new Handler();
    private AmPmHolder amPmHelper;
    private Calendar calendar;
    private boolean attached;
    private TextView timeDisplay;
    private ContentObserver contentObserver;

    /**
     * When false, no broadcasts are registered, and updateTime shows whatever calendar was set
     * through setCalendar instead of the current time.
     */
    private boolean tickingEnabled = true;

    /** 供监听器类访问的方法 */
    public static Calendar setCalendar(DigitalClock clock, Calendar calendar) {
        clock.calendar = calendar;
        return calendar;
    }

    public static boolean isTickingEnabled(DigitalClock clock) {
        return clock.tickingEnabled;
    }

    public static void refreshTime(DigitalClock clock) {
        clock.updateTime();
    }

    public static Handler getHandler(DigitalClock clock) {
        return clock.handler;
    }

    public static void refreshFormat(DigitalClock clock) {
        clock.updateFormat();
    }

    public DigitalClock(Context context) {
        this(context, null);
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        // timeDisplay, amPmHelper, calendar and format are first set here, so updateTime must not
        // run before inflation finishes.
        this.timeDisplay = (TextView) this.findViewById( R.id.digitalClock_text );
        amPmHelper = new AmPmHolder(this);
        calendar = Calendar.getInstance();
        this.updateFormat();
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The attached flag stops a second attach from registering the receiver and observer
        // twice.
        if (!attached) {
            attached = true;
            if( tickingEnabled ){
            	IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_TIME_TICK);
                filter.addAction(Intent.ACTION_TIME_CHANGED);
                filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                getContext().registerReceiver(tickReceiver, filter);
            }
            contentObserver = new ClockTimeObserver(this);
            getContext().getContentResolver().registerContentObserver(
                    Settings.System.CONTENT_URI, true, contentObserver);
            // Refreshes at once so the display is current without waiting for the first tick
            // broadcast.
            updateTime();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attached) {
            attached = false;
            // tickingEnabled is checked again here so that unregistration mirrors registration.
            // Unregistering a receiver that was never registered would throw.
            if( tickingEnabled ) getContext().unregisterReceiver(tickReceiver);
            getContext().getContentResolver().unregisterContentObserver( contentObserver );
        }
    }

    private final BroadcastReceiver tickReceiver =new ClockTimezoneReceiver(this);

    private void updateTime() {
    	if( tickingEnabled ){
            calendar.setTimeInMillis(System.currentTimeMillis());
    	}
        CharSequence newTime = DateFormat.format(format, calendar);
        timeDisplay.setText(newTime);
        // Passes true for AM and false for PM.
        amPmHelper.setAmPmText( calendar.get(Calendar.AM_PM) == Calendar.AM );
    }

    private void updateFormat() {
    	
        // "h:mm" shows the hour without a leading zero, for example 9:05.
        format = Alarms.get24HourMode(getContext())?Alarms.M24:"h:mm";
        // format holds either the Alarms.M24 reference itself or the "h:mm" literal, so the
        // reference comparison tells the two modes apart.
        amPmHelper.setVisible( format != Alarms.M24 );
    }
   
}
