// Stand-in for the kankan wheel widget (no registry serves it): turns drags and flings into vertical scroll steps.
package kankan.wheel.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import unnamed.WheelFlingListener;

public class WheelScroller {
	/** What the scroller reports to its wheel; distances are in pixels, positive moves the items down. */
	public interface ScrollingListener {
		void onScroll(int distance);

		void onStarted();

		void onJustify();

		void onFinished();
	}

	private static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;
	private static final int FRAME_MILLIS = 16;

	private final ScrollingListener listener;
	private final GestureDetector detector;
	private final Scroller scroller;
	private int lastScrollY;
	private float lastTouchY;
	private boolean scrolling;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_SCROLL) {
				scroller.computeScrollOffset();
				int y = scroller.getCurrY();
				int delta = lastScrollY - y;
				lastScrollY = y;
				if (delta != 0) {
					listener.onScroll(delta);
				}
				if (!scroller.isFinished()) {
					sendEmptyMessageDelayed(MESSAGE_SCROLL, FRAME_MILLIS);
					return;
				}
			}
			justify();
		}
	};

	public WheelScroller(Context context, ScrollingListener listener) {
		this.listener = listener;
		this.scroller = new Scroller(context);
		this.detector = new GestureDetector(context, new WheelFlingListener(this));
		this.detector.setIsLongpressEnabled(false);
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			scroller.forceFinished(true);
			handler.removeMessages(MESSAGE_SCROLL);
			handler.removeMessages(MESSAGE_JUSTIFY);
			break;
		case MotionEvent.ACTION_MOVE:
			int distance = (int) (event.getY() - lastTouchY);
			if (distance != 0) {
				startScrolling();
				listener.onScroll(distance);
				lastTouchY = event.getY();
			}
			break;
		}
		// A fling (WheelFlingListener) keeps the wheel moving; a plain release settles it on an item.
		if (!detector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			setNextMessage(MESSAGE_JUSTIFY);
		}
		return true;
	}

	/** Scrolls by distance pixels over time milliseconds. */
	public void scroll(int distance, int time) {
		scroller.forceFinished(true);
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, -distance, time);
		startScrolling();
		setNextMessage(MESSAGE_SCROLL);
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			listener.onStarted();
		}
	}

	private void justify() {
		listener.onJustify();
		if (scroller.isFinished() && scrolling) {
			scrolling = false;
			listener.onFinished();
		}
	}

	private void setNextMessage(int message) {
		handler.removeMessages(MESSAGE_SCROLL);
		handler.removeMessages(MESSAGE_JUSTIFY);
		handler.sendEmptyMessage(message);
	}

	// Accessors for WheelFlingListener (the fling starts from y 0 and runs through the scroll messages).
	public static void a(WheelScroller s, int lastScrollY) {
		s.lastScrollY = lastScrollY;
	}

	public static int a(WheelScroller s) {
		return s.lastScrollY;
	}

	public static Scroller b(WheelScroller s) {
		return s.scroller;
	}

	public static void b(WheelScroller s, int message) {
		s.setNextMessage(message);
	}
}
