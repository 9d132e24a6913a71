/*
 * Stores alarms in the alrinor_alarm table and snoozes in the snooze table, and keeps AlarmManager
 * pointed at whichever of them fires first. Row-changing wrappers such as addNewAlarm,
 * modifyAlarm, clearAlarmSetNext, disableSnoozeAlert and saveSnoozeAlert finish by calling
 * setNextAlert. setNextAlert compares the earliest future enabled alarm from calculateNextAlarm
 * with the earliest future snooze from getNextSnooze, then schedules one of them or cancels.
 * Trigger times come from calculateAlarm, which rolls hour, minute and days of week forward from
 * the current clock. The broadcast carries the alarm as marshalled Parcel bytes plus a type flag,
 * and for snoozes also the snooze count.
 */
package com.alrinor.dataclass;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.text.format.DateFormat;
import android.util.Log;

import com.alrinor.common.DBOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Shared intent actions, extra keys and limits for scheduling alarms and snoozes, and the SQLite
 * access for the alrinor_alarm and snooze tables. Only one alert is registered with AlarmManager at
 * a time.
 */
public class Alarms {
	
    /**
     * 设置将闹钟内容保存到Bundle中
     */
	public static final String ALARM_RAW_DATA = "com.alrinor.alarmClock.intent.extra.alarm_raw";
	/**
	 * 打开闹钟
	 */
    public static final String ALARM_ALERT_ACTION = "com.alrinor.alarmClock.zcs.alert";
    /**
     * 关闭闹钟
     */
    public static final String ALARM_ALERT_CANCEL = "com.alrinor.alarmClock.zcs.alert.cancel";
    public static final String ALARM_KILLED = "com.alrinor.alarmClock.alarm_killed";
    /**
     * 闹钟超时
     */
    public static final String ALARM_KILLED_TIMEOUT = "com.alrinor.alarmClock.alarm_killed_timeout";
    
    /**
     * Extra key whose value is TYPE_OF_ALARM_ALARM when set by scheduleAlarm or
     * TYPE_OF_ALARM_SNOOZE when set by scheduleSnooze, so the receiver can tell which kind fired.
     */
    public static final String TYPE_OF_ALARM = "alarm_type";
    public static final String ALARM_ID = "alarm_id";
    public static final int TYPE_OF_ALARM_SNOOZE = 1;
    public static final int TYPE_OF_ALARM_ALARM = -1;
    public static final String ALARM_SNOOZE_ACTION = "com.alrinor.alarmClock.ALARM_SNOOZE";
    public static final String ALARM_DISMISS_ACTION = "com.alrinor.alarmClock.ALARM_DISMISS";
    public static final String ALARM_DONE_ACTION = "com.alrinor.alarmClock.ALARM_DONE";
    public static final String ALARM_INTENT_EXTRA = "com.alrinor.alarmClock.intent.extra";
    public static final String CANCEL_SNOOZE = "com.alrinor.alarmClock.cancel_snooze";
    /**
     * Extra key for the snooze row's delay_number, added only by scheduleSnooze.
     */
    public static final String SNOOZE_COUNT = "snooze_number_of_time";
    /**延迟开启时间*/
    public static final int DELAY_TIMES_MINUTES = 5;	
    /**延迟最大次数*/
    public static final int DELAY_MAX_NUMBER_OF_TIMES = 4;
    
    /**
     * Pattern chosen by formatTime in 24-hour mode; the 12-hour pattern is written inline there.
     */
    public static final String M24 = "kk:mm";
	
    /**
     * Inserts the row, then reschedules so the new alarm is considered if it is enabled. The
     * returned time is computed fresh from hour, minutes and days of week, not read from
     * alarm.time; -1 is returned only when insertAlarm reports false.
     */
    public static long addNewAlarm(Context context, Alarm alarm) {
    	boolean inserted = insertAlarm(context,alarm);
    	long ret = -1;
    	if(inserted)
    	{
	        ret = getAlarmTimeMillis(alarm);
	        setNextAlert(context);
    	}
        
        return ret;
    }
    
