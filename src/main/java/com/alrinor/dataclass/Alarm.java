/*
 * Represents one alarm and converts it to and from two stored forms. One is a row of the
 * alrinor_alarm table, read by the Cursor constructor through the column-name constants. The other
 * is a Parcel, written by writeToParcel and read back in the same order by the Parcel constructor.
 * The nested CloseMode enum maps stored integers to four dismissal modes. DaysOfWeek packs the
 * repeat days into a seven-bit code, Monday in bit 0 through Sunday in bit 6, used both to find
 * the next ringing day and to build the repeat description.
 */
package com.alrinor.dataclass;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

import unnamed.AlarmParcelCreator;
import java.util.Random;
import android.content.Context;
import com.alrinor.alarmclock.R;

//一条闹钟记录的数据封装, 可序列化传递
public final class Alarm implements Parcelable {
	public static final String default_label = "晨光提醒";
	public static final Parcelable.Creator<Alarm> CREATOR = new AlarmParcelCreator();

	public static final String table_alarm="alrinor_alarm";
	public static final String id_C_int="_id";
	public static final String enable_C_int="enable";
	public static final String hour_C_int="hour";
	public static final String minutes_C_int="minutes";
	public static final String daysOfWeek_C_int="daysOfWeek";
	public static final String label_C_varchar="label";
	public static final String alarm_ringtone_C_varchar="alarm_ringtone";
	public static final String closeMode_C_int="closeMode";
	public static final String delayOpen_C_int="delayOpen";
	public static final String ringtoneInnerIndex_C_int="ringtoneInnerIndex";
	public static final String isRingtoneSystem_C_int="isRingtoneSystem";
	public static final boolean default_delay_isOpen = false;
	public static final Alarm.CloseMode default_mode = Alarm.CloseMode.Random;
	public static final String seporator = " , ";
	/**
	 * A code of 0 has no day selected, so isReapts is false for it.
	 */
	public static final Alarm.DaysOfWeek default_repeats_daysOfWeek = new Alarm.DaysOfWeek(0);


	
	/**
	 * Carried only through the Parcel; neither the default nor the Cursor constructor sets it.
	 */
	public long time;
	private int id; //存储在数据库的id
	private boolean enable; //是否开启
	private int hour; //闹钟时
	private int minutes; //闹钟分
	private Alarm.DaysOfWeek daysOfWeek; //每周的天数闹钟
	private String label;
	private Uri alarm_ringtone; //铃声信息
	private Alarm.CloseMode closeMode; //关闭模式
	private boolean delayOpen;  //延迟开机
	/**
	 * Not written to the Parcel or read from the Cursor, so it is false again after either round
	 * trip.
	 */
	public boolean silent = false;
	private boolean ringtoneSystem = true ;
	private int ringtoneInnerIndex = 0;
	
	
	public boolean isRingtoneSystem() {
		return ringtoneSystem;
	}
	public void setRingtoneSystem(boolean ringtoneSystem) {
		this.ringtoneSystem = ringtoneSystem;
	}
	public int getRingtoneInnerIndex() {
		return ringtoneInnerIndex;
	}
	public void setRingtoneInnerIndex(int ringtoneInnerIndex) {
		this.ringtoneInnerIndex = ringtoneInnerIndex;
	}
	
	/**
	 * Booleans are stored as 1 or 0; intToBoolean reads any non-zero value, such as 2 or -1, as
	 * true.
	 */
	public static int booleanToInt(boolean b){
		return b == true?1:0;
	}

	public static boolean intToBoolean(int i){
		return i==0?false:true;
	}

	
	/**
	 * Starts an unsaved alarm (id -1) that is enabled at the current hour and minute, with the
	 * built-in default ringtone index instead of a system ringtone Uri.
	 */
	public Alarm(){
		this.id = -1;
		this.enable = true; //默认开启
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		this.hour =  c.get(Calendar.HOUR_OF_DAY);
		this.minutes =  c.get(Calendar.MINUTE);
		// Every alarm built here shares this one static DaysOfWeek object, so setCode on it would
		// change all of them, while setDaysOfWeek replaces it.
		this.daysOfWeek = Alarm.default_repeats_daysOfWeek;
		this.label = "";
		ringtoneSystem=false;
		ringtoneInnerIndex = RingtoneDefault.getDefaultRingtoneIndex();//默认生成的闹钟的铃声.
		this.closeMode = Alarm.default_mode;
		this.delayOpen = Alarm.default_delay_isOpen;
		
	}
	
