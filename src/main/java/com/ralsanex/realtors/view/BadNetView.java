/*
 * Frame layout that, from either constructor, adds one full-width image of the bad_net drawable,
 * placed below its top edge.
 */
package com.ralsanex.realtors.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralsanex.realtors.R;

public class BadNetView extends FrameLayout{

	private Context context;

	public BadNetView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public BadNetView(Context context,AttributeSet attributeSet) {
		super(context,attributeSet);
		this.context = context;
		init();
	}
	
	private void init(){
		ImageView image = new ImageView(context);
		image.setBackgroundResource(R.drawable.bad_net);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// The margin is in raw pixels, not dp, so it looks different on screens of different
		// density.
		layoutParams.topMargin=150;
		this.addView(image,layoutParams);
	}
}
