/*
 * Abstract factory for map markers: a subclass turns a MapBaseBean into a Drawable, and the nested
 * interface delivers a loaded Bitmap asynchronously.
 */
package com.ralsanex.realtors.agent.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public abstract class MapBaseDrawable {
	public abstract Drawable createMarker(MapBaseBean baseBean);
	
	public interface BitmapLoadCallBack{
		public void bitmapLoadCallBack(Bitmap bitmap);
	}
	
}