	/**
	 * Reads columns by name from the current row, so the cursor must already sit on a row that has
	 * every column listed above.
	 */
	public Alarm(Cursor cursor){
		this.id = cursor.getInt(cursor.getColumnIndex(Alarm.id_C_int));
		this.enable = Alarm.intToBoolean(cursor.getInt(cursor.getColumnIndex(Alarm.enable_C_int)));
		this.hour = cursor.getInt(cursor.getColumnIndex(Alarm.hour_C_int));
		this.minutes = cursor.getInt(cursor.getColumnIndex(Alarm.minutes_C_int));
		this.daysOfWeek = new Alarm.DaysOfWeek(cursor.getInt(cursor.getColumnIndex(Alarm.daysOfWeek_C_int)));
		this.label = cursor.getString(cursor.getColumnIndex(Alarm.label_C_varchar));
		
		// A stored type outside 0 to 3 gives a null closeMode.
		this.closeMode = Alarm.CloseMode.getCloseModeByType(cursor.getInt(cursor.getColumnIndex(Alarm.closeMode_C_int)));
		this.delayOpen = Alarm.intToBoolean(cursor.getInt(cursor.getColumnIndex(Alarm.delayOpen_C_int)));
		this.ringtoneSystem=Alarm.intToBoolean(cursor.getInt(cursor.getColumnIndex(Alarm.isRingtoneSystem_C_int)));
		// Only one ringtone source is loaded: the Uri column for a system ringtone, or else the
		// inner index, leaving the other at its default (null Uri or index 0).
		if(this.ringtoneSystem){
			this.alarm_ringtone = Uri.parse(cursor.getString(cursor.getColumnIndex(Alarm.alarm_ringtone_C_varchar)));
		}else{
			this.ringtoneInnerIndex=cursor.getInt(cursor.getColumnIndex(Alarm.ringtoneInnerIndex_C_int));
		}
	}
	
	
	
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing the order in one
	 * method without the other shifts every later value.
	 */
	public Alarm(Parcel p) {
	    id = p.readInt();
	    enable = Alarm.intToBoolean(p.readInt());
	    hour = p.readInt();
	    minutes = p.readInt();
	    daysOfWeek = new Alarm.DaysOfWeek(p.readInt());
	    label = p.readString();
	    alarm_ringtone = (Uri) p.readParcelable(null);
	    this.closeMode = Alarm.CloseMode.getCloseModeByType(p.readInt());
	    this.delayOpen = Alarm.intToBoolean(p.readInt());
	    this.time = p.readLong();
	    this.setRingtoneSystem(Alarm.intToBoolean(p.readInt()));
	    this.setRingtoneInnerIndex(p.readInt()); 
		}




		public int getId() {
			return id;
		}




		public void setId(int id) {
			this.id = id;
		}




		public boolean isEnable() {
			return enable;
		}




		public void setEnable(boolean enable) {
			this.enable = enable;
		}




		public int getHour() {
			return hour;
		}




		public void setHour(int hour) {
			this.hour = hour;
		}




		public int getMinutes() {
			return minutes;
		}




		public void setMinutes(int minutes) {
			this.minutes = minutes;
		}




		public Alarm.DaysOfWeek getDaysOfWeek() {
			return daysOfWeek;
		}




		public void setDaysOfWeek(Alarm.DaysOfWeek daysOfWeek) {
			this.daysOfWeek = daysOfWeek;
		}




		public String getLabel() {
			return label;
		}




		public void setLabel(String label) {
			this.label = label;
		}




