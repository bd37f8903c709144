/*
 * Shows a horizontal sliding panel. Every child is laid out at the same top-left corner, and the
 * whole stack moves by scrolling this group to negative x, so scroll 0 means closed.
 * onInterceptTouchEvent decides when a horizontal drag starts. onTouchEvent then follows rightward
 * finger motion, and on release either settles back to 0 (topScreen) or opens to the left screen
 * with gapToEdge pixels of content still showing. Both settle paths drive the shared Scroller, and
 * computeScroll copies its position into mScrollX on every frame. onMeasure needs exact size
 * specs, and onLayout must run before any touch because it sets childCount.
 */
package com.ralsanex.realtors.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.ralsanex.agent.Application.AppContext;

import java.util.HashMap;

public class MainSlideBaseView extends ViewGroup {
	/**
	 * Serves two purposes: it is the time unit passed to computeCurrentVelocity, so velocities are
	 * in pixels per second, and it is the fling threshold, so a release faster than 1000 px/s to
	 * the right counts as a fling.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private ScrollListener mScrollListener;
	private StartScrollListener mStartScrollListener;
	/**
	 * The only direction value ever passed to StartScrollListener.
	 */
	public static final int RIGHT_DIRECTION = 1;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private float mLastMotionX;
	/**
	 * Mirrors getScrollX(). It is negative while the content is shifted right and 0 when closed.
	 */
	private int mScrollX = 0;
	/**
	 * Holds topScreen (3) or leftScreen (1). These are used only as labels that onTouchEvent
	 * compares and that ScrollListener receives.
	 */
	private int mCurrentScreen = 0;
	private int leftScreen = 1;
	private int topScreen = 3;
	private Context context;

	/**
	 * Width in pixels taken from AppContext.GAP_FROM_EDGE. When the panel opens left, scrolling
	 * stops at -(width - gapToEdge); for example, width 720 and gap 120 stop at -600, leaving 120
	 * px of content visible.
	 */
	private int gapToEdge; // 手指滑动到边缘的最小值
	private int mTouchState = TOUCH_STATE_REST;
	private int mTouchSlop = 0;
	/**
	 * Filled only by the addView(View, int) override below and keyed by the index argument exactly
	 * as given.
	 */
	private HashMap<Integer, View> children = new HashMap<Integer, View>();

	public MainSlideBaseView(Context context) {
		super(context);
		this.mScroller = new Scroller(context);
		// The density-scaled distance a finger must travel before a drag is recognised.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		this.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		this.context = context;
		// The panel starts closed, at the top screen.
		mCurrentScreen = topScreen;

		// The cast to int drops any fractional part.
		gapToEdge = (int) (AppContext.GAP_FROM_EDGE);

	}

	/**
	 * Used when the view is inflated from XML. It repeats the single-argument setup, so any change
	 * must be made in both constructors.
	 */
	public MainSlideBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		this.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		
		this.context = context;
		mCurrentScreen = topScreen;

