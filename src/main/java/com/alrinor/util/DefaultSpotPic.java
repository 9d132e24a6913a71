/*
 * Picks one of ten raw images at random, pairs it with two hard-coded SpotPic.Rect values chosen
 * by the image's resource id, decodes the image and returns both wrapped in a SpotPic.
 * getRandomSpotPic does the choosing and buildSpotPic the decoding, so a new image needs an array
 * entry plus a case.
 */
package com.alrinor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alrinor.alarmclock.R;
import com.alrinor.dataclass.SpotPic;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 本地闹铃界面的提示图片<br>
 * 通过绘制方框，来确定图片中的指定区域
 * 
 * 
 */
public class DefaultSpotPic {

	private static final int resourceIds[] = { R.raw.spot_pic_1, R.raw.spot_pic_2,
			R.raw.spot_pic_3, R.raw.spot_pic_4, R.raw.spot_pic_5, R.raw.spot_pic_6,
			R.raw.spot_pic_7, R.raw.spot_pic_8, R.raw.spot_pic_9, R.raw.spot_pic_10, };

	public static SpotPic getRandomSpotPic(Context context) {
		Random rand = new Random();
		// The bound is the array length, so index covers 0 to 9 and every entry can be chosen.
		int index = rand.nextInt(resourceIds.length);
		SpotPic.Rect rect1 = null;
		SpotPic.Rect rect2 = null;
		// In every case the second rectangle repeats the first with its first two arguments raised
		// by 320, e.g. 243, 321 becomes 563, 641 for spot_pic_1, while the last two stay equal.
		// The default leaves both null.
		switch (resourceIds[index]) {
		case R.raw.spot_pic_1:
			rect1 = new SpotPic.Rect(243, 321, 355, 410);
			rect2 = new SpotPic.Rect(563, 641, 355, 410);
			Log.d("bitmap", "1");
			break;

		case R.raw.spot_pic_2:
			rect1 = new SpotPic.Rect(64, 158, 224, 304);
			rect2 = new SpotPic.Rect(384, 478, 224, 304);
			Log.d("bitmap", "2");
			break;

		case R.raw.spot_pic_3:
			rect1 = new SpotPic.Rect(116, 276, 95, 237);
			rect2 = new SpotPic.Rect(436, 596, 95, 237);
			Log.d("bitmap", "3");
			break;

		case R.raw.spot_pic_4:
			rect1 = new SpotPic.Rect(89, 146, 180, 243);
			rect2 = new SpotPic.Rect(409, 466, 180, 243);
			Log.d("bitmap", "4");
			break;

		case R.raw.spot_pic_5:
			rect1 = new SpotPic.Rect(183, 236, 205, 265);
			rect2 = new SpotPic.Rect(503, 556, 205, 265);
			Log.d("bitmap", "5");
			break;

		case R.raw.spot_pic_6:
			rect1 = new SpotPic.Rect(215, 317, 158, 283);
			rect2 = new SpotPic.Rect(535, 637, 158, 283);
			Log.d("bitmap", "6");
			break;

		case R.raw.spot_pic_7:
			rect1 = new SpotPic.Rect(106, 186, 106, 161);
			rect2 = new SpotPic.Rect(426, 506, 106, 161);
			Log.d("bitmap", "7");
			break;

		case R.raw.spot_pic_8:
			rect1 = new SpotPic.Rect(143, 301, 225, 301);
			rect2 = new SpotPic.Rect(463, 621, 225, 301);
			Log.d("bitmap", "8");
			break;

		case R.raw.spot_pic_9:
			rect1 = new SpotPic.Rect(185, 254, 379, 453);
			rect2 = new SpotPic.Rect(505, 574, 379, 453);
			Log.d("bitmap", "9");
			break;

		case R.raw.spot_pic_10:
			rect1 = new SpotPic.Rect(78, 144, 54, 121);
			rect2 = new SpotPic.Rect(398, 464, 54, 121);
			Log.d("bitmap", "10");
			break;

		default:
			break;

		}
		return buildSpotPic(context, resourceIds[index], rect1, rect2);
	}

	private static SpotPic buildSpotPic(Context context, int resourceId,
			SpotPic.Rect rect1, SpotPic.Rect rect2) {
		// The list always holds exactly two entries, rect1 first, even when they are null.
		List<SpotPic.Rect> list = new ArrayList<SpotPic.Rect>();
		list.add(rect1);
		list.add(rect2);
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = context.getResources().openRawResource(resourceId);
			// decodeStream returns null for undecodable data and exceptions are only logged, so
			// the SpotPic may carry a null bitmap.
			bitmap = BitmapFactory.decodeStream(is);
			Log.d("bitmap", "bitmap=" + (bitmap == null ? "null"
					: "not null"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally whether or not decoding worked; close failures are
			// ignored.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}

		return new SpotPic(list, bitmap);
	}
}
