/*
 * Keeps the flow's position when its adapter data change. The view in the current buffer slot is
 * looked up among the adapter's items, its index becomes the current adapter index if it is found,
 * and the views are then refreshed.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;

import com.alrinor.alarmclock.widget.ViewFlow;

public class ViewFlowDataObserver extends DataSetObserver {

    final ViewFlow flow;

    public ViewFlowDataObserver(ViewFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onChanged() {
        View view = flow.getChildAt(ViewFlow.getCurrentBufferIndex(flow));
        if (view != null) {
            int position = -1;
            for (int i = 0; i < ViewFlow.getFlowAdapter(flow).getCount(); i++) {
                if (view.equals(ViewFlow.getFlowAdapter(flow).getItem(i))) {
                    position = i;
                    break;
                }
            }
            // If no item equals the view, the previous adapter index is kept.
            if (position >= 0) {
                ViewFlow.setCurrentAdapterIndex(flow, position);
            }
        }

        ViewFlow.refreshViews(flow);
    }

    @Override
    public void onInvalidated() {
    }

}