		gapToEdge = (int) (AppContext.GAP_FROM_EDGE);

	}

	/**
	 * A vertical band, in this view's coordinates, where interception is suppressed so children
	 * keep their touches. Both values default to 0, which makes the exclusive band empty.
	 */
	private int touchTop, touchBottom;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		boolean xMoved;// 判断移动的位置
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			// A DOWN that arrives while a settle animation is running is intercepted at once, so
			// the user can catch the moving panel.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			// mLastMotionX is not updated on MOVE in this method, so the distance is measured from
			// the DOWN point. For example, with slop 16, a DOWN at x=100 and a move to 120 gives
			// 20 > 16.
			final int xDiff = (int) Math.abs(x - mLastMotionX);
			xMoved = xDiff > mTouchSlop;// 偏移量大于最小偏移量
			// Takes the last (topmost) child counted by the latest onLayout. At least one child
			// must already be laid out.
			View contentView = this.getChildAt(childCount - 1);
			float currentX = ev.getX();
			// onLayout places every child at left 0, so with that layout any x greater than 0
			// passes the check below.
			int contentLeft = contentView.getLeft();
			if (xMoved && currentX > contentLeft) {
				mTouchState = TOUCH_STATE_SCROLLING;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.i("zzz", "执行back返回键");
			break;
		case MotionEvent.ACTION_UP:
			// Clears the state so the next gesture starts unintercepted.
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		// Intercepts only when the touch is outside the band and a drag or a running animation has
		// been detected.
		return (!(y > touchTop && y < touchBottom) && mTouchState != TOUCH_STATE_REST);// 是否可以对滑动事件进行拦截
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			// Obtained lazily for each gesture and recycled on ACTION_UP.
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			/*
			 * If being flinged and user touches, stop the fling. isFinished
			 * will be false if being flinged.
			 */
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}

			// Remember where the motion event started
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left and negative when it moves right. mLastMotionX
			// is updated on every move, so this is the step since the last event.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			mTouchState = TOUCH_STATE_SCROLLING;
			View contentView = this.getChildAt(childCount - 1);
			// Only rightward steps scroll the view. For example, last x 200 and current x 230 give
			// deltaX -30, and scrollBy(-30) shifts the content 30 px to the right.
			if (deltaX < 0) {
				scrollBy(deltaX, 0);
			}

			// Compares against mScrollX from the previous event, which is updated at the end of
			// this method. The listener therefore fires on every rightward step while the scroll
			// is at or below 0, not just once per gesture.
			if (mStartScrollListener != null && deltaX < 0
					&& mScrollX <= 0) {
				mStartScrollListener.startScroll(RIGHT_DIRECTION);
			}

			break;
		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = mVelocityTracker;
			velocityTracker.computeCurrentVelocity(SNAP_VELOCITY);
			int velocityX = (int) velocityTracker.getXVelocity();

			// Opens left only from the top screen and only with positive (rightward) velocity that
			// is either faster than 1000 px/s or released past a third of the width. For example,
			// width 720, scroll -250 and velocity 200 give 250 > 240, so the panel opens.
			if (mCurrentScreen == topScreen && velocityX > 0
					&& (velocityX > SNAP_VELOCITY || -mScrollX > getWidth() / 3)) {
				// Fling enough to move left
				snapToLeftScreen();
			} else {
				// Check if should scroll towards destination among children
				// views.
				snapToDestination();
			}
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}
		// Keeps mScrollX in step after scrollBy, for the next event and for the snap methods.
		mScrollX = getScrollX();
		// A DOWN at rest returns false, so this view receives the rest of that gesture only if
		// interception later routes it here.
		return mTouchState != TOUCH_STATE_REST;
	}

	/**
	 * Always settles to scroll 0. The duration is based on width - gapToEdge rather than on the
	 * remaining distance, so width 720 and gap 120 give 900 ms. The listener is called as the
	 * animation starts.
	 */
	private void snapToDestination() {
		mCurrentScreen = topScreen;
		int newX = getWidth() - gapToEdge;
		mScroller.startScroll(mScrollX, 0, -mScrollX, 0,
				(int) (Math.abs(newX) * 1.5));
		invalidate();
		if (mScrollListener != null) {
			mScrollListener.onScrollFinishied(mCurrentScreen);
		}
	}

	/**
	 * Settles to -(width - gapToEdge) at 2 ms per pixel. For example, from -250 with width 720 and
	 * gap 120: delta = 600 - 250 = 350, dx = -350, and the move takes 700 ms and ends at -600.
	 */
	public void snapToLeftScreen() {
		mCurrentScreen = leftScreen;
		int newX = getWidth() - gapToEdge;
		int delta = newX + mScrollX;
		mScroller.startScroll(mScrollX, 0, -delta, 0, Math.abs(delta) * 2);
		invalidate();
		if (mScrollListener != null) {
			mScrollListener.onScrollFinishied(mCurrentScreen);
		}
	}

	/**
	 * Slides to scroll -getWidth(), moving the content fully off to the right, at 2 ms per pixel,
	 * and reports the current mCurrentScreen.
	 */
	public void snapToScreen(int whichScreen) {
		int newX = getWidth();
		int delta = newX + mScrollX;
		mScroller.startScroll(mScrollX, 0, -delta, 0, Math.abs(delta) * 2);
		invalidate();
		if (mScrollListener != null) {
			mScrollListener.onScrollFinishied(mCurrentScreen);
		}
	}

	/**
	 * 此方法，用于跳转到current指定的页面，没有滑动效果
	 * 
	 * @param whichScreen
	 */
	public void setToScreen(int whichScreen) {
		// A zero-distance scroll that starts at whichScreen * width. computeScroll jumps there on
		// the next frame, and mScrollX follows.
		int newX = whichScreen * getWidth();
		mScroller.startScroll(newX, 0, 0, 0, 10);
		invalidate();
	}

	/**
	 * Both bounds are exclusive y coordinates in this view.
	 */
	public void setSubViewTouchSection(int top, int bottom) {
		touchTop = top;
		touchBottom = bottom;
	}

	/**
	 * Stacks every child at the top-left corner at its measured size, so all children overlap. It
	 * also records the count that the touch handlers use.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			child.layout(0, 0, childWidth, childHeight);
		}
		childCount = count;
	}

	private int childCount;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		// Wrap-content or unspecified sizes throw here. The child specs built above are used only
		// after both checks pass.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("error mode.");
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("error mode.");
		}
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Every child is forced to exactly this container's size.
			child.measure(childWidthSpec, childHeightSpec);
		}
	}

	/**
	 * Runs during drawing. While the Scroller is active it applies the current x and calls
	 * postInvalidate to request another frame, until the animation finishes.
	 */
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			mScrollX = mScroller.getCurrX();
			scrollTo(mScrollX, 0);
			postInvalidate();
		}
	}

	/**
	 * Sets the listener to be called when scroll changes or stops.
	 * 
	 * @param scrollListener
	 *            The scroll listener.
	 */
	public void setScrollListener(ScrollListener scrollListener) {
		mScrollListener = scrollListener;
	}

	/**
	 * Called with the screen label (3 or 1) when a snap animation is started, not when it ends.
	 */
	interface ScrollListener {
		void onScrollFinishied(int currentScreen);
	}

	interface StartScrollListener {
		void startScroll(int direction);
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap<Integer, View> getChildren() {
		return children;
	}

	@Override
	public void addView(View child, int index) {
		super.addView(child, index);
		// A later child added at the same index replaces the earlier entry.
		children.put(index, child);
	}

	public void setStartScrollListener(StartScrollListener startScrollListener) {
		mStartScrollListener = startScrollListener;
	}

	/**
	 * Subclasses set this to the root returned by their inflation.
	 */
	protected View mRoot;
}
