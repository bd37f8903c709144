/*
 * Stand-in for the Baidu map SDK's Overlay (the SDK can't be had here): something a MapView draws and offers taps to.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public abstract class Overlay {
	abstract void draw(Canvas canvas, MapView mapView);

	/** True when the tap was taken. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
