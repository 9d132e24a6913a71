package com.alrinor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrinor.alarmclock.R;

import unnamed.LoadingStarter;

public class LoadingView {
	private Context context;

	public LoadingView(Context context) {
		this.context = context;
	}

	public LinearLayout addLoadingLinearLayout() {
		LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
		LinearLayout layout = new LinearLayout(this.context);
		View loadingView = inflater.inflate(2130903055, layout,
				true);
		ImageView mLoadingImageanimation = (ImageView) loadingView
				.findViewById(R.id.information_icon_loading);
		Drawable drawable = this.context.getResources().getDrawable(
				2130968578);
		AnimationDrawable loadingAnimationList = (AnimationDrawable) drawable;
		mLoadingImageanimation.setBackgroundDrawable(drawable);
		// Start the animation once the view is attached
		mLoadingImageanimation.post(new LoadingStarter(this,
				loadingAnimationList));
		return layout;
	}
}
