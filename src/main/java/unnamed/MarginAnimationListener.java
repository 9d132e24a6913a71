/*
 * Only the end callback does work; start and repeat are empty. When the button's animation ends,
 * the listener hides the button if the activity reports it as not shown, applies the stored top
 * and right margins to the activity's button layout params, and clears the animation from the
 * button.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import com.alrinor.common.BasicActivity;

public class MarginAnimationListener implements Animation.AnimationListener {
	final BasicActivity activity;
	final Button button;
	final int topMargin;
	final int rightMargin;
	public MarginAnimationListener(BasicActivity activity, Button button, int topMargin, int rightMargin) {
		this.activity = activity;
		this.button = button;
		this.topMargin = topMargin;
		this.rightMargin = rightMargin;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(!BasicActivity.isButtonShown(activity)){
			button.setVisibility(View.GONE);
		}
		BasicActivity.getButtonLayoutParams(activity).setMargins(0, this.topMargin, rightMargin, 0);
		button.clearAnimation();
	}
}