		public Uri getAlarm_ringtone() {
			return alarm_ringtone;
		}




		public void setAlarm_ringtone(Uri alarm_ringtone) {
			this.alarm_ringtone = alarm_ringtone;
		}




		public Alarm.CloseMode getCloseMode() {
			return closeMode;
		}




		public void setCloseMode(Alarm.CloseMode closeMode) {
			this.closeMode = closeMode;
		}




		public boolean isDelayOpen() {
			return delayOpen;
		}




		public void setDelayOpen(boolean delayOpen) {
			this.delayOpen = delayOpen;
		}
		
		/**
		 * 首选用户定义的闹钟的label--如果为空,则给其默认的label
		 * @return
		 */
		public String getLabelOrDefaultLabel(){
			return (label == null || "".equals(label.trim()))?Alarm.default_label:label;
		}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		  // daysOfWeek and closeMode must be non-null here because their codes are written
		  // directly, while the ringtone Uri may be null.
		  p.writeInt(id);
	      p.writeInt(Alarm.booleanToInt(enable));
	      p.writeInt(hour);
	      p.writeInt(minutes);
	      p.writeInt(daysOfWeek.getCode());
	      p.writeString(label);
	      p.writeParcelable(alarm_ringtone, flags);
	      p.writeInt(closeMode.getCloseModeType());
	      p.writeInt(Alarm.booleanToInt(this.delayOpen));
	      p.writeLong(this.time);
	      p.writeInt(Alarm.booleanToInt(ringtoneSystem));
	      p.writeInt(this.ringtoneInnerIndex);
		
	}

/**
 * 闹铃数据项模式 -- 关闭模式
 */
public enum CloseMode {
	Random(0,"随机模式"),
	Normal(1,"普通模式"),
	DistinctPic(2,"找茬模式"),
	Shake(3,"摇晃模式");
	

	private int closeModeType;
	private String modeName;
	
	public int getCloseModeType() {
		return closeModeType;
	}

	public void setCloseModeType(int closeModeType) {
		this.closeModeType = closeModeType;
	}

	public String getModeName() {
		return modeName;
	}

	public void setModeName(String modeName) {
		this.modeName = modeName;
	}

	/**
	 * Returns null for any type other than 0 to 3, such as 4 or -1.
	 */
	public static CloseMode getCloseModeByType(int closeModeType){
		CloseMode result = null;
		
		switch(closeModeType){
			case 0:
				result = Random;
					break;
			case 1:
				result = Normal;
					break;
			case 2:
				result = DistinctPic;
				 	break;	
			case 3:
				result = Shake;
				 	break;
			default:
				result = null;
			}
			
			return result;
	}
	
	private CloseMode(int closeModeType, String modeName){
		this.closeModeType = closeModeType;
		this.modeName = modeName;
	}
	public static CloseMode randomToOther(){
		// The result is between 1 and 3, so it is never Random; a draw of 1 becomes 2 and gives
		// DistinctPic.
		int tempValue = new Random().nextInt(3)+1;//1,2,3
		return getCloseModeByType(tempValue);
	}
	
	
}

public static final class DaysOfWeek {
	
	private int code;
	/**
	 * Bit i marks the day DAY_MAP[i], so Monday is 0x01 and Sunday is 0x40;
	 * calculateAlarmAddDayCount builds the same masks as 1 << i.
	 */
	private static final int[] dayBits = { 0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40 };
	public static final int[] DAY_MAP = { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
		Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY, };

