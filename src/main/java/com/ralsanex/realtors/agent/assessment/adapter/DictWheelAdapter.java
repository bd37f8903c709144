/*
 * Supplies a wheel picker with the text of Dict entries by index, drawn at text size 21 in
 * monospace with rows 40 dp tall. Dict pairs a shown name with a separate value string.
 */
package com.ralsanex.realtors.agent.assessment.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.ralsanex.common.view.adapter.AbstractWheelTextAdapter;

import java.util.List;

public class DictWheelAdapter extends AbstractWheelTextAdapter {

	protected List<Dict> items;

	public DictWheelAdapter(Context context, List<Dict> items) {
		super(context);
		this.items = items;
		setTextSize(21);
	}

	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
		// Converts 40 dp to pixels and rounds by adding 0.5 before the int cast; at density 1.33
		// this gives 53.2 + 0.5 = 53.7, cast to 53.
		view.setHeight((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				context.getResources().getDisplayMetrics()) + 0.5));
		view.setTypeface(Typeface.MONOSPACE);
	}

	@Override
	public CharSequence getItemText(int index) {
		// An index outside the list returns null instead of throwing; non-Dict items fall back to
		// toString.
		if (index >= 0 && index < items.size()) {
			Object item = items.get(index);
			if (item instanceof Dict) {
				return ((Dict) item).name;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	public static class Dict {
		public String name;

		public String value;

		public Dict() {

		}

		public Dict(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}
}
