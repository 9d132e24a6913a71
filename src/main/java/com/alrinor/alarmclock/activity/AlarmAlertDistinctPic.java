/*
 * Spot-the-difference alarm screen. It shows the picture from SpotVersions, or a random built-in
 * one from DefaultSpotPic when that returns null, and dismisses the alarm when a press lands
 * inside any of the picture's rectangles. A hint pager cycles through the spot hints. The static
 * helpers expose the inherited snooze, dismiss, handler and pager to the outside receiver,
 * listener and task classes.
 */
package com.alrinor.alarmclock.activity;

import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alrinor.alarmclock.R;
import com.alrinor.dataclass.SpotPic;
import com.alrinor.dataclass.SpotVersions;
import com.alrinor.util.DefaultSpotPic;
import com.alrinor.util.ThemeUtil;

import unnamed.AlarmActionReceiver;
import unnamed.AlarmSnoozeClickListener;
import unnamed.PicCycleTask;
import unnamed.PicHandler;

/**
 * 找不同提醒：点中图片中任一方框（不同之处）即关闭闹钟。图片优先用下载的，没有时用内置的
 */
public class AlarmAlertDistinctPic extends AlarmAlertFullScreen implements View.OnTouchListener {

	public SpotPic spotPic;

	@Override
	protected int getLayoutId() {
		return R.layout.alarm_alert_distinct_pic;
	}

	@Override
	protected ThemeUtil.Page getPage() {
		return ThemeUtil.Page.Distinct;
	}

	@Override
	protected BroadcastReceiver createReceiver() {
		return new AlarmActionReceiver(this);
	}

	@Override
	protected void initViews() {
		findViewById(R.id.alert_snooze_btn).setOnClickListener(new AlarmSnoozeClickListener(this));
		startHintCycle(getResources().getStringArray(R.array.alert_spot_hints), new PicHandler(this),
				new PicCycleTask(this));
		// After this block spotPic must be non-null, because onTouch reads its rectangles on every
		// press.
		spotPic = SpotVersions.getSpotPic(this);
		if (spotPic == null) {
			spotPic = DefaultSpotPic.getRandomSpotPic(this);
		}
		Bitmap bitmap = spotPic.getBitmap();
		if (bitmap != null) {
			// 不按屏幕密度缩放，图片的像素即显示内容的坐标
			bitmap.setDensity(Bitmap.DENSITY_NONE);
		}
		ImageView spotView = (ImageView) findViewById(R.id.alert_spot_image);
		spotView.setImageBitmap(bitmap);
		spotView.setOnTouchListener(this);
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 视图坐标换算成图片像素坐标
			Matrix toBitmap = new Matrix();
			((ImageView) v).getImageMatrix().invert(toBitmap);
			// Padding is subtracted first because the image matrix maps the content area, not the
			// view's outer edge. Since the bitmap has no density scaling, the mapped point is in
			// the same pixel space as the rectangles.
			float[] p = { event.getX() - v.getPaddingLeft(), event.getY() - v.getPaddingTop() };
			toBitmap.mapPoints(p);
			// Only the first matching rectangle acts, so overlapping rectangles cannot dismiss
			// twice.
			for (SpotPic.Rect rect : spotPic.getRects()) {
				if (rect.contains(p[0], p[1])) {
					dismissScreen(this, false);
					break;
				}
			}
		}
		// Returning true for every action makes the image consume the whole gesture, including
		// presses that miss.
		return true;
	}

	public static void pressSnoozeOrDismiss(AlarmAlertDistinctPic pic) {
		// snoozeScreen may still dismiss instead, for a preview or once the snooze limit is
		// reached.
		snoozeScreen(pic);
	}

	public static void dismissFromPic(AlarmAlertDistinctPic pic, boolean keepNotification, boolean isStopService) {
		dismissWithOptions(pic, keepNotification, isStopService);
	}

	public static void dismissKilledFromPic(AlarmAlertDistinctPic pic, boolean killed) {
		dismissScreen(pic, killed);
	}

	public static Handler getHandler(AlarmAlertDistinctPic pic) {
		return pic.hintHandler;
	}

	public static ViewPager getViewPager(AlarmAlertDistinctPic pic) {
		return pic.hintPager;
	}
}
