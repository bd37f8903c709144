/*
 * Base list adapter for agent houses that tracks selection through each AgentHouse's isSelected
 * flag. Subclasses supply the row views. deleteSelectedItems drops every flagged item from the
 * backing list and refreshes the view.
 */
package com.ralsanex.realtors.housemanage;

import com.ralsanex.realtors.agent.adapter.LejuAdapter;
import com.ralsanex.realtors.housemanage.bean.AgentHouse;
import com.ralsanex.realtors.impl.TitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * ManagerFragment ListView的baseadapter .接口写了一些通用方法
 * 
 */
public abstract class HouseAdapter extends LejuAdapter<AgentHouse> {

	protected TitleActivity activity = null;
	protected boolean isloading = false;
	protected ManagerFragment managerFragment = null;

	public HouseAdapter(TitleActivity activity) {
		super(activity.getApplicationContext());
		this.activity = activity;
	}

	public void selectedAll(int start, int last) {
		// Both ends are inclusive and the range is clipped to the list size. For example, start 2
		// and last 10 on a 5-item list marks indices 2 to 4.
		for (int i = start; i <= last && i < list.size(); i++) {
			AgentHouse bean = list.get(i);
			if (bean != null) {
				bean.isSelected = true;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Unlike selectedAll, this and calcelSelected do not call notifyDataSetChanged, so the caller
	 * must refresh the view.
	 */
	public void selecte(AgentHouse house) {
		house.isSelected = true;
	}

	public void calcelSelected(AgentHouse house) {
		house.isSelected = false;
	}

	public void deleteSelectedItems() {
		// Matches are collected first and removed afterwards, because removing from list inside
		// the for-each would throw ConcurrentModificationException.
		List<AgentHouse> selectedList = new ArrayList<AgentHouse>();
		for (AgentHouse item : list) {
			// 判断是否被选中
			if (item.isSelected) {
				selectedList.add(item);
			}
		}
		// 在list中删除
		list.removeAll(selectedList);
		notifyDataSetChanged();
	}
}
