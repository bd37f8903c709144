package com.ralsanex.common.view.adapter;

import android.content.Context;

import java.util.List;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    // items
	private List<? extends T> items;
    
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, List<? extends T> items) {
    	super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes out of range give null instead of throwing. A null element within range throws
        // from toString.
        if (index >= 0 && index < items.size()) {
            T item = items.get(index);
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // items must not be null, since its size is read directly.
        return items.size();
    }

}
