/*
 * Bottom popup with two wheels for choosing one search condition from a SearchConditionBean and,
 * where the bean has a map of child beans, a second-level value as well. setConditionBean must be
 * called first: it stores the key and bean, decides whether the child wheel is used, and builds
 * the view. Turning the first wheel reloads the second from the child bean found under the
 * matching key. Confirm hands the key and both selected indices to the callback and closes the
 * popup; cancel only closes it.
 */
package com.ralsanex.realtors.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.ralsanex.common.view.WheelView;
import com.ralsanex.common.view.adapter.WheelTextArrayAdapter;
import com.ralsanex.common.view.listener.OnWheelChangedListener;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.SearchConditionBean;

public class ConditonsSelectView extends PopupWindow implements OnWheelChangedListener,View.OnClickListener
{

	private Context									mContext	= null;

	private WheelView								mLevel1Wheel;

	private WheelView								mLevel2Wheel;

	WheelTextArrayAdapter							parentAdapter;

	WheelTextArrayAdapter							childRenAdapter;

	View											contentView;

	SearchConditionBean								conditionBean	= null;

	int												parentIndex;

	int												childIndex;

	SelectViewCallBack								callBack;

	public void setCallBack(SelectViewCallBack callBack)
	{
		this.callBack = callBack;
	}

	/**
	 * True only when the bean's mapArea has entries; it decides whether the second wheel is shown
	 * and refilled.
	 */
	private boolean	hasChildrenConidton	= false;

	public ConditonsSelectView(Context ctx)
	{
		super(ctx);
		mContext = ctx;
		
	}

	public ConditonsSelectView(Context ctx, AttributeSet attributeSet)
	{
		super(ctx, attributeSet);
		mContext = ctx;
	}

	String	key;

	/**
	 * A null bean is ignored and nothing is built, so show() then does nothing. Each non-null call
	 * inflates a new content view.
	 */
	public void setConditionBean(String key, SearchConditionBean bean)
	{
		if (bean != null)
		{
			this.key = key;
			conditionBean = bean;
			if (conditionBean.mapArea == null || conditionBean.mapArea.size() == 0)
			{
				hasChildrenConidton = false;
			}
			else
			{
				hasChildrenConidton = true;
			}
			init(mContext);
		}
	}

	void init(Context mContext)
	{
		contentView = View.inflate(mContext, R.layout.assessment_activity_two_level_dict, null);
		setContentView(contentView);
		setClippingEnabled(false);
		setFocusable(true);
		setOutsideTouchable(false);
		// A fully transparent background drawable is set; the layout itself provides the visible
		// background.
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00FFFFFF")));
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		initParentView();
	}

	void initParentView()
	{
		mLevel1Wheel = (WheelView) contentView.findViewById(R.id.level_1);
		mLevel1Wheel.addChangingListener(this);

		parentAdapter = new WheelTextArrayAdapter(mContext, conditionBean.values, -1);
		mLevel1Wheel.setViewAdapter(parentAdapter);
		// The first wheel starts at the bean's saved index, and parentIndex is set to match so
		// that confirming without scrolling returns it.
		mLevel1Wheel.setCurrentItem(conditionBean.index);
		parentIndex = conditionBean.index;

		mLevel2Wheel = (WheelView) contentView.findViewById(R.id.level_2);
		mLevel2Wheel.addChangingListener(this);

		if (hasChildrenConidton)
		{
			mLevel2Wheel.setVisibility(View.VISIBLE);
			initChildView();
		}
		else
		{
			mLevel2Wheel.setVisibility(View.GONE);
		}
		contentView.findViewById(R.id.confim).setOnClickListener(this);
		contentView.findViewById(R.id.cancel).setOnClickListener(this);
	}

	public void show(View parent)
	{
		if (conditionBean != null)
		{
			showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{

		// When the first wheel moves to position 2, keys.get(2) gives the key that looks up the
		// child bean in mapArea, and the second wheel is refilled starting at that child's saved
		// index. A missing or empty child clears the second wheel but leaves childIndex at its
		// previous value.
		if (wheel.equals(mLevel1Wheel))
		{
			parentIndex = newValue;
			if (hasChildrenConidton)
			{
				String key = conditionBean.keys.get(parentIndex);
				SearchConditionBean childBean = conditionBean.mapArea.get(key);
				if (childBean != null && childBean.values.size() > 0)
				{
					childRenAdapter = new WheelTextArrayAdapter(mContext, childBean.values, -1);
					mLevel2Wheel.setViewAdapter(childRenAdapter);
					mLevel2Wheel.setCurrentItem(childBean.index);
					childIndex = childBean.index;
				}
				else
				{
					childRenAdapter = null;
					mLevel2Wheel.setViewAdapter(childRenAdapter);
				}
			}
		}
		else
		{
			// Any other wheel is the second-level wheel, so its position becomes the child index.
			childIndex = newValue;
		}

	}

	void initChildView()
	{
		// Uses the same keys and mapArea lookup as onChanged, but for the initial parent index.
		String key = conditionBean.keys.get(conditionBean.index);
		SearchConditionBean childBean = conditionBean.mapArea.get(key);
		if (childBean != null && childBean.values.size() > 0)
		{
			childRenAdapter = new WheelTextArrayAdapter(mContext, childBean.values, -1);
			mLevel2Wheel.setViewAdapter(childRenAdapter);
			mLevel2Wheel.setCurrentItem(childBean.index);
			childIndex = childBean.index;
		}
		else
		{
			childRenAdapter = null;
			mLevel2Wheel.setViewAdapter(childRenAdapter);
		}
	}

	public interface SelectViewCallBack
	{
		public void onCallBack(String key, int parentIndex, int childIndex);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.cancel:
			dismiss();
			break;

		// If the second wheel was never filled or moved, childIndex is still 0.
		case R.id.confim:
			if (callBack != null)
			{
				callBack.onCallBack(key, parentIndex, childIndex);
			}
			dismiss();
			break;
		}
	}
}
