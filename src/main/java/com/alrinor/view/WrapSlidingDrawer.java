/*
 * A SlidingDrawer that sizes itself to wrap its handle and content instead of taking all the space
 * it is offered. Both constructors read the XML orientation and topOffset attributes. onMeasure
 * then measures the handle first and gives the content only the space left after the handle and
 * offset along the sliding axis. The measured size is the sum along that axis and the larger child
 * on the other axis.
 */
package com.alrinor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

import com.alrinor.common.Logger;

public class WrapSlidingDrawer extends SlidingDrawer {

	/**
	 * True unless the XML orientation attribute says horizontal; a missing attribute counts as
	 * vertical.
	 */
	private boolean vertical;

	/**
	 * Offset in pixels from the XML topOffset attribute, 0 when absent.
	 */
	private int topOffset;

	public WrapSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Read as a raw int from the android namespace; both constructors repeat this setup, so a
		// change to one must go to the other.
		int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation",
				SlidingDrawer.ORIENTATION_VERTICAL);
		// topOffset is a dimension, which the attribute set gives only as a styled value.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.topOffset });
		// getDimension converts the value to pixels as a float, and the cast drops the fraction.
		topOffset = (int) a.getDimension(0, 0);
		// The TypedArray must be recycled once the value has been read.
		a.recycle();
		vertical = (orientation == SlidingDrawer.ORIENTATION_VERTICAL);
	}

	public WrapSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation",
				SlidingDrawer.ORIENTATION_VERTICAL);
		// topOffset is a dimension, which the attribute set gives only as a styled value.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.topOffset });
		topOffset = (int) a.getDimension(0, 0);
		a.recycle();
		vertical = (orientation == SlidingDrawer.ORIENTATION_VERTICAL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		int width = 0;
		int height = 0;
		Logger.d("test", "widthSpecSize=" + widthSize + ";heightSpecSize=" + heightSize);
		Logger.i("test", "widthSpecMode=" + toStringMeasureMode(widthMode)
				+ ";heightSpecMode=" + toStringMeasureMode(heightMode));

		View handleView = getHandle();
		View contentView = getContent();
		measureChild(handleView, widthMeasureSpec, heightMeasureSpec);
		// Size the drawer to wrap its handle and content
		if (this.vertical) {
			// The content may use at most what is left; for example, a height of 800 with a 60 px
			// handle and a 20 px offset gives 720, and content measuring 500 makes the drawer
			// 20+60+500 = 580 tall.
			measureChild(contentView, widthMeasureSpec, View.MeasureSpec
					.makeMeasureSpec(heightSize - handleView.getMeasuredHeight()
							- topOffset, MeasureSpec.AT_MOST));
			height = this.topOffset + handleView.getMeasuredHeight()
					+ contentView.getMeasuredHeight();
			width = contentView.getMeasuredWidth();
			// The width is the wider of handle and content.
			if (handleView.getMeasuredWidth() > width)
				width = handleView.getMeasuredWidth();
		} else {
			// The horizontal case keeps the parent's width mode instead of AT_MOST, then sums
			// along the width in the same way as the vertical case.
			getContent().measure(View.MeasureSpec.makeMeasureSpec(widthSize
					- handleView.getMeasuredWidth() - topOffset, widthMode), heightMeasureSpec);
			width = this.topOffset + handleView.getMeasuredWidth()
					+ contentView.getMeasuredWidth();
			height = contentView.getMeasuredHeight();
			if (handleView.getMeasuredHeight() > height)
				height = handleView.getMeasuredHeight();
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Returns the mode's name for the log lines, or an empty string for an unknown mode.
	 */
	public String toStringMeasureMode(int mode) {
		String result = "";
		switch (mode) {
		case MeasureSpec.EXACTLY:
			result = "MeasureSpec.EXACTLY";
			break;
		case MeasureSpec.AT_MOST:
			result = "MeasureSpec.AT_MOST";
			break;
		case MeasureSpec.UNSPECIFIED:
			result = "MeasureSpec.UNSPECIFIED";
			break;
		}
		return result;
	}
}
