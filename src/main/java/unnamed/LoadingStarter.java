/*
 * Starts the held AnimationDrawable on whichever thread runs this, at the moment the runnable
 * executes.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

import com.alrinor.view.LoadingView;

public class LoadingStarter implements Runnable
{
	final AnimationDrawable drawable;
	final LoadingView view;

	public LoadingStarter(LoadingView view, AnimationDrawable drawable)
	{
		this.view = view;
		this.drawable = drawable;
	}

	public void run()
	{
		this.drawable.start();
	}
}
