/*
 * Horizontal pager built on AdapterView. It adds a child for every adapter item at once and lays
 * the children side by side, each as wide as the view, so page i starts at scroll x = i * width.
 * Drags past the touch slop scroll within the pages, and on release the view snaps by fling speed
 * or to the nearest page through a Scroller that computeScroll advances. Each switch sets
 * currentAdapterIndex and notifies the title indicator and then the switch listener. Static
 * accessors let the outside observer and layout listener reload the views and read or set the
 * index.
 */
package com.alrinor.alarmclock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import unnamed.ViewFlowDataObserver;
import unnamed.ViewFlowLayoutListener;

/**
 * 横向排列适配器的各页，左右滑动或setSelection切换，切换后通知指示器和ViewSwitchListener
 */
public class ViewFlow extends AdapterView<Adapter> {

	/** 快速滑动翻页的最小速度(像素/秒) */
	private static final int SNAP_VELOCITY = 1000;
	/**
	 * REST leaves touches to the children; SCROLLING means ViewFlow has claimed the gesture.
	 */
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private Adapter adapter;
	/**
	 * Also the child index, because loadViews adds every page.
	 */
	private int currentAdapterIndex;
	/**
	 * Holds the position given to setAdapter and is exposed through getSelectionPosition.
	 */
	private int selectionPosition;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchState = TOUCH_STATE_REST;
	private float lastMotionX;
	private int touchSlop;
	private int maximumVelocity;
	private TitleFlowIndicator indicator;
	private ViewSwitchListener viewSwitchListener;
	private ViewFlowDataObserver dataSetObserver;
	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewFlowLayoutListener(this);

	/**
	 * 页面切换回调
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	/** 供监听器类访问的方法; 适配器的各页都已加载，缓存下标即适配器下标 */
	public static int getCurrentBufferIndex(ViewFlow flow) {
		return flow.currentAdapterIndex;
	}

	public static Adapter getFlowAdapter(ViewFlow flow) {
		return flow.adapter;
	}

	public static void setCurrentAdapterIndex(ViewFlow flow, int index) {
		flow.currentAdapterIndex = index;
	}

	public static void refreshViews(ViewFlow flow) {
		flow.loadViews();
	}

	public static ViewTreeObserver.OnGlobalLayoutListener getLayoutListener(ViewFlow flow) {
		return flow.layoutListener;
	}

	public static int getSelectionPosition(ViewFlow flow) {
		return flow.selectionPosition;
	}

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setFlowIndicator(TitleFlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.setViewFlow(this);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		viewSwitchListener = listener;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	/**
	 * 设置适配器，布局完成后显示第position页
	 */
	public void setAdapter(Adapter adapter, int position) {
		// The old observer is unregistered first, so a replaced adapter no longer reloads this
		// view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			dataSetObserver = new ViewFlowDataObserver(this);
			adapter.registerDataSetObserver(dataSetObserver);
		}
		// Set before loadViews so that the next onLayout scrolls to this page. No switch callback
		// fires here.
		currentAdapterIndex = position;
		loadViews();
		selectionPosition = position;
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@Override
	public View getSelectedView() {
		return getChildAt(currentAdapterIndex);
	}

	@Override
	public void setSelection(int position) {
		// Clamps to existing pages: with 2 children, 5 becomes 1 and -1 becomes 0. With no
		// children the upper bound is -1 and max turns it into 0.
		position = Math.max(0, Math.min(position, getChildCount() - 1));
		// Any running snap is stopped first, so computeScroll cannot move the view after the jump.
		scroller.forceFinished(true);
		scrollTo(position * getWidth(), 0);
		switchTo(position);
	}

	private void loadViews() {
		// Every child is rebuilt from the adapter each time, with no view recycling.
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				}
				// Index -1 appends at the end, and true skips a layout request per child; the
				// single requestLayout below covers them all.
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	private void switchTo(int position) {
		currentAdapterIndex = position;
		View view = getChildAt(position);
		// The title indicator is notified before the general listener.
		if (indicator != null) {
			indicator.onSwitched(view, position);
		}
		if (viewSwitchListener != null) {
			viewSwitchListener.onSwitched(view, position);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is measured to exactly this view's size, so each page fills one view width.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
			childLeft += child.getMeasuredWidth();
		}
		// While a snap is animating the scroller owns the position; otherwise each layout
		// re-aligns the scroll to the current page.
		if (scroller.isFinished()) {
			scrollTo(currentAdapterIndex * getWidth(), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		trackVelocity(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = x;
			// A press that lands during a snap animation is intercepted at once, so the drag takes
			// over the scroll.
			touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向移动超过touchSlop时由ViewFlow接管滑动
			if (Math.abs(x - lastMotionX) > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
				lastMotionX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
		}
		// Returning true takes the rest of the gesture away from the children.
		return touchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		trackVelocity(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState == TOUCH_STATE_REST && Math.abs(x - lastMotionX) > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
				lastMotionX = x;
			}
			if (touchState == TOUCH_STATE_SCROLLING) {
				// Moving the finger right makes deltaX negative and scrolls toward earlier pages.
				// The result is clamped between 0 and the last page's offset, so the view never
				// scrolls past either end.
				int deltaX = (int) (lastMotionX - x);
				lastMotionX = x;
				int maxX = (getChildCount() - 1) * getWidth();
				scrollTo(Math.max(0, Math.min(getScrollX() + deltaX, maxX)), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchState == TOUCH_STATE_SCROLLING) {
				// The velocity is in pixels per second and capped by the system's maximum fling
				// speed.
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int velocityX = (int) velocityTracker.getXVelocity();
				// Positive velocity is a rightward fling, which goes back one page; 1500 px/s on
				// page 1 snaps to 0. Slower releases pick the page under the centre: width 480 and
				// scrollX 300 give (300 + 240) / 480 = 1.
				if (velocityX > SNAP_VELOCITY && currentAdapterIndex > 0) {
					snapToScreen(currentAdapterIndex - 1);
				} else if (velocityX < -SNAP_VELOCITY && currentAdapterIndex < getChildCount() - 1) {
					snapToScreen(currentAdapterIndex + 1);
				} else {
					// Math.max guards the division while the width is still 0 before layout.
					snapToScreen((getScrollX() + getWidth() / 2) / Math.max(getWidth(), 1));
				}
			}
			// The tracker is released at the end of each gesture, and trackVelocity obtains a new
			// one on the next event.
			velocityTracker.recycle();
			velocityTracker = null;
			touchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToScreen((getScrollX() + getWidth() / 2) / Math.max(getWidth(), 1));
			touchState = TOUCH_STATE_REST;
			break;
		}
		return true;
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			velocityTracker.clear();
		}
		velocityTracker.addMovement(ev);
	}

	/**
	 * 滚动到第whichScreen页，并立即通知切换
	 */
	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration is twice the distance in milliseconds, so 240 px takes 480 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
		// The switch is reported when the animation starts, not when it ends. Snapping back to the
		// current page reports nothing.
		if (whichScreen != currentAdapterIndex) {
			switchTo(whichScreen);
		}
	}

	@Override
	public void computeScroll() {
		// True while the Scroller is animating; each frame applies the offset and requests another
		// draw.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
