/*
 * Restores the footer after a load by hiding the progress and text views and showing the more view
 * again. It reaches the activity through its DoInThreadRunnable parent and that parent's
 * FooterClickListener.
 */
package unnamed;

import android.view.View;

import com.alrinor.common.BasicActivity;

class ProgressHideRunnable implements Runnable {
    final DoInThreadRunnable parent;

    ProgressHideRunnable(DoInThreadRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        BasicActivity.getFooterProgressView(parent.parent.activity).setVisibility(View.GONE);//隐藏该view
        BasicActivity.getFooterTextView(parent.parent.activity).setVisibility(View.GONE);
        BasicActivity.getFooterMoreView(parent.parent.activity).setVisibility(View.VISIBLE);
    }
}
