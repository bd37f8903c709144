/*
 * Base for the two house-list fragments, handling paged loading and row expansion. houseCallBack
 * appends each page through addAndUpdate, advances page and records the reported total in
 * houseNum. onScroll asks houseHandler for the next page once the last row is visible and fewer
 * rows are loaded than that total. isLoading holds off a second request until a result arrives,
 * and isLock also blocks loading until it is cleared here when scrolling goes idle.
 */
package com.ralsanex.realtors.housemanage;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralsanex.common.util.Logger;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.housemanage.bean.AgentHouse;
import com.ralsanex.realtors.housemanage.bean.HouseManagerData;
import com.ralsanex.realtors.housemanage.handler.AgentHouseHandler;
import com.ralsanex.realtors.housemanage.handler.BatchOperateHandler;
import com.ralsanex.realtors.view.LoadListView;

import java.util.ArrayList;

public abstract class ManagerFragment extends Fragment implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener{

	
	protected View view = null;
	protected BatchOperateHandler batchOperateHandler = null;
	protected HouseManagerActivity activity = null;

	public int getSortIndex() {
		return sortIndex;
	}

	/**
	 * Stores the index, sets the handler's "sort" param to orderKey at that index, then calls the
	 * subclass's init. The index must be valid for orderKey.
	 */
	public void setSortIndex(int sortIndex, HouseManagerData mHouseManagerData) {
		this.sortIndex = sortIndex;
		houseHandler.setParam("sort",mHouseManagerData.orderKey[sortIndex]);
		init();
	}
	protected AgentHouseHandler houseHandler = null;
	protected LoadListView listView = null;

	/**
	 * Next page to request; it starts at 1 and rises only after a non-empty result.
	 */
	protected int page = 1;
	protected int houseNum = 0;
	protected int sortIndex = 0;
	protected boolean isLoading;
	public boolean isLock = false;

	BeanCallBack<AgentHouse> houseCallBack = new BeanCallBack<AgentHouse>() {
		@Override
		public void onCallBack(ArrayList<AgentHouse> list, int totle,
				String description) {
			super.onCallBack(list, totle, description);
			activity.closeLoadDialog();
			listView.removeFootView();
			// A total of 0 only shows the message. Any other total adds the rows and updates
			// houseNum.
			if (totle == 0) {
				activity.showToast(" 没有符合条件的数据");
			} else {
				if (list != null && list.size() > 0) {
					addAndUpdate(list);
					page++;
				}
				houseNum = totle;
				isLoading = false;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException on any other activity; the callback uses this
		// reference for the load dialog and toasts.
		this.activity = (HouseManagerActivity) activity;
	}

	public abstract void init();

	public AgentHouseHandler getHouseHandler() {
		return houseHandler;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last row is on screen. For example, 20 loaded, 8 visible and first visible
		// 12 gives 20 - 8 == 12; with houseNum 45 and no load running, the next page is pulled.
		if (totalItemCount - visibleItemCount == firstVisibleItem
				&& totalItemCount < houseNum 
				&& !isLoading
				&& !isLock) {
			listView.addFooterView();
			isLoading = true;
			houseHandler.pullData(page);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Logger.e("onItemClick");
		// Rows are expected to carry an SJHouseAdapter.ViewHolder tag. The expanded flag is kept
		// on the house object as well as in the view.
		SJHouseAdapter.ViewHolder mHolder = (SJHouseAdapter.ViewHolder) view
				.getTag();
		if (mHolder != null) {
			if (mHolder.house.isShowGroups) {
				mHolder.groupslayout.setVisibility(View.GONE);
				mHolder.house.isShowGroups = false;
			} else {
				mHolder.groupslayout.setVisibility(View.VISIBLE);
				mHolder.house.isShowGroups = true;
			}
		}
	}
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			this.isLock = false;
		}
	}

	public abstract void addAndUpdate(ArrayList<AgentHouse> mList); 
	
}
