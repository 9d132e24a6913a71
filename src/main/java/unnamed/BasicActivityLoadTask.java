/*
 * Loads an activity's data off the UI thread. onPreExecute shows a progress dialog and runs the
 * load callback's setup. doInBackground runs the callback's work and turns its boolean into 0 or
 * 1. onPostExecute sends that code to the activity's handler, which then calls showData or
 * showErr.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Message;
import android.view.View;

import com.alrinor.common.BasicActivity;

public class BasicActivityLoadTask extends AsyncTask<String, String, Integer> {

    final BasicActivity activity;

    private BasicActivityLoadTask(BasicActivity activity) {
        this.activity = activity;
    }

    public BasicActivityLoadTask(BasicActivity activity, ThreadStarter starter) {
        this(activity);
    }

    @Override
    protected Integer doInBackground(String... params) {
        if (BasicActivity.getLoadCallback(activity).doInBackground()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        Message msg = BasicActivity.getHandler(activity).obtainMessage();
        // Result 0 means success and becomes message 0 (showData); any other result becomes
        // message 1 (showErr).
        if (result == 0) {

            msg.what = 0;
            // 如果图层不为空，让图层显示出来
            if (BasicActivity.getGuideImage(activity) != null) {
                BasicActivity.getGuideImage(activity).setVisibility(View.VISIBLE);
            }
        } else {
            msg.what = 1;
        }
        msg.sendToTarget();

        // The progress dialog is hidden on both outcomes, after the message has been queued.
        activity.hideProgress();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        activity.showProgress("正在载入");

        BasicActivity.getLoadCallback(activity).onPreExecute();
    }
}
