/*
 * Gesture listener for a WheelScroller. Scroll callbacks are consumed with no other effect. A
 * fling first sets a value through WheelScroller.a and then starts a fling on the object from
 * WheelScroller.b, using the value read back from a as its start y.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import kankan.wheel.widget.WheelScroller;

/**
 * Wheel scrolled listener
 */
public class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {
	final WheelScroller scroller ;
	
	public WheelFlingListener(WheelScroller scroller){
		this.scroller = scroller ;
	}
	
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }
    
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	WheelScroller.a(this.scroller, 0);
        // In Scroller's argument order, x start, velocity and range all stay 0. The y velocity is
        // negated, and the y range runs from -Integer.MAX_VALUE to Integer.MAX_VALUE, so the fling
        // is never clamped vertically.
        WheelScroller.b(this.scroller).fling(0, WheelScroller.a(this.scroller), 0, (int)-velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        WheelScroller.b(this.scroller, 0) ;
        return true;
    }
    
}
