/*
 * Shows a list of strings in a wheel with a chosen text size, a fixed row height and a monospace
 * font.
 */
package com.ralsanex.common.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The simple Array wheel adapter
 */
public class WheelTextArrayAdapter extends ArrayWheelAdapter<String>{

	private Context context;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param items
	 *            the items
	 */
	public WheelTextArrayAdapter(Context context, List<String> items, int size) {
		super(context, items);
		this.context = context;
		// -1 selects the default size of 21; any other value, including 0, is passed through as
		// given.
		if (size == -1) {
			setTextSize(21);
		} else {
			setTextSize(size);
		}

	}
	
	@Override
	protected void configureTextView(TextView view) {
		// Calls the parent first, so the height and typeface set below override whatever it
		// applies.
		super.configureTextView(view);
		// Converts 40 dp to pixels and rounds by adding 0.5 before truncating, e.g. at density 1.5
		// the result is 60.5, stored as 60.
		view.setHeight((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				40, context.getResources().getDisplayMetrics()) + 0.5));
		view.setTypeface(Typeface.MONOSPACE);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		
		return super.getItem(index, cachedView, parent);
	}
}
