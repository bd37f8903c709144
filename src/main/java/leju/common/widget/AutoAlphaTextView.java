/*
 * A TextView that fades in when shown and hides itself three seconds later by fading out and
 * becoming GONE. The delayed handler message is what triggers hide.
 */
package leju.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class AutoAlphaTextView extends TextView {
	private AlphaAnimation showAnimation, hideAnimation;
	/**
	 * Every message, whatever its code, triggers hide; the handler runs on the looper of the
	 * thread that built the view.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hide();
		};
	};

	public AutoAlphaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoAlphaTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AutoAlphaTextView(Context context) {
		super(context);
		init();
	}

	private void init() {
		showAnimation = new AlphaAnimation(0, 1);
		// Fill-after keeps the final alpha once the animation ends, so the text stays fully opaque
		// or fully transparent instead of snapping back.
		showAnimation.setFillAfter(true);
		showAnimation.setDuration(1000);
		hideAnimation = new AlphaAnimation(1, 0);
		hideAnimation.setFillAfter(true);
		hideAnimation.setDuration(1000);
	}

	public void show() {
		setVisibility(View.VISIBLE);
		startAnimation(showAnimation);
		// The 3000 ms delay counts from the start of the 1000 ms fade-in, so the text is fully
		// visible for about two seconds; each call to show queues another hide.
		mHandler.sendEmptyMessageDelayed(0, 3000);
	};

	public void hide() {
		startAnimation(hideAnimation);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// GONE is set only after the fade-out finishes, so the view leaves the layout once
				// it is already invisible.
				setVisibility(View.GONE);
			}
		});
	};
}
