/*
 * Stand-in for the Baidu map SDK's ItemizedOverlay (the SDK can't be had here): keeps its items, draws their
 * markers standing on their points and hands a tap on a marker to onTap(index).
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable marker) {
		this.defaultMarker = marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads the items from createItem. */
	protected void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		Point tap = mapView.getProjection().toPixels(point, null);
		for (int i = items.size() - 1; i >= 0; i--) {
			Drawable m = markerOf(items.get(i));
			Point p = mapView.getProjection().toPixels(items.get(i).getPoint(), null);
			int w = Math.max(m.getIntrinsicWidth(), 1), h = Math.max(m.getIntrinsicHeight(), 1);
			if (Math.abs(tap.x - p.x) <= w / 2 && tap.y <= p.y && tap.y >= p.y - h) {
				onTap(i);
				return true;
			}
		}
		return false;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		for (Item item : items) {
			Drawable m = markerOf(item);
			Point p = mapView.getProjection().toPixels(item.getPoint(), null);
			int w = m.getIntrinsicWidth(), h = m.getIntrinsicHeight();
			m.setBounds(p.x - w / 2, p.y - h, p.x + w - w / 2, p.y);
			m.draw(canvas);
		}
	}

	private Drawable markerOf(Item item) {
		return item.marker != null ? item.marker : defaultMarker;
	}
}
