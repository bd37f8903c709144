/*
 * Draws the current item in the middle with its neighbours above and below, all shifted by
 * scrollOffset, and moves through items as that offset changes. Drags feed doScroll directly; on
 * release a fast swipe starts a Scroller fling whose steps computeScroll passes to doScroll,
 * otherwise justify animates the offset back to zero. doScroll is the one place that changes
 * currentItem during scrolling, and changeCurrentItem tells every listener. Adapter changes arrive
 * through dataObserver and stop any scroll.
 */
package com.ralsanex.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.ralsanex.common.R;
import com.ralsanex.common.view.adapter.WheelViewAdapter;
import com.ralsanex.common.view.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：显示当前项和上下相邻的几项，拖动或甩动换项，松手后停在一项上
 */
public class WheelView extends View {
	/** 显示的项数(奇数，当前项在中间) */
	private static final int VISIBLE_ITEMS = 5;
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
	private static final int JUSTIFY_DURATION = 300;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	/** 项的高度(px) */
	private int itemHeight;
	/** 各项相对停靠位置的竖直偏移(px)，向下为正 */
	private int scrollOffset;
	/** 绘制时重用的项View，按相对当前项的位置存放 */
	private View[] itemViews = new View[VISIBLE_ITEMS + 2];
	private Drawable centerDrawable;

	private Scroller scroller;
	private int lastScrollY;
	/** 正在把偏移归零(而不是拖动或甩动) */
	private boolean justifying;
	private boolean touching;
	private float lastTouchY;
	private VelocityTracker velocityTracker;
	private int minFlingVelocity;

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			onDataInvalidated();
		}

		@Override
		public void onInvalidated() {
			onDataInvalidated();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ITEM_HEIGHT_DP,
				getResources().getDisplayMetrics());
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.wheel_bg);
		}
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
	}

	/**
	 * @param viewAdapter 滚轮的数据，可为null
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// The old adapter is unregistered first so its changes no longer reach this wheel.
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		onDataInvalidated();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * 换到第index项(超出范围时取最近的一项)
	 * 
	 * @param animated true时从原来的项滚动过去
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Out-of-range indexes are clamped: with 10 items, 15 becomes 9 and -2 becomes 0.
		index = Math.max(0, Math.min(count - 1, index));
		if (index == currentItem) {
			return;
		}
		int steps = index - currentItem;
		scroller.forceFinished(true);
		changeCurrentItem(index);
		if (animated) {
			// The offset puts the old item back in the middle: from 2 to 5 it is 3 * itemHeight,
			// so item 2, drawn at i = -3, sits at centerTop until justify slides it away.
			scrollOffset = steps * itemHeight;
			justify();
		} else {
			scrollOffset = 0;
		}
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void changeCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		// Iterates a copy so a listener that adds listeners does not break the loop.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private void onDataInvalidated() {
		int count = getItemsCount();
		scroller.forceFinished(true);
		justifying = false;
		scrollOffset = 0;
		// The current item is clamped to the last one; with no items it becomes 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// An unspecified width falls back to the suggested minimum width from the background or
		// minWidth.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = getSuggestedMinimumWidth();
		}
		if (getItemsCount() > 0 && width > 0) {
			View item = getItemView(0, 0);
			item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			if (item.getMeasuredHeight() > 0) {
				// A zero measured height keeps the previous item height.
				itemHeight = item.getMeasuredHeight();
			}
		}
		// Five items plus padding; resolveSize then honours the parent's limit.
		int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/**
	 * 取第index项的View，slot是它在重用数组中的位置
	 */
	private View getItemView(int slot, int index) {
		// The view last stored in the slot is offered to the adapter for reuse, and whatever it
		// returns takes its place.
		View view = viewAdapter.getItem(index, itemViews[slot], null);
		itemViews[slot] = view;
		return view;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Top of the centre slot; the highlight is drawn there first, so the items draw over it.
		int centerTop = (getHeight() - itemHeight) / 2;
		centerDrawable.setBounds(0, centerTop, width, centerTop + itemHeight);
		centerDrawable.draw(canvas);
		int count = getItemsCount();
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				continue;
			}
			View view = getItemView(i + half, index);
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, itemHeight);
			canvas.save();
			// Item currentItem + i is drawn i slots from the centre plus the shared offset; save
			// and restore keep each translation to one item.
			canvas.translate(0, centerTop + i * itemHeight + scrollOffset);
			view.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			// Returning false when disabled or empty lets the touch go to other views.
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			scroller.forceFinished(true);
			justifying = false;
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) (event.getY() - lastTouchY);
			if (delta != 0) {
				// Moving lastTouchY by the whole-pixel delta, not to getY, carries the dropped
				// fraction into the next move.
				lastTouchY += delta;
				doScroll(delta);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			// Velocity in pixels per second; the tracker is recycled at every release.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
				lastScrollY = 0;
				// The huge bounds keep Scroller from clamping; doScroll stops the fling at either
				// end instead.
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
			} else {
				// A CANCEL or slow release settles straight onto the current item.
				justify();
			}
			break;
		}
		return true;
	}

	/**
	 * 拖动或甩动delta像素：偏移超过半项就换项，到两头不再移动
	 * 
	 * @return 是否已到头
	 */
	private boolean doScroll(int delta) {
		scrollOffset += delta;
		int count = getItemsCount();
		int index = currentItem;
		// Past half an item the neighbour becomes current: with itemHeight 80 on item 3, a delta
		// of 130 moves to item 2 at offset 50, then item 1 at -30, and listeners get one change, 3
		// to 1.
		while (scrollOffset > itemHeight / 2 && index > 0) {
			index--;
			scrollOffset -= itemHeight;
		}
		while (scrollOffset < -itemHeight / 2 && index < count - 1) {
			index++;
			scrollOffset += itemHeight;
		}
		boolean atEnd = false;
		// At either end the offset cannot pass the first or last item and is zeroed; the true
		// result tells computeScroll to stop a fling.
		if ((index == 0 && scrollOffset > 0) || (index == count - 1 && scrollOffset < 0)) {
			scrollOffset = 0;
			atEnd = true;
		}
		if (index != currentItem) {
			changeCurrentItem(index);
		}
		invalidate();
		return atEnd;
	}

	/**
	 * 把偏移滚回0，让当前项停在中间
	 */
	private void justify() {
		if (scrollOffset == 0) {
			return;
		}
		justifying = true;
		lastScrollY = 0;
		// The scroller runs from 0 to -scrollOffset; with an offset of 30 its steps add up to -30
		// and bring the offset to zero.
		scroller.startScroll(0, 0, 0, -scrollOffset, JUSTIFY_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// The scroller gives absolute positions, so only the change since the last frame is
			// applied.
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (justifying) {
				scrollOffset += delta;
				if (scroller.isFinished()) {
					// Forcing zero at the end discards any remainder from the integer steps.
					scrollOffset = 0;
					justifying = false;
				}
			} else if (doScroll(delta)) {
				scroller.forceFinished(true);
			}
			invalidate();
		} else if (!touching && !justifying && scrollOffset != 0) {
			// A fling that stopped between items leaves an offset, settled here once no finger is
			// down.
			justify();
		}
	}
}
