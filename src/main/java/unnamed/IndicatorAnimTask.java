/*
 * Waits off the UI thread for the indicator's fade-out time and then fades the indicator out.
 * doInBackground counts roughly one-millisecond sleeps until the count equals that time.
 * onPostExecute loads the platform fade_out animation, stores it on the indicator, attaches the
 * indicator's listener and starts it. reset restarts the count, which postpones the fade.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alrinor.alarmclock.widget.CircleFlowIndicator;

public class IndicatorAnimTask extends AsyncTask<Void, Void, Void> {

    final CircleFlowIndicator indicator;
    // Both are shared with the UI thread (reset, isRunning), so each write is seen there.
    private volatile int ticks = 0;
    private volatile boolean running = true;

    private IndicatorAnimTask(CircleFlowIndicator indicator) {
        this.indicator = indicator;
    }

    public IndicatorAnimTask(CircleFlowIndicator indicator, IndicatorTaskAccess access) {
        this(indicator);
    }

    /**
     * Turns false once the count reaches the fade-out time.
     */
    public static boolean isRunning(IndicatorAnimTask task) {
        return task.running;
    }

    public void reset() {
        ticks = 0;
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (running) {
            try {
                Thread.sleep(1);
                ticks++;
                // The count is tested for equality. With a fade-out time of 500, the loop ends
                // after the 500th tick; a reset at tick 300 means 500 more ticks are needed.
                if (ticks == CircleFlowIndicator.getFadeOutTime(indicator)) {
                    running = false;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        CircleFlowIndicator.setFadeOutAnimation(indicator, AnimationUtils.loadAnimation(indicator.getContext(),
                android.R.anim.fade_out));
        Animation animation = CircleFlowIndicator.getFadeOutAnimation(indicator);
        animation.setAnimationListener(indicator.animationListener);
        indicator.startAnimation(animation);
    }
}