    /**
     * Schedules whichever comes first: the next enabled alarm or the next
     * pending snooze. Cancels the alert when there is neither.
     */
    public static void setNextAlert(final Context context) {
    	// Both candidates are read before deciding, so the single AlarmManager entry serves the
    	// earlier one; the later one is only scheduled by a later call here.
    	Alarm alarmAlert = calculateNextAlarm(context);
    	Snooze nextSnooze = getNextSnooze(context);
    	if(nextSnooze == null)
    	{
    		if(alarmAlert != null)
    		{
    			scheduleAlarm(context,alarmAlert);
    		}
    		else if(alarmAlert == null)
    		{
    			cancelAlarmAlert(context);
    		}
    	}
    	else if(alarmAlert != null)
    	{
    		// Ties go to the alarm because of <=. Example: an alarm at 07:00 and a snooze at 07:05
    		// schedule the alarm, while an alarm at 07:10 schedules the snooze.
    		if(alarmAlert.time > 0 && alarmAlert.time <= nextSnooze.getNextTimeMillis())
    		{
    			scheduleAlarm(context,alarmAlert);
    		}
    		else
    		{
    			scheduleSnooze(context,nextSnooze);
    		}
    	}
    	else
    	{
    		scheduleSnooze(context,nextSnooze);
    	}
    }