	/**
	 * position indexes the day_of_week array directly; a value outside it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getWeekDayName(Context context, int position) {
		return context.getResources().getStringArray(R.array.day_of_week)[position];
	}
	

	public DaysOfWeek(int code){
		this.code = code;
	}
	
	/**
	 * 获取闹钟的下个闹钟响的天数
	 * @param calendar  当前时间 -- 用于获取今天是星期几
	 * @return 如果周期设置不为0,则返回下个时间点是几天后, 否则返回-1
	 */
	public int calculateAlarmAddDayCount(Calendar calendar) {
		// Finds today's DAY_MAP index, counts days forward to Sunday and, if no selected day turns
		// up, wraps on from Monday. Example: today is Wednesday (index 2) and the code is 0x01
		// (Monday only). Indexes 2 to 6 are unset, giving 5, then index 0 is set, so Monday is 5
		// days away. If today's bit is set, the result is 0.
		int result = -1;
		if (code > 0) { 
			int day = calendar.get(Calendar.DAY_OF_WEEK);

			int todayIndex = 0;
			for (int i = 0, l = DAY_MAP.length; i < l; i++) {
				if (day == DAY_MAP[i]) {
					todayIndex = i;
					break;
				}
			}
			result = 0;

			boolean weekDayExist = false;
			int weekDayMap = 0;

			for (int i = todayIndex, l = DAY_MAP.length; i < l; i++) {
				weekDayMap = 1 << i;

				if ((code & weekDayMap) != 0) {
					weekDayExist = true;
					break;
				}

				result++;
			}

			if (!weekDayExist) {
				for (int i = 0; i < todayIndex; i++) {
					weekDayMap = 1 << i;

					if ((code & weekDayMap) != 0) {
						break;
					}
					result++;
				}
				
			}
		}
		return result;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
	public boolean isReapts(){
		return code>0;
	}
	
	/**
	 * 由每天是否选中生成周期
	 * @param daysSelected 从周一到周日每天是否选中
	 * @return
	 */
	public static DaysOfWeek getInstance(boolean[] daysSelected) {
		// Needs exactly seven flags, Monday first, or throws IllegalArgumentException; flags for
		// only Monday and Wednesday give 0x01 + 0x04 = 0x05.
		if (daysSelected == null || daysSelected.length != dayBits.length) {
			throw new IllegalArgumentException("daysChoiced parameter is null!!! ");
		}
		int code = 0;
		int l = dayBits.length;
		for(int i=0;i<l;i++){
			if(daysSelected[i]){
				code+=dayBits[i];
			}
		}
		
		return new DaysOfWeek(code);
	}
	
	//把周期还原成每天是否选中
	public boolean[] getDaysSelectedResult(){
		// Inverse of getInstance: code 0x05 gives true only at indexes 0 and 2.
		boolean[] result = new boolean[dayBits.length];
		for(int i=0,l=dayBits.length;i<l;i++){
			result[i]=((dayBits[i] & code) != 0);
		}
		
		return result;
	}
	/**
	 * 对每一天进行对比验证,来获取重复字符串描述
	 * @param context
	 * @return
	 */
	public String toString(Context context) {
		
		if (context == null) {
			throw new IllegalArgumentException("context为null!!");
		}
		
		// Codes 0, 0x7F (every day), 0x1F (Monday to Friday) and 0x60 (Saturday and Sunday) get
		// fixed strings. Any other positive code lists the selected day names with the separator
		// between them, so 0x05 gives dayList[0], separator, dayList[2]. A negative code falls
		// back to Object.toString.
		String retVal;
		if (code == 0x00)
			retVal = context.getResources().getString(R.string.dialog_create_daysofweek_plain);
		else if (code == 0x7F)
			retVal = context.getResources().getString(R.string.dialog_create_daysofweek_every);
		else if (code == 0x1F)
			retVal = context.getText(R.string.dialog_create_daysofweek_weekdays).toString();
		else if (code == 0x60)
			retVal = context.getText(R.string.dialog_create_daysofweek_weekends).toString();
		else if (code > 0x00) {
			final StringBuilder builder = new StringBuilder();
			int offset = 0x01;

			final String[] dayList = context.getResources().getStringArray(R.array.day_of_week);

			for (int i = 0; i < 7; i++) {
				if (((code >> i) & offset) == offset) {
					if (!"".equals(builder.toString())) {
						builder.append(context.getText(R.string.dialog_create_daysofweek_seporator));
					}
					builder.append(dayList[i]);
				}
			}
			retVal = builder.toString();
		} else {
			retVal = super.toString();
		}

		return retVal;
	}
}
}
