/*
 * List view with a loading footer that calls a listener whenever a scroll event finds the last row
 * on screen, and lets callers remove and add that footer again.
 */
package com.ralsanex.realtors.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ralsanex.realtors.R;

public class LoadListView extends ListView implements AbsListView.OnScrollListener
{

	public LoadListView(Context context)
	{
		super(context);
		initView(context);
	}
	
	public LoadListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}
	
	View footView = null;
	private void initView(Context context)
	{
		footView = View.inflate(context, R.layout.loading_item, null);
		setCacheColorHint(Color.TRANSPARENT);
		addFooterView(footView);
		setOnScrollListener(this);
	}
	
	OnScrollBottomlistener onScrollBottomlistener;
	
	public void setOnScrollBottomlistener(OnScrollBottomlistener onScrollBottomlistener)
	{
		this.onScrollBottomlistener = onScrollBottomlistener;
	}
	

	public interface OnScrollBottomlistener
	{
		void onScrollToBottom();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// With 20 items, 8 of them visible and the first visible at position 12, the sum shows the
		// bottom has been reached. The footer counts as an item, and a list short enough to fit on
		// screen also matches. The listener runs on every scroll callback while this holds.
		if (totalItemCount - visibleItemCount == firstVisibleItem)
		{
			if(onScrollBottomlistener!=null)
			{
				onScrollBottomlistener.onScrollToBottom();
			}
		}
	}
	
	/**
	 * Adds back the same footer after removeFootView, for example when more data can be loaded
	 * again.
	 */
	public void addFooterView()
	{
		addFooterView(footView);
	}

	public void removeFootView()
	{
		removeFooterView(footView);
	}
}
