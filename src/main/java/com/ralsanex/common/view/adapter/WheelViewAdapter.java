/*
 * Contract between a wheel view and its data: the item count, a view for each index that may reuse
 * cachedView, and registration of observers for data changes.
 */
package com.ralsanex.common.view.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据：项数和每一项的View
 */
public interface WheelViewAdapter {
	int getItemsCount();

	/**
	 * @param cachedView 可重用的View，可为null
	 */
	View getItem(int index, View cachedView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
