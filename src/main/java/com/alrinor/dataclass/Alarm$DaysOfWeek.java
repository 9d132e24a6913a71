package com.alrinor.dataclass;

import android.content.Context;

import java.util.Calendar;

/**
 * Repeat days as a bitmask: bit 0 is Monday through bit 6 Sunday, in the same order as dayBits and
 * DAY_MAP. Zero means no repeat.
 */
public final class Alarm$DaysOfWeek {
	
	private int code;
	private static final int[] dayBits = { 0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40 };
	public static final int[] DAY_MAP = { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
		Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY, };

	public static String getWeekDayName(Context pContext, int pPosition) {
		return pContext.getResources().getStringArray(R.array.day_of_week)[pPosition];
	}
	

	public Alarm$DaysOfWeek(int code){
		this.code = code;
	}
	
	/**
	 * 获取闹钟的下个闹钟响的天数
	 * @param calendar  当前时间 -- 用于获取今天是星期几
	 * @return 如果周期设置不为0,则返回下个时间点是几天后, 否则返回-1
	 */
	public int calculateAlarmAddDayCount(Calendar calendar) {
		int result = -1;
		if (code > 0) { 
			int day = calendar.get(Calendar.DAY_OF_WEEK);

			int j = 0;
			for (int i = 0, l = DAY_MAP.length; i < l; i++) {
				if (day == DAY_MAP[i]) {
					j = i;
					break;
				}
			}
			result = 0;

			boolean weekDayExist = false;
			int weekDayMap = 0;

			for (int i = j, l = DAY_MAP.length; i < l; i++) {
				weekDayMap = 1 << i;

				if ((code & weekDayMap) != 0) {
					weekDayExist = true;
					break;
				}

				result++;
			}

			if (!weekDayExist) {
				for (int i = 0; i < j; i++) {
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
	public static Alarm$DaysOfWeek getInstance(boolean[] daysSelected) {
		// Exactly seven entries are required; a wrong length throws as well as null.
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
		
		return new Alarm$DaysOfWeek(code);
	}
	
	//把周期还原成每天是否选中
	public boolean[] getDaysSelectedResult(){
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
		
		String retVal;
		// 0x7F is every day, 0x1F Monday to Friday and 0x60 Saturday and Sunday. Other positive
		// codes list the set days, and a negative code falls back to Object.toString.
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
