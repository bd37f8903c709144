/*
 * A popup that lets the user pick one string from a list on a wheel and reports the choice through
 * a callback. setConditionBean stores the key, the values and the starting index, and then builds
 * the content, so it must be called before show. Only the first wheel is used, and the second is
 * hidden. Wheel changes update index. Confirm passes the key and index to the callback and
 * dismisses the popup, while cancel only dismisses it.
 */
package com.ralsanex.realtors.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralsanex.common.view.WheelView;
import com.ralsanex.common.view.adapter.WheelTextArrayAdapter;
import com.ralsanex.common.view.listener.OnWheelChangedListener;
import com.ralsanex.realtors.R;

import java.util.ArrayList;

public class SingleSelectedView extends PopupWindow implements OnWheelChangedListener ,View.OnClickListener{

	private WheelView mLevel1Wheel;
	private WheelView mLevel2Wheel;
	WheelTextArrayAdapter parentAdapter;
	private Context mContext = null;
	ArrayList<String> values = null;
	View contentView;
	int index;
	SingleSelectedCallBack callBack;
	String key;
	private boolean hasChildrenConidton = false;

	public SingleSelectedView(Context context) {
		super(context);
		mContext = context;
	}

	public SingleSelectedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setCallBack(SingleSelectedCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Each call inflates the layout again and replaces the popup's content view.
	 */
	public void setConditionBean(String key, ArrayList<String> values, int index) {
		this.key = key;
		this.values = values;
		this.index = index;
		// Uses the context that was saved by the constructor.
		init(mContext);
	}

	void init(Context mContext) {
		contentView = View.inflate(mContext, R.layout.assessment_activity_two_level_dict, null);
		setContentView(contentView);
		// With clipping off, the popup may extend past the screen bounds.
		setClippingEnabled(false);
		setFocusable(true);
		setOutsideTouchable(false);

		// The fully transparent background leaves the inflated layout's own background visible.
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00FFFFFF"));
		setBackgroundDrawable(dw);
		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		initParentView();
	}

	void initParentView(){
		mLevel1Wheel = (WheelView) contentView.findViewById(R.id.level_1);
		mLevel1Wheel.addChangingListener(this);
		parentAdapter = new WheelTextArrayAdapter(mContext, values,-1);
		mLevel1Wheel.setViewAdapter(parentAdapter);
		// Selects the stored index before any change is reported, so confirming without scrolling
		// sends back the index that was passed in.
		mLevel1Wheel.setCurrentItem(index);
		mLevel2Wheel = (WheelView) contentView.findViewById(R.id.level_2);
		mLevel2Wheel.setVisibility(View.GONE);
		contentView.findViewById(R.id.confim).setOnClickListener(this);
		contentView.findViewById(R.id.cancel).setOnClickListener(this);
	}
	
	public void show(View parentView) {
		// Anchored to the bottom-left corner with no offset. Together with the MATCH_PARENT width,
		// the popup spans the bottom of the window.
		this.showAtLocation(parentView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel.equals(mLevel1Wheel)) {
			// Only changes on the first wheel are recorded, so index always holds the last
			// position that wheel reported.
			index = newValue;
		}
	}

	public interface SingleSelectedCallBack {
		public void onCallBack(String key, int index);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			 dismiss();
			break;
		case R.id.confim:
			// With no callback set, confirm behaves like cancel.
			if(callBack!=null){
				callBack.onCallBack(key, index);
			}
			 dismiss();
			break;
		}
	}
}
