/*
 * Stand-in for the Baidu map SDK's MapView (the SDK can't be had here): a plain view with no map tiles. It keeps
 * its centre, zoom level and overlays, draws the overlays' markers on a plain background, pans when dragged
 * (then tells its MKMapViewListener onMapMoveFinish), offers a tap to its overlays, and with the built-in zoom
 * controls on, zooms by a tap on the "+" / "-" in its lower right corner.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	static final int MIN_ZOOM = 3, MAX_ZOOM = 19;
	private static final int ZOOM_BUTTON = 48;

	/** Beijing at zoom 12 until the controller sets them. */
	GeoPoint center = new GeoPoint(39915000, 116404000);
	int zoom = 12;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private MKMapViewListener listener;
	private boolean zoomControls;
	private boolean active = true;
	private float downX, downY;
	private GeoPoint downCenter;
	private boolean dragged;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBuiltInZoomControls(boolean on) {
		zoomControls = on;
		invalidate();
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	/** The latitude the view spans, in micro-degrees. */
	public int getLatitudeSpan() {
		return (int) (getHeight() / Projection.pixelsPerDegree(zoom) * 1e6);
	}

	/** The longitude the view spans, in micro-degrees. */
	public int getLongitudeSpan() {
		return (int) (getWidth() / Projection.pixelsPerDegree(zoom) * 1e6);
	}

	public void refresh() {
		invalidate();
	}

	public void onResume() {
		active = true;
	}

	public void onPause() {
		active = false;
	}

	public void destroy() {
		active = false;
		overlays.clear();
		listener = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this);
		}
		if (zoomControls) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextSize(ZOOM_BUTTON * 2 / 3);
			canvas.drawText("+", getWidth() - ZOOM_BUTTON * 2 + 12, getHeight() - 16, paint);
			canvas.drawText("-", getWidth() - ZOOM_BUTTON + 12, getHeight() - 16, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!active) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downCenter = center;
			dragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX, dy = event.getY() - downY;
			if (dragged || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				dragged = true;
				double ppd = Projection.pixelsPerDegree(zoom);
				center = new GeoPoint((int) (downCenter.getLatitudeE6() + dy / ppd * 1e6), (int) (downCenter.getLongitudeE6() - dx / ppd * 1e6));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragged) {
				moveFinished();
			} else if (zoomControls && event.getY() > getHeight() - ZOOM_BUTTON && event.getX() > getWidth() - 2 * ZOOM_BUTTON) {
				controller.setZoom(zoom + (event.getX() < getWidth() - ZOOM_BUTTON ? 1 : -1));
				moveFinished();
			} else {
				GeoPoint point = projection.fromPixels((int) event.getX(), (int) event.getY());
				for (int i = overlays.size() - 1; i >= 0; i--) {
					if (overlays.get(i).onTap(point, this)) {
						break;
					}
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void moveFinished() {
		if (listener != null) {
			listener.onMapMoveFinish();
		}
	}
}
