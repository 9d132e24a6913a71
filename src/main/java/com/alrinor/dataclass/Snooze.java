/*
 * One snooze record for an alarm, built either from a snooze table cursor row or from a Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order: id, alarmId,
 * delayNumber, then nextTimeMillis.
 */
package com.alrinor.dataclass;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SnoozeCreator;

//一条小睡(延迟)记录: snooze表的一行
public class Snooze implements Parcelable {
	public static final Parcelable.Creator<Snooze> CREATOR = new SnoozeCreator();

	private int id;
	private int alarmId; //所属闹钟id
	private int delayNumber; //已延迟次数
	private long nextTimeMillis; //下次响铃时间

	public Snooze(Cursor cursor) {
		// getColumnIndex returns -1 for a missing column, so the cursor must include _id,
		// alarm_id, delay_number and next_time_millis.
		this.id = cursor.getInt(cursor.getColumnIndex("_id"));
		this.alarmId = cursor.getInt(cursor.getColumnIndex("alarm_id"));
		this.delayNumber = cursor.getInt(cursor.getColumnIndex("delay_number"));
		this.nextTimeMillis = cursor.getLong(cursor.getColumnIndex("next_time_millis"));
	}

	public Snooze(Parcel p) {
		this.id = p.readInt();
		this.alarmId = p.readInt();
		this.delayNumber = p.readInt();
		this.nextTimeMillis = p.readLong();
	}

	public int getAlarmId() {
		return alarmId;
	}

	public int getDelayNumber() {
		return delayNumber;
	}

	public long getNextTimeMillis() {
		return nextTimeMillis;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(id);
		p.writeInt(alarmId);
		p.writeInt(delayNumber);
		p.writeLong(nextTimeMillis);
	}
}
