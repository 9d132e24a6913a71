/*
 * Subclass of BasicActivity in which every overridden hook has an empty body, so it sets no
 * content view and loads no data.
 */
package com.alrinor.alarmclock.activity;

import com.alrinor.common.BasicActivity;

public class GuideActivity extends BasicActivity{

	@Override
	protected void setlayout() {
	}

	@Override
	protected void findView() {
		
	}

	@Override
	protected void getIntentParams() {
		
	}
	
	@Override
	protected void setPageCode() {
		
	}

	@Override
	protected void prepareData() {
		
	}
}
