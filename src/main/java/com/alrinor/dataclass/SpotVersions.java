/*
 * Keeps the downloaded spot pictures in the spotPic table and picks one to play. saveSpotVersion
 * records a picture's file name, version and two boxes. getSpotPic reads the rows for the version
 * stored in AlrinorPreferences, keeps only those whose file still exists in the spot image folder
 * on external storage, and decodes one of them at random.
 */
package com.alrinor.dataclass;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alrinor.AlrinorPreferences;
import com.alrinor.common.DBOpenHelper;
import com.alrinor.common.Logger;
import com.alrinor.util.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 下载的找不同图片（spotPic表）
 */
public class SpotVersions {

	/**
	 * 保存一张已下载图片的文件名、版本号和两个方框
	 */
	public static void saveSpotVersion(Context context, SpotVersion.SpotPage page, int version, String picName) {
		SQLiteDatabase db = DBOpenHelper.getDBOpenHelper(context).getWritableDatabase();
		// Every call inserts a new row, so saving the same picture twice gives two rows.
		db.execSQL("insert into spotPic(version,picName,left_xLeft,left_xRight,left_yTop,left_yBottom,"
				+ "right_xLeft,right_xRight,right_yTop,right_yBottom) values(?,?,?,?,?,?,?,?,?,?)",
				new Object[] { version, picName, page.left_xLeft, page.left_xRight, page.left_yTop,
						page.left_yBottom, page.right_xLeft, page.right_xRight, page.right_yTop,
						page.right_yBottom });
	}

	/**
	 * 随机取当前版本中一张已下载的图片，没有时返回null
	 */
	public static SpotPic getSpotPic(Context context) {
		// The version is matched as a string against the version column, which saveSpotVersion
		// filled from an int.
		String version = AlrinorPreferences.getSpotVersion(context);
		// The leading slash still resolves under the SD root, because File(parent, child) joins
		// the two paths.
		File dirFile = new File(AppUtil.getSDPath(), "/alrinorClock/img/spot");
		List<File> files = new ArrayList<File>();
		List<List<SpotPic.Rect>> rectLists = new ArrayList<List<SpotPic.Rect>>();
		Cursor cur = DBOpenHelper.getDBOpenHelper(context).getReadableDatabase().rawQuery(
				"select picName,left_xLeft,left_xRight,left_yTop,left_yBottom,right_xLeft,right_xRight,"
				+ "right_yTop,right_yBottom from spotPic where version=?", new String[] { version });
		try {
			while (cur.moveToNext()) {
				File file = new File(dirFile, cur.getString(0));
				// Rows whose file has been deleted are skipped, not removed, so they are checked
				// again on later calls.
				if (!file.exists()) {
					continue;
				}
				List<SpotPic.Rect> rects = new ArrayList<SpotPic.Rect>();
				rects.add(new SpotPic.Rect(cur.getInt(1), cur.getInt(2), cur.getInt(3), cur.getInt(4)));
				rects.add(new SpotPic.Rect(cur.getInt(5), cur.getInt(6), cur.getInt(7), cur.getInt(8)));
				files.add(file);
				// files and rectLists grow together, so the same index picks both a picture and
				// its boxes.
				rectLists.add(rects);
			}
		} finally {
			cur.close();
		}
		Logger.d("spot", "downloaded spot pictures=" + files.size());
		if (files.size() == 0) {
			return null;
		}
		// With 3 usable files, nextInt(3) yields 0, 1 or 2.
		int index = new Random().nextInt(files.size());
		Bitmap bitmap = BitmapFactory.decodeFile(files.get(index).getAbsolutePath());
		// decodeFile returns null for a corrupt or unreadable file, and then no picture is
		// returned even if other usable files exist.
		return bitmap == null ? null : new SpotPic(rectLists.get(index), bitmap);
	}
}
