// Stand-in for the kankan wheel widget (no registry serves it): a vertical picker that draws its adapter's
// texts around the current item and is turned by dragging or flinging.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import unnamed.WheelDataObserver;

public class WheelView extends View implements WheelScroller.ScrollingListener {
	private static final int JUSTIFY_MILLIS = 200;

	private ArrayWheelAdapter<?> adapter;
	private boolean cyclic;
	private int visibleItems = 5;
	private int currentItem;
	private int scrollingOffset;
	private boolean scrollingPerformed;
	private final WheelScroller scroller;
	private final WheelDataObserver dataObserver = new WheelDataObserver(this);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new WheelScroller(context, this);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.BLACK);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidateWheel(true);
	}

	/** cyclic: the item after the last one is the first again. */
	public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter, boolean cyclic) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = viewAdapter;
		// Cyclic mode is set together with the adapter here, whereas the library's wheel takes
		// only the adapter and sets cyclic mode through setCyclic.
		this.cyclic = cyclic;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		invalidateWheel(true);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		// A listener already in the list is not added again here, whereas the library's wheel adds
		// it each time and so notifies it once per addition.
		if (!changingListeners.contains(listener)) {
			changingListeners.add(listener);
		}
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		if (!scrollingListeners.contains(listener)) {
			scrollingListeners.add(listener);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** An index out of range wraps on a cyclic wheel and is ignored on another one. */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				l.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	/** Redraws the wheel; clearCaches also drops a partial scroll and measures again (new items or size). */
	public void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			scrollingOffset = 0;
			requestLayout();
		}
		invalidate();
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		int sp = adapter == null ? 24 : adapter.getTextSize();
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f + scrollingOffset - (paint.descent() + paint.ascent()) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			}
			CharSequence text = adapter.getItemText(index);
			if (text != null) {
				paint.setAlpha(i == 0 ? 255 : 110);
				canvas.drawText(text.toString(), getWidth() / 2f, centerY + i * itemHeight, paint);
			}
		}
		// The current item is marked only by two lines, and the other items by lower alpha; the
		// library's wheel draws its centre drawable and top and bottom shadows instead.
		paint.setAlpha(255);
		float top = (getHeight() - itemHeight) / 2f;
		canvas.drawLine(0, top, getWidth(), top, paint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return scroller.onTouchEvent(event);
	}

	@Override
	public void onScroll(int distance) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		scrollingOffset += distance;
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else {
			pos = Math.max(0, Math.min(count - 1, pos));
			steps = currentItem - pos;
		}
		int offset = scrollingOffset - steps * itemHeight;
		if (!cyclic && ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0))) {
			offset = 0;
		}
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollingOffset = offset;
		invalidate();
	}

	@Override
	public void onStarted() {
		scrollingPerformed = true;
		for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			l.onScrollingStarted(this);
		}
	}

	@Override
	public void onJustify() {
		// Settles on the nearest item.
		int itemHeight = getItemHeight();
		int offset = scrollingOffset;
		if (offset > itemHeight / 2) {
			offset -= itemHeight;
		} else if (offset < -itemHeight / 2) {
			offset += itemHeight;
		}
		if (offset != 0) {
			scroller.scroll(-offset, JUSTIFY_MILLIS);
		}
	}

	@Override
	public void onFinished() {
		scrollingOffset = 0;
		invalidate();
		if (scrollingPerformed) {
			scrollingPerformed = false;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				l.onScrollingFinished(this);
			}
		}
	}
}
