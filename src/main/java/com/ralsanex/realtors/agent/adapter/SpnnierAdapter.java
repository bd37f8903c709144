/*
 * ArrayAdapter over an array for spinners. The two-argument constructor uses the platform's simple
 * spinner item and dropdown item layouts. The three-argument one takes the row layout and leaves
 * the dropdown layout as ArrayAdapter sets it.
 */
package com.ralsanex.realtors.agent.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

public class SpnnierAdapter <T> extends ArrayAdapter<T> {

	public SpnnierAdapter(Context context, int textViewResourceId,
			T[] objects) {
		super(context, textViewResourceId, objects);
	}

	public SpnnierAdapter(Context context,T[] objs) {
		super(context,  android.R.layout.simple_spinner_item, objs);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public void setDropDownViewResource(int resource) {
		super.setDropDownViewResource(resource);
	}
	
}
