/*
 * Title strip for a ViewFlow. On each switch it keeps one equal-width TextView per adapter page,
 * labelled by the TitleProvider, and shows the current title white and bold and the rest light
 * grey and normal. setViewFlow and setTitleProvider must both be called before the first switch.
 */
package com.alrinor.alarmclock.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewFlow的标题指示器：横排显示TitleProvider给出的各页标题，当前页的标题高亮
 */
public class TitleFlowIndicator extends LinearLayout implements ViewFlow.ViewSwitchListener {

	private TitleProvider titleProvider;
	private ViewFlow viewFlow;

	public TitleFlowIndicator(Context context) {
		this(context, null);
	}

	public TitleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setTitleProvider(TitleProvider provider) {
		titleProvider = provider;
	}

	public void setViewFlow(ViewFlow flow) {
		viewFlow = flow;
	}

	@Override
	public void onSwitched(View view, int position) {
		int count = ViewFlow.getFlowAdapter(viewFlow).getCount();
		// 页数变化时按适配器重建标题
		if (getChildCount() != count) {
			// The titles are rebuilt only when the page count differs, so new titles with an
			// unchanged count are not picked up.
			removeAllViews();
			for (int i = 0; i < count; i++) {
				TextView title = new TextView(getContext());
				title.setGravity(Gravity.CENTER);
				title.setText(titleProvider.getTitle(i));
				// A width of 0 with weight 1 splits the strip equally between pages.
				addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			}
		}
		// The styling is applied on every switch, whether or not the titles were rebuilt.
		for (int i = 0; i < count; i++) {
			TextView title = (TextView) getChildAt(i);
			title.setSelected(i == position);
			title.setTextColor(i == position ? Color.WHITE : Color.LTGRAY);
			title.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
		}
	}
}
