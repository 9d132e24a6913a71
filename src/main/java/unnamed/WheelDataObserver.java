/*
 * Forwards adapter data-set events to a WheelView. A change invalidates the wheel with false, and
 * an invalidation with true.
 */
package unnamed;

import android.database.DataSetObserver;

import kankan.wheel.widget.WheelView;

// Wheel changed listener
public class WheelDataObserver extends DataSetObserver {
	
	final WheelView view ;
	
	public WheelDataObserver(WheelView view){
		this.view = view ;
	}
	
    public void onChanged() {
        this.view.invalidateWheel(false);
    }
    
    public void onInvalidated() {
        this.view.invalidateWheel(true);
    }
}
