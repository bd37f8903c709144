/*
 * Base list adapter that keeps its items in the public list. Each mutator changes the list and
 * then calls notifyDataSetChanged so the attached view redraws. Subclasses supply getView.
 */
package com.ralsanex.realtors.agent.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器基类：持有数据列表，增删后刷新界面；getView 由子类实现
 */
public abstract class LejuAdapter<T> extends BaseAdapter {
	protected Context mContext = null;
	/**
	 * Public and mutable; edits made directly to it do not refresh the view until
	 * notifyDataSetChanged is called.
	 */
	public ArrayList<T> list = new ArrayList<T>();

	public LejuAdapter(Context context) {
		this.mContext = context;
	}

	public void addAndUpdate(ArrayList<T> items) {
		list.addAll(items);
		notifyDataSetChanged();
	}

	public void removeItem(T item) {
		list.remove(item);
		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		return position >= 0 && position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
