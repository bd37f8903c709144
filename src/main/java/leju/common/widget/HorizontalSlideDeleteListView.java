/*
 * A ListView that detects a horizontal swipe over a row and reports the direction and row position
 * to a registered callback, while other gestures go on to normal ListView handling. ACTION_DOWN
 * records the start point and time, ACTION_MOVE decides whether the gesture is horizontal, and
 * ACTION_UP toggles isHorizontaling, which marks a swipe as already handled. While isHorizontaling
 * is set, the next gesture's first move reports HIDE instead of being classified again. Events
 * this class does not claim fall through to super.onTouchEvent.
 */
package leju.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class HorizontalSlideDeleteListView extends ListView {

	public HorizontalSlideDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		HRIZONTAL_TOUCH_SLOP = ViewConfiguration.getTouchSlop();
	}

	float lastX;
	float lastY;
	boolean isHorizontal = false;
	boolean isHorizontaling = false; // 是否在滑动菜单
	private long lastMotionTime;
	/**
	 * A finger held this many milliseconds without leaving the slop counts as a press on a row.
	 */
	private final int MAX_TIME_SLOP = 200;
	private HorizontalSlideCallback callback;

	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			lastX = ev.getX();
			lastY = ev.getY();
			isHorizontal = false;
			lastMotionTime = System.currentTimeMillis();
			result = true;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// deltX is the start point minus the current point, so it is positive when the finger
			// moves left.
			float deltX = lastX - ev.getX();
			float deltY = lastY - ev.getY();
			long curMotionTime = System.currentTimeMillis();

			// When a previous swipe is still marked, the first move reports HIDE and the rest of
			// this gesture is consumed.
			if (isHorizontaling && !isHorizontal) {
				isHorizontal = true;
				if (callback != null) {
					callback.horizontalSlideCallback(SlideMode.HIDE,
							getPositionByY((int) ev.getX(), (int) ev.getY()));
				}
			} else if (!isHorizontal && 0 != deltX
					&& Math.abs(deltX) > 10 * Math.abs(deltY)
					&& Math.abs(deltX) > HRIZONTAL_TOUCH_SLOP) { // 用户在水平方向滑动
				// Reached only when horizontal movement is more than ten times the vertical and
				// beyond the touch slop; for example deltX 40 against deltY 3 passes, because 40 >
				// 30. Any press highlight is cleared so the row does not look tapped.
				if (isPressed()) {
					setPressed(false);
				}
				int position = getPositionByY((int) ev.getX(), (int) ev.getY()); // 当前选中了item
				View childView = getChildAt(position - getFirstVisiblePosition());
				if (childView != null) {
					if (childView.isPressed()) {
						childView.setPressed(false);
					}
				}
				if (callback != null) {
					// A positive deltX (finger moved left) is reported as RIGHT, and a negative
					// one as LEFT.
					if (deltX > 0) {
						callback.horizontalSlideCallback(SlideMode.RIGHT,
								getPositionByY((int) ev.getX(), (int) ev.getY()));
					}
					if (deltX < 0) {
						callback.horizontalSlideCallback(SlideMode.LEFT,
								getPositionByY((int) ev.getX(), (int) ev.getY()));
					}
				}
				isHorizontal = true;
			} else if (!isHorizontal && Math.abs(deltX) < 3 * Math.abs(deltY)
					&& Math.abs(deltY) < HRIZONTAL_TOUCH_SLOP
					&& curMotionTime - lastMotionTime > MAX_TIME_SLOP) { // 用户在数值方向纵向滑动，点击了非水平方向的position
				// Mostly vertical movement still inside the slop after more than 200 ms is treated
				// as a finger resting on a row, so that row is shown as pressed.
				View childView = getChildAt(getPositionByY((int) ev.getX(),
						(int) ev.getY()) - getFirstVisiblePosition());
				if (childView != null) {
					childView.setPressed(true);
				}
			}
			// Once a gesture is horizontal, every later move is consumed so the list does not
			// scroll.
			if (isHorizontal) {
				result = true;
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			// Press states are cleared on every release, whichever branch ran during the move.
			setPressed(false);
			
			int position = getPositionByY((int) ev.getX(), (int) ev.getY()); // 当前选中了item

			View childView = getChildAt(position - getFirstVisiblePosition());
			if (childView != null) {
				childView.setPressed(false);
			}
			// The release of a swipe sets isHorizontaling, and the release after a HIDE clears it,
			// so the flag alternates between gestures.
			if (isHorizontal || isHorizontaling) { // 用户在水平方向滑动
				if(!isHorizontaling){
					isHorizontaling = true;
					result = true;
				}else{
					isHorizontaling = false;
					result = true;
				}
			}
			break;
		}
		}
		// ACTION_DOWN is always claimed here and not passed on; unclaimed moves and releases reach
		// the normal ListView handling.
		if (!result) {
			result = super.onTouchEvent(ev);
		}
		return result;
	}

	private int HRIZONTAL_TOUCH_SLOP;

	/**
	 * 根据给定的坐标，返回item索引，仅供给定的位置为pressed状态
	 */
	private int getPositionByY(int x, int y) {
		// pointToPosition returns INVALID_POSITION when no row lies under the point, so getChildAt
		// gets an out-of-range index and the callers' null checks skip it.
		return pointToPosition(x, y);
	}

	/**
	 * 水平滑动回调方法
	 * 
	 */
	public static interface HorizontalSlideCallback {
		public void horizontalSlideCallback(SlideMode mode, int position);
	}

	public static enum SlideMode {
		/**
		 * DEFAULT is never sent by this class.
		 */
		LEFT, RIGHT, HIDE, DEFAULT
	}

	/**
	 * 注册回调方法
	 */
	public void setHorizontalSlideCallback(HorizontalSlideCallback callback) {
		this.callback = callback;
	}
}
