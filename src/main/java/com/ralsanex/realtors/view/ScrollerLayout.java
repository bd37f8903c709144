/*
 * A LinearLayout whose scroll position is driven by a Scroller. computeScroll polls the Scroller
 * on each frame and moves the content to its current offset. getMAX_WIDTH registers a pre-draw
 * listener that, once, widens the view to the screen width and stores a limit 100 pixels less than
 * that width. onTouch logs each event it receives and consumes it.
 */
package com.ralsanex.realtors.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.util.Logger;

public class ScrollerLayout extends LinearLayout implements View.OnTouchListener   {

    private static final String TAG = "Scroller";
	private Scroller mScroller;
	private Context mContext;
	protected Object MAX_WIDTH;
	
	public ScrollerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}
	

	@Override
	public void computeScroll() {
		// computeScrollOffset stays true until the animation ends, and postInvalidate schedules
		// another draw so that computeScroll runs again on the next frame.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}
	private boolean hasMeasured;
	 void getMAX_WIDTH(){
		 ViewTreeObserver viewTreeObserver = this.getViewTreeObserver();
	        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
	            @Override
	            public boolean onPreDraw() {


	                // The pre-draw listener stays registered, so this flag limits the resize to
	                // the first pass.
	                if(!hasMeasured){
	                	 // Stretch this view to the full screen width once, before the first draw
	                	 RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
	                	 // The cast requires this view's parent to be a RelativeLayout.
	                	 layoutParams.width = AppContext.screenWidth;
	                	 setLayoutParams(layoutParams);
	                	// A screen width of 1080 stores 980. Because the field is typed Object,
	                	// the value is held as a boxed Integer.
	                	MAX_WIDTH = AppContext.screenWidth-100;
	                    hasMeasured = true;
	                }
	                // Returning true lets the current draw go ahead.
	                return true;
	            }
	        });
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Logger.e("ontouch");
		// Returning true consumes the event, so it goes no further.
		return true;
	}

}