    private static void scheduleAlarm(final Context context, Alarm alarm)
    {
    	AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
    	 // The action and request code 0 are the same here, in scheduleSnooze and in
    	 // cancelAlarmAlert, so each new schedule replaces the previous PendingIntent; extras do
    	 // not take part in intent matching.
    	 Intent intent = new Intent(ALARM_ALERT_ACTION);
    	 intent.putExtra(TYPE_OF_ALARM, TYPE_OF_ALARM_ALARM);
         // add the alarm information
         Parcel out = Parcel.obtain();
         // The Alarm travels as marshalled bytes; the receiver has to unmarshall them into a
         // Parcel and read it back in the order writeToParcel wrote it.
         alarm.writeToParcel(out, 0);
         out.setDataPosition(0);
         intent.putExtra(ALARM_RAW_DATA, out.marshall());
         out.recycle();
        
         PendingIntent sender = PendingIntent.getBroadcast(
                context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        
         // RTC_WAKEUP takes wall-clock milliseconds, the same scale as alarm.time, and wakes the
         // device.
         am.set(AlarmManager.RTC_WAKEUP, alarm.time, sender);
    }

    private static void scheduleSnooze(final Context context, Snooze snooze)
    {
    	AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
    	 Intent intent = new Intent(ALARM_ALERT_ACTION);
    	 intent.putExtra(TYPE_OF_ALARM, TYPE_OF_ALARM_SNOOZE);
    	 intent.putExtra(SNOOZE_COUNT, snooze.getDelayNumber());
         // add the alarm information
    	 Alarm alarm = Alarms.getAlarm(context, snooze.getAlarmId());
         Parcel out = Parcel.obtain();
         alarm.writeToParcel(out, 0);
         out.setDataPosition(0);
         intent.putExtra(ALARM_RAW_DATA, out.marshall());
         out.recycle();
        
         PendingIntent sender = PendingIntent.getBroadcast(
                context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        
         // Fires at the snooze's stored time rather than at the alarm's own time.
         am.set(AlarmManager.RTC_WAKEUP, snooze.getNextTimeMillis(), sender);
    }
    
    /**
     * Disables alert in AlarmManger
     */
    private static void cancelAlarmAlert(Context context) {
        AlarmManager am =
            (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // No extras are needed: an intent with the same action and request code 0 finds the
        // scheduled PendingIntent, which is then cancelled.
        Intent intent = new Intent(ALARM_ALERT_ACTION);
        
        PendingIntent sender = PendingIntent.getBroadcast(
                context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(sender);
        
    }
    
    
    /**
     * Scans enabled alarms and returns the one with the smallest time not before now, or null. A
     * time of zero or less is filled in from getAlarmTimeMillis on the object only, not in the
     * database; a positive time is used as is. Example: now 08:00, A at 07:30, B at 09:00, C at
     * 08:30; A is disabled and C is returned. Equal times keep the first seen, because the
     * comparison is strict.
     */
    public static Alarm calculateNextAlarm(final Context context)
    {
    	Alarm alarm = null;
    	long systime = System.currentTimeMillis();
    	long nextTime = Long.MAX_VALUE;
    	for (Alarm candidate : getEnabledAlarms(context))
    	{
    		if(candidate.time <= 0)
    		{
    			candidate.time = getAlarmTimeMillis(candidate);
    		}
    		
    		if(candidate.time < systime)
    		{
    			// scheduleNext is false so this does not re-enter setNextAlert while the caller is
    			// already choosing the next alert.
    			enableAlarm(context, candidate.getId(), false, false);
    		}
    		else
    		{
    			if(nextTime > candidate.time)
    			{
    				nextTime = candidate.time;
    				alarm = candidate;
    			}
    		}
    	}
    	
    	
    	return alarm;
    }
    
    /**
     * Next trigger time from the current clock; any stored alarm.time is ignored.
     */
    private static long getAlarmTimeMillis(Alarm alarm)
    {
    	return Alarms.calculateAlarm(alarm.getHour(), alarm.getMinutes(), alarm.getDaysOfWeek()).getTimeInMillis();
    }
    
    
    /**
     * Starts from now and moves to tomorrow if the alarm's minute has passed or is the current
     * minute. It then sets hour and minute with zero seconds and adds the days the repeat set asks
     * for. Example: at 14:30 an alarm for 14:30 or 09:00 lands tomorrow, one for 15:00 lands
     * today.
     */
    public static Calendar calculateAlarm(int hour, int minutes,
            Alarm.DaysOfWeek daysOfWeek) {
    	Calendar c = Calendar.getInstance();
    	c.setTimeInMillis(System.currentTimeMillis());
    	int hh = c.get(Calendar.HOUR_OF_DAY);
    	int mm = c.get(Calendar.MINUTE);
    	
    	//当天时间已过 所以日期加1
    	if((hh > hour) || ((hh == hour) && (mm >= minutes) ))
    	{
    		// The day is added before the time is set, so Calendar rolls the month or year when
    		// needed.
    		c.add(Calendar.DAY_OF_YEAR, 1);
    		Log.d("alarm", "当天时间已过，所以日期加1");
    	}
    	
    	c.set(Calendar.HOUR_OF_DAY, hour);
    	c.set(Calendar.MINUTE, minutes);
    	c.set(Calendar.SECOND, 0);
    	c.set(Calendar.MILLISECOND, 0);
    	
    	// The count is taken from the already-adjusted date, so it is relative to the first
    	// candidate day; zero or a negative value leaves the date as it is.
    	int addDays = daysOfWeek.calculateAlarmAddDayCount(c);
    	
    	if(addDays > 0)
    	{
    		c.add(Calendar.DAY_OF_YEAR, addDays);
    	}
        
        Log.d("alarm", "开启的闹钟：本月 " + (c.get(Calendar.DAY_OF_MONTH) + 1) + "日; " 
        + c.get(Calendar.HOUR_OF_DAY) + "时;" + c.get(Calendar.MINUTE) + "分");
        return c;
    }
    
    
	/**
	 * The column list and the bound values must stay in the same order. _id is left to the
	 * database, so this insert does not set the passed Alarm's id. A null ringtone is stored as an
	 * empty string. Failures surface as SQLException from execSQL; the method itself returns true.
	 */
	private static boolean insertAlarm(Context context, Alarm alarm)
	{
		SQLiteDatabase db = Alarms.getWriteDatabase(context);
		StringBuilder sql = new StringBuilder();
		sql.append("insert into ").append("alrinor_alarm");
		sql.append(" ( ");
		sql.append("enable").append(" , ");
		sql.append("hour").append(" , ");
		sql.append("minutes").append(" , ");
		sql.append("daysOfWeek").append(" , ");
		
		sql.append("isRingtoneSystem").append(" , ");
		sql.append("ringtoneInnerIndex").append(" , ");
		sql.append("alarm_ringtone").append(" , ");
		sql.append("closeMode").append(" , ");
		sql.append("delayOpen").append(" , ");
		
		sql.append("label").append(" ) ");
		sql.append("values(?,?,?,?,?,?,?,?,?,?)");
		Log.d("alarm", sql.toString());
		db.execSQL(sql.toString(), new Object[]{Alarm.booleanToInt(alarm.isEnable()),
				alarm.getHour(),alarm.getMinutes(),
				alarm.getDaysOfWeek().getCode(),
				Alarm.booleanToInt(alarm.isRingtoneSystem()),
				alarm.getRingtoneInnerIndex(),
				alarm.getAlarm_ringtone()!=null?alarm.getAlarm_ringtone().toString():"",
				alarm.getCloseMode().getCloseModeType(),
				Alarm.booleanToInt(alarm.isDelayOpen()),
				alarm.getLabel()});
		
		return true;
	}
	
	public static void modifyAlarm(Context context, Alarm alarm)
	{
		// This alarm's snoozes are removed first, so a snooze from the old settings cannot be
		// chosen by the setNextAlert that follows.
		Alarms.clearSnoozeByAlarmId(context,alarm.getId());
		updateAlarm(context,alarm);
		setNextAlert(context);
	}
	
	private static boolean updateAlarm(Context context, Alarm alarm)
	{
		SQLiteDatabase db = Alarms.getWriteDatabase(context);
		StringBuilder sql = new StringBuilder();
		sql.append("update ").append("alrinor_alarm");
		sql.append(" set ");
		sql.append("hour").append(" =? ,");
		sql.append("minutes").append(" =?, ");
		sql.append("daysOfWeek").append(" =?, ");
		sql.append("closeMode").append(" =?, ");
		sql.append("isRingtoneSystem").append(" =?, ");
		sql.append("ringtoneInnerIndex").append(" =?, ");
		sql.append("alarm_ringtone").append(" =?, ");
		sql.append("delayOpen").append(" = ?, ");
		sql.append("enable").append(" = ?, ");
		sql.append("label").append(" = ? ");
		// The id is appended into the SQL text while the other values are bound. The bound array
		// must follow this set-clause order, which differs from insertAlarm's column order.
		sql.append(" where ").append("_id").append(" = ").append(alarm.getId());
		
		Log.d("alarm", "update!sql = " + sql.toString());
		db.execSQL(sql.toString(),new Object[]{
				alarm.getHour(),alarm.getMinutes(),
				alarm.getDaysOfWeek().getCode(),
				alarm.getCloseMode().getCloseModeType(),
				Alarm.booleanToInt(alarm.isRingtoneSystem()),
				alarm.getRingtoneInnerIndex(),
				alarm.getAlarm_ringtone()!=null?alarm.getAlarm_ringtone().toString():"",
				Alarm.booleanToInt(alarm.isDelayOpen()),
				Alarm.booleanToInt(alarm.isEnable()),
				alarm.getLabel()
		});
		
		return true;
	}
    
	/**
	 * 删除闹钟后，重新调用 setNextAlert()
	 * @param context
	 * @param alarmId
	 */
    public static void clearAlarmSetNext(Context context, int alarmId) {

        deleteAlarm(context, alarmId);
        setNextAlert(context);
    }
	
	/**
	 * Snooze rows and the alarm row are deleted in one transaction. If either delete throws,
	 * setTransactionSuccessful is skipped, endTransaction rolls both back and false is returned.
	 * clearAlarmSetNext ignores this result and reschedules anyway.
	 */
	private static boolean deleteAlarm(Context context, int alarmId)
	{
		SQLiteDatabase db = Alarms.getWriteDatabase(context);
		try
		{
			db.beginTransaction();
			deleteSnoozeRow(db,alarmId);
			deleteAlarmRow(db,alarmId);
			db.setTransactionSuccessful();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			db.endTransaction();
		}
		return true;
	}
	/**
	 * Runs on the caller's db, so the delete joins the open transaction.
	 */
	private static boolean deleteAlarmRow(SQLiteDatabase db, int alarmId)
	{
		StringBuilder sql = new StringBuilder();
		sql.append("delete from ").append("alrinor_alarm");
		sql.append(" where ").append("_id").append(" = ? ");
		
		Log.d("sql",sql.toString());
		db.execSQL(sql.toString(), new Object[]{alarmId});
		return true;
	}
	
	/**
	 * 获取所有enable为1的
	 * @param context
	 * @return
	 */
	private static List<Alarm> getEnabledAlarms(Context context)
	{
		List<Alarm> list = new ArrayList<Alarm>();
		SQLiteDatabase db = Alarms.getReadDatabase(context);
		StringBuilder sql = new StringBuilder();
		sql.append("select * from ").append("alrinor_alarm");
		sql.append(" where ").append("enable");
		// The flag is embedded as the literal from booleanToInt, so it matches the encoding that
		// insertAlarm and enableAlarm write.
		sql.append(" = ").append(Alarm.booleanToInt(true));
		
		Log.d("alarm", sql.toString());
		Cursor cur = db.rawQuery(sql.toString(), null);
		while(cur.moveToNext())
		{
			list.add(new Alarm(cur));
		}
		
		if(cur != null)
		{
			cur.close();
		}
		
		return list;
	}
	
	/**
	 * 获取所有闹钟
	 * @param context
	 * @return
	 */
	public static List<Alarm> getAllAlarms(Context context)
	{
		List<Alarm> list = new ArrayList<Alarm>();
		SQLiteDatabase db = Alarms.getReadDatabase(context);
		StringBuilder sql = new StringBuilder();
		sql.append("select * from ").append("alrinor_alarm");
		
		Log.d("alarm", sql.toString());
		Cursor cur = db.rawQuery(sql.toString(), null);
		while(cur.moveToNext())
		{
			list.add(new Alarm(cur));
		}
		
		if(cur != null)
		{
			cur.close();
		}
		
		return list;
	}
    
    /**
     * 关闭生效时间已过的闹钟
     */
    public static void disableExpiredAlarms(final Context context) {
        // Get all the enabled alarms from the db.
        long systime = System.currentTimeMillis();
        // Only non-repeating alarms are checked. The time is recomputed from now rather than read
        // from the row. Matches are disabled without rescheduling, and setNextAlert is not called
        // here.
        for(Alarm alarm : getEnabledAlarms(context))
        {
        	if(!alarm.getDaysOfWeek().isReapts())
        	{
        		if(Alarms.getAlarmTimeMillis(alarm) < systime)
        		{
        			enableAlarm(context,alarm.getId(),false, false);
        		}
        	}
        }
    }
    
    /**
     * 设置闹钟打开状态
     * @param context
     * @param alarmId
     * @param enabled
     * @param scheduleNext  true 时重新调用 setNextAlert()
     */
    public static void enableAlarm(
            final Context context, final int alarmId, boolean enabled, boolean scheduleNext) {
        
    	SQLiteDatabase db = Alarms.getWriteDatabase(context);
    	StringBuilder sb = new StringBuilder();
    	sb.append("update ").append("alrinor_alarm");
    	sb.append(" set ");
    	sb.append("enable").append(" = ? ");
    	sb.append(" where ").append("_id").append(" = ? ");
    	
    	// Both values are bound; enable uses the same int encoding as the other queries.
    	db.execSQL(sb.toString(), new Object[]{Alarm.booleanToInt(enabled),alarmId});
        
        // When false, AlarmManager keeps whatever was scheduled before, even if it was this alarm.
        if (scheduleNext) {
            setNextAlert(context);
        }
    }
    
    /**
     * The third argument is the new enabled state. This overload always reschedules afterwards.
     */
    public static void enableAlarm(
            final Context context, final int alarmId, boolean enabled) {
    	enableAlarm(context,alarmId,enabled,true);
    }
    
    private static SQLiteDatabase getReadDatabase(Context context)
    {
    	return  DBOpenHelper.getDBOpenHelper(context).getReadableDatabase();
    }
    
    private static SQLiteDatabase getWriteDatabase(Context context)
    {
    	return  DBOpenHelper.getDBOpenHelper(context).getWritableDatabase();
    }
    
    /**
     * 取消闹钟
     * @param context
     * @param alarmId
     */
    public static void disableSnoozeAlert(final Context context, final int alarmId) {
        // Once the snooze rows are gone, setNextAlert no longer sees them, so the schedule falls
        // back to the next alarm or is cancelled.
        Alarms.clearSnoozeByAlarmId(context,alarmId);
        Alarms.setNextAlert(context);
    }
    
    /**
     * Does not read the db.
     * @param context
     * @return
     */
    public static boolean get24HourMode(final Context context)
    {
    	return DateFormat.is24HourFormat(context);
    }
    
    /**
     * 保存闹铃，并且更新下一次闹铃
     * @param context
     * @param alarmId
     * @param alarmTime
     */
    public static void saveSnoozeAlert(final Context context, final int alarmId,long alarmTime) {
    	
    	// alarmTime is stored as next_time_millis. addOrUpdateSnooze also raises the snooze count,
    	// and setNextAlert then schedules the snooze if it is the earliest.
    	Alarms.addOrUpdateSnooze(context, alarmId, alarmTime); 	
        Alarms.setNextAlert(context);
    }
    
    
    
    
    
    /**
     * Formats the next time the alarm with the given hour, minute and
     * days of week goes off.
     * @param context
     * @param hour The hour in 24 hour format
     * @param minutes The minute
     * @param daysOfWeek The days the alarm repeats on
     * @return the formatted time
     */
    public static String formatTime(final Context context, 
    		int hour,int minutes,Alarm.DaysOfWeek daysOfWeek) 
    {
    	// The date and any repeat offset only decide the day; the formatted result shows the time
    	// alone.
    	Calendar calendar = Alarms.calculateAlarm(hour, minutes, daysOfWeek);
    	Log.d("alarms", "formatTime");
    	return Alarms.formatTime(context, calendar);
    }
    
    /**
     * format "HH:MM"
     * @param context, calendar 格式化的日历
     * @return the format string
     */
    public static String formatTime(final Context context, Calendar calendar)
    {
        // Outside 24-hour mode the 12-hour pattern with an AM/PM marker is used; a null calendar
        // gives an empty string.
        String format = get24HourMode(context) ? M24 : "h:mm aa";
        return calendar == null ? "" : (String)DateFormat.format(format, calendar);
    }
	
    /**
     * Retrieve an alarm in the db by its alarmId
     * @param context
     * @param alarmId
     * @return Alarm
     */
    public static Alarm getAlarm(final Context context, int alarmId) {
    	Alarm alarm = null;
    	SQLiteDatabase db = Alarms.getReadDatabase(context);
    	StringBuilder sb = new StringBuilder();
    	sb.append("select * from ").append("alrinor_alarm");
    	sb.append(" where ").append("_id").append(" = ? ");
    	
    	Log.d("alarm", sb.toString());
    	// The id is bound as a string; null is returned when no row matches.
    	Cursor cur = db.rawQuery(sb.toString(),new String[]{alarmId+""});
    	if(cur.moveToNext())
    	{
    		alarm = new Alarm(cur);
    	}
    	
    	if(cur != null)
    	{
    		cur.close();
    	}
    	
    	return alarm;
    }
    
    /**
     * 删除所有Snooze
     * @param context
     * @return
     */
    public static boolean clearAllSnoozeAlert(final Context context)
    {
    	SQLiteDatabase db = Alarms.getWriteDatabase(context);
    	StringBuilder sb = new StringBuilder();
    	sb.append("delete from ").append("snooze");
    	// Removes every snooze without rescheduling, so a snooze already handed to AlarmManager
    	// stays scheduled until setNextAlert runs.
    	db.execSQL(sb.toString());
    	
    	return true;
    }
    
    /**
     * 删除具体闹钟的闹铃, 主要使用alarmId删除
     * @param context
     * @return
     */
    public static boolean clearSnoozeByAlarmId(final Context context, int alarmId)
    {
    	SQLiteDatabase db = Alarms.getWriteDatabase(context);
    	StringBuilder sb = new StringBuilder();
    	sb.append("delete from ").append("snooze");
    	sb.append(" where ").append("alarm_id").append(" = ?");
    	
    	Log.d("sql",sb.toString());
    	// Opens its own write database outside any transaction and does not reschedule;
    	// modifyAlarm and disableSnoozeAlert call setNextAlert afterwards.
    	db.execSQL(sb.toString(),new Object[]{alarmId});
    	
    	return true;
    }
    
    /**
     * Takes the db from deleteAlarm so the delete joins its transaction; the SQL is the same as in
     * clearSnoozeByAlarmId.
     */
    private static boolean deleteSnoozeRow(SQLiteDatabase db, int alarmId) 
    {
    	StringBuilder sql = new StringBuilder();
    	sql.append("delete from ").append("snooze");
    	sql.append(" where ").append("alarm_id").append(" = ?");
    	
    	Log.d("sql",sql.toString());
    	db.execSQL(sql.toString(), new Object[]{alarmId});
    	return true;
    }
    
    /**
     * 添加或更新 Snooze, 主要是用alarmId
     * @param context
     * @param alarmId
     * @param nextTimeMillis
     */
    public static void addOrUpdateSnooze(Context context, int alarmId, long nextTimeMillis)
    {
    	SQLiteDatabase db = Alarms.getWriteDatabase(context);
    	StringBuilder sb = new StringBuilder();
    	
    	
    	sb.append("select * from ").append("snooze");
    	sb.append(" where ").append("alarm_id");
    	sb.append("= ?");
    	
    	// An existing row for this alarm decides between update and insert.
    	Cursor cur = db.rawQuery(sb.toString(), new String[]{alarmId+""});
    	// The builder is emptied so the same instance can hold the update or insert statement.
    	sb.delete(0, sb.length());
    	if(cur.moveToFirst())
    	{
    		// Example: a first snooze inserts delay_number 1, and the next call for the same alarm
    		// updates it to 2 and replaces next_time_millis. The count is not checked against
    		// DELAY_MAX_NUMBER_OF_TIMES here.
    		int delayNumber = cur.getInt(cur.getColumnIndex("delay_number"));  
    		sb.append("update ").append("snooze");
    		sb.append(" set ");
    		sb.append("delay_number").append(" = ?, ");
    		sb.append("next_time_millis").append("=? ");
    		sb.append(" where ").append("alarm_id").append(" = ? ");
    		db.execSQL(sb.toString(), new Object[]{delayNumber+1,nextTimeMillis,alarmId});
    	}
    	else
    	{
    		sb.append("insert into ").append("snooze");
    		sb.append("( ").append("alarm_id").append(" , ");
    		sb.append("delay_number").append(" , ");
    		sb.append("next_time_millis").append(" ) ");
    		sb.append(" values(?,?,?)");
    		Log.d("snooze", "add snooze sql = " + sb.toString());
    		db.execSQL(sb.toString(), new Object[]{alarmId,1,nextTimeMillis});
    	}
    	if(cur != null)
    	{
    		cur.close();
    	}
    }
    
    /**
     * Get the next snooze to trigger.
     * @param context
     * @return
     */
    public static Snooze getNextSnooze(Context context)
    {
    	Snooze snooze = null;
    	List<Snooze> list = Alarms.getAllSnooze(context);
    	long nextTime = Long.MAX_VALUE;
    	
    	long systime = System.currentTimeMillis();
    	if(list != null && list.size() > 0)
    	{
    		for (Snooze s : list)
    		{
    			// Only snoozes strictly after now count, and the earliest wins; past rows are
    			// skipped but not deleted. Example: now 10:00, snoozes at 09:55 and 10:05 give the
    			// 10:05 one, and with no future snooze the result is null.
    			if(s.getNextTimeMillis() < nextTime && s.getNextTimeMillis() > systime)
    			{
    				snooze = s;
    				nextTime = s.getNextTimeMillis();
    			}
    		}
    	}
    	
    	return snooze;
    }
    
    /**
     * 获取所有Snooze
     * @param context
     * @return
     */
    public static List<Snooze> getAllSnooze(Context context)
    {
    	SQLiteDatabase db = Alarms.getReadDatabase(context);
    	List<Snooze> list = new ArrayList<Snooze>();
    	StringBuilder sql = new StringBuilder();
    	sql.append("select * from ").append("snooze");
    	
    	Log.d("alarms","query all Snoozes sql = " + sql.toString());
    	Cursor cur = db.rawQuery(sql.toString(),null);
    	
    	while(cur.moveToNext())
    	{
    		Snooze snooze = new Snooze(cur);
    		list.add(snooze);
    	}
    	
    	if(cur != null)
    	{
    		cur.close();
    	}
    	return list;
    }

}
