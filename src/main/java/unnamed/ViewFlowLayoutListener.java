/*
 * One-shot layout listener: at the first global layout it unregisters the flow's stored listener
 * and then selects the saved position.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.alrinor.alarmclock.widget.ViewFlow;

public class ViewFlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ViewFlow flow;

    public ViewFlowLayoutListener(ViewFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onGlobalLayout() {
        flow.getViewTreeObserver().removeGlobalOnLayoutListener(ViewFlow.getLayoutListener(flow));
        flow.setSelection(ViewFlow.getSelectionPosition(flow));
    }
}
