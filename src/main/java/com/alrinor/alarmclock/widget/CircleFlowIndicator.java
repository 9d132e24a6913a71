/*
 * Draws one dot per ViewFlow page with the current page filled, and becomes visible on every
 * switch. IndicatorAnimTask times the fade-out through fadeOutTime and the static accessors, and
 * animationListener hides the view when the fade ends. A switch while the timer is still running
 * resets that timer instead of starting another.
 */
package com.alrinor.alarmclock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import unnamed.IndicatorAnimTask;

/**
 * 圆点指示器：每页一个圆点，当前页实心；切换后显示，停留fadeOutTime(约毫秒)后淡出
 */
public class CircleFlowIndicator extends View implements ViewFlow.ViewSwitchListener {

	private static final int RADIUS = 4;

	private int fadeOutTime = 1000;
	private Animation fadeOutAnimation;
	private IndicatorAnimTask timer;
	private ViewFlow viewFlow;
	private int currentPosition;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** 淡出结束后隐藏 */
	public final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			setVisibility(View.INVISIBLE);
		}
	};

	/** 供IndicatorAnimTask访问的方法 */
	public static int getFadeOutTime(CircleFlowIndicator indicator) {
		return indicator.fadeOutTime;
	}

	public static void setFadeOutAnimation(CircleFlowIndicator indicator, Animation animation) {
		indicator.fadeOutAnimation = animation;
	}

	public static Animation getFadeOutAnimation(CircleFlowIndicator indicator) {
		return indicator.fadeOutAnimation;
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
	}

	@Override
	public void onSwitched(View view, int position) {
		// The ViewFlow is taken from the switched view's parent, so the view must be a direct
		// child of ViewFlow.
		viewFlow = (ViewFlow) view.getParent();
		currentPosition = position;
		setVisibility(View.VISIBLE);
		// 计时未结束时重新计时，推迟淡出
		if (timer == null || !IndicatorAnimTask.isRunning(timer)) {
			timer = new IndicatorAnimTask(this, null);
			timer.execute();
		} else {
			timer.reset();
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until the first switch supplies the ViewFlow.
		if (viewFlow == null) {
			return;
		}
		int count = ViewFlow.getFlowAdapter(viewFlow).getCount();
		// Dot centres are 4*RADIUS apart and the row is centred. With 2 pages and width 100: left
		// = (100 - 32)/2 + 8 = 42, so the centres are at 42 and 58.
		float left = (getWidth() - count * RADIUS * 4) / 2f + RADIUS * 2;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == currentPosition ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(left + i * RADIUS * 4, getHeight() / 2f, RADIUS, paint);
		}
	}
}
