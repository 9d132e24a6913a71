/*
 * Starts a footer load: the click shows the progress and text views, hides the more view, and
 * passes the work to the shared thread pool as a DoInThreadRunnable, which later reports the
 * result and restores the footer.
 */
package unnamed;

import android.view.View;

import com.alrinor.common.BasicActivity;

public class FooterClickListener implements View.OnClickListener {
    final BasicActivity.onFooterClick clickListener;
    final BasicActivity activity;

    public FooterClickListener(BasicActivity activity, BasicActivity.onFooterClick clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        BasicActivity.getFooterProgressView(activity).setVisibility(View.VISIBLE);//显示该view
        BasicActivity.getFooterTextView(activity).setVisibility(View.VISIBLE);
        BasicActivity.getFooterMoreView(activity).setVisibility(View.GONE);

        BasicActivity.getThreadPool().execute(new DoInThreadRunnable(this));//从线程池中选取一个线程来执行这个类
    }
}
