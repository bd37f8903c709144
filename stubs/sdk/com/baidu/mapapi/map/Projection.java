/*
 * Stand-in for the Baidu map SDK's Projection (the SDK can't be had here): a flat projection of the MapView's
 * centre and zoom level (256 pixels span 360 degrees at zoom 0, doubling with each level).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	static double pixelsPerDegree(int zoom) {
		return 256d * (1 << zoom) / 360d;
	}

	/** The point's pixel in the view, into out (a new Point when null). */
	public Point toPixels(GeoPoint point, Point out) {
		Point p = out == null ? new Point() : out;
		double ppd = pixelsPerDegree(mapView.zoom);
		p.x = (int) Math.round(mapView.getWidth() / 2d + (point.getLongitudeE6() - mapView.center.getLongitudeE6()) / 1e6 * ppd);
		p.y = (int) Math.round(mapView.getHeight() / 2d - (point.getLatitudeE6() - mapView.center.getLatitudeE6()) / 1e6 * ppd);
		return p;
	}

	public GeoPoint fromPixels(int x, int y) {
		double ppd = pixelsPerDegree(mapView.zoom);
		return new GeoPoint((int) (mapView.center.getLatitudeE6() - (y - mapView.getHeight() / 2d) / ppd * 1e6),
		        (int) (mapView.center.getLongitudeE6() + (x - mapView.getWidth() / 2d) / ppd * 1e6));
	}
}
