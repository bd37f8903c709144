/*
 * Supplies wheel items as single-line, centred TextViews. Subclasses provide only the item count
 * and getItemText. getItem reuses a cached TextView when one is passed, styles it through
 * configureTextView and then fills in the text. Observers that the wheel registers are kept in a
 * list and told to re-fetch items through notifyDataInvalidatedEvent.
 */
package com.ralsanex.common.view.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 每一项显示一行文字的滚轮adapter
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	/** 默认字号(sp) */
	private static final int DEFAULT_TEXT_SIZE = 21;
	/**
	 * Opaque dark grey in ARGB form, applied to every item's text.
	 */
	private static final int TEXT_COLOR = 0xFF333333;

	protected Context context;
	/**
	 * Read on each getItem call, so a change affects only items built afterwards.
	 */
	private int textSize = DEFAULT_TEXT_SIZE;
	private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * @param textSize 字号(sp)
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * 第index项的文字
	 */
	public abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// A cached view that is not a TextView is dropped and a new TextView is built.
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		if (view.getLayoutParams() == null) {
			// Layout params are set only when missing, so a reused view keeps the params it
			// already has.
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		configureTextView(view);
		CharSequence text = getItemText(index);
		// Null text shows as empty, so a recycled view never keeps the previous item's text.
		view.setText(text == null ? "" : text);
		return view;
	}

	/**
	 * 设置每一项文字的样式，子类可以改
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setLines(1);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}

	/**
	 * 数据整个换过后调用，滚轮重新取项
	 */
	public void notifyDataInvalidatedEvent() {
		// Loops over a copy so that an observer can unregister itself inside onInvalidated without
		// breaking the iteration.
		for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
			observer.onInvalidated();
		}
	}
}
