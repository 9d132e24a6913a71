/*
 * Fixed tables of built-in ringtone names and raw resource IDs. The combined arrays put the three
 * brand tones at indexes 0 to 2 and the three feature tones at 3 to 5. The getters return the
 * underlying arrays themselves, so any write through them changes the shared tables.
 */
package com.alrinor.dataclass;

import com.alrinor.alarmclock.R;

//内置铃声: 品牌铃声和特色铃声两组, 全局下标按两组顺序连续编号
public class RingtoneDefault {
	private static final String[] alrinorRingtoneNames = { "晨光", "清晨", "鸟鸣" };
	private static final int[] alrinorRingtoneIds = { R.raw.ringtone_1, R.raw.ringtone_2, R.raw.ringtone_3 };
	private static final String[] netRingtoneNames = { "轻快", "悠扬", "激昂" };
	private static final int[] netRingtoneIds = { R.raw.ringtone_4, R.raw.ringtone_5, R.raw.ringtone_6 };

	/** 两组合起来的名称和资源id, 下标即闹钟的ringtoneInnerIndex */
	public static final String[] ringtoneNames = { alrinorRingtoneNames[0], alrinorRingtoneNames[1], alrinorRingtoneNames[2],
			netRingtoneNames[0], netRingtoneNames[1], netRingtoneNames[2] };
	/**
	 * Must stay in the same order as ringtoneNames, because both arrays are read with the same
	 * index.
	 */
	public static final int[] ringtoneIds = { alrinorRingtoneIds[0], alrinorRingtoneIds[1], alrinorRingtoneIds[2],
			netRingtoneIds[0], netRingtoneIds[1], netRingtoneIds[2] };

	public static String[] getAlrinorRingtoneNames() {
		return alrinorRingtoneNames;
	}

	public static int[] getAlrinorRingtoneIds() {
		return alrinorRingtoneIds;
	}

	public static String[] getNetRingtoneNames() {
		return netRingtoneNames;
	}

	public static int[] getNetRingtoneIds() {
		return netRingtoneIds;
	}

	/** 特色铃声在全局下标中的起始位置 */
	public static int getRingtoneFromNet_startIndex() {
		// This is the brand group's length, 3, so the first feature tone sits at global index 3
		// and feature tone i maps to 3 + i.
		return alrinorRingtoneNames.length;
	}

	/** 新闹钟的默认铃声: 第一首品牌铃声 */
	public static int getDefaultRingtoneIndex() {
		// Index 0 maps to ringtoneIds[0], which is R.raw.ringtone_1.
		return 0;
	}
}
