/*
 * Builds a loading indicator: it inflates a loading layout into a new LinearLayout and sets an
 * animated frame drawable as the icon's background. It hands that drawable to LoadingStarter,
 * which is posted to the icon, and returns the wrapper layout for the caller to add to its own
 * view tree.
 */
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
		// The stored context must be an Activity, or this cast throws ClassCastException.
		LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
		LinearLayout layout = new LinearLayout(this.context);
		// With attachToRoot true, inflate returns the root, so loadingView is the same object as
		// layout.
		View loadingView = inflater.inflate(R.layout.loading_view, layout,
				true);
		ImageView loadingImage = (ImageView) loadingView
				.findViewById(R.id.information_icon_loading);
		Drawable drawable = this.context.getResources().getDrawable(
				R.anim.loading_frames);
		// The cast succeeds only if the loading_frames resource defines a frame animation.
		AnimationDrawable loadingAnimationList = (AnimationDrawable) drawable;
		loadingImage.setBackgroundDrawable(drawable);
		// Start the animation once the view is attached
		loadingImage.post(new LoadingStarter(this,
				loadingAnimationList));
		return layout;
	}
}
