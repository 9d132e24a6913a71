/*
 * Click listener that closes the given activity by calling finish, whatever view it is attached
 * to.
 */
package unnamed;

import android.view.View;

import com.alrinor.common.BasicActivity;

public class FinishClickListener implements View.OnClickListener {

    final BasicActivity activity;

    public FinishClickListener(BasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
