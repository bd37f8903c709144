/*
 * Drives a WheelView of four price choices with synthetic touch events, then checks the current
 * item and what its changing listener last reported. The wheel is measured with an exact width and
 * unspecified height. The test takes the item height as a fifth of the measured height. Each drag
 * is a down, a move and an up at the same x, and the last step checks clamping through
 * setCurrentItem.
 */
package com.ralsanex.common.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.ralsanex.common.view.adapter.WheelTextArrayAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wheel of the condition popups: a drag moves the choice item by item and tells the listener. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	/**
	 * Old and new values from the latest changing callback; both stay -1 until the listener has
	 * fired.
	 */
	private final int[] last = { -1, -1 };

	private void touch(WheelView wheel, int action, float y) {
		// Down gets time 0 and the other actions 1000 ms, with x fixed at 100, so only y and time
		// differ between events.
		MotionEvent event = MotionEvent.obtain(0, action == MotionEvent.ACTION_DOWN ? 0 : 1000, action, 100, y, 0);
		wheel.onTouchEvent(event);
		event.recycle();
	}

	@Test
	public void dragChangesItemWithinBounds() {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
		wheel.setViewAdapter(new WheelTextArrayAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList("不限", "100万以下", "100-200万", "200万以上"), -1));
		wheel.addChangingListener((w, oldValue, newValue) -> {
			last[0] = oldValue;
			last[1] = newValue;
		});
		wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
		// The test treats the wheel as five item rows tall, so a 250-pixel wheel would give
		// 50-pixel items.
		int itemHeight = wheel.getMeasuredHeight() / 5;

		touch(wheel, MotionEvent.ACTION_DOWN, 400);
		// Moving the finger up by two item heights scrolls forward two items, from 0 to 2.
		touch(wheel, MotionEvent.ACTION_MOVE, 400 - 2 * itemHeight);
		touch(wheel, MotionEvent.ACTION_UP, 400 - 2 * itemHeight);
		assertEquals(2, wheel.getCurrentItem());
		assertEquals(0, last[0]);
		assertEquals(2, last[1]);

		touch(wheel, MotionEvent.ACTION_DOWN, 0);
		// Dragging down by ten items from item 2 would reach -8; the wheel stops at 0, its first
		// item.
		touch(wheel, MotionEvent.ACTION_MOVE, 10 * itemHeight);
		touch(wheel, MotionEvent.ACTION_UP, 10 * itemHeight);
		assertEquals(0, wheel.getCurrentItem());

		// Index 9 lies beyond the four items and ends at 3, the last, with the listener told of
		// that value.
		wheel.setCurrentItem(9, true);
		assertEquals(3, wheel.getCurrentItem());
		assertEquals(3, last[1]);
	}
}
