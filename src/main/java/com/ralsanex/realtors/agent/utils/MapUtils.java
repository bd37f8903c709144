/*
 * Puts one marker per entry of a bean list on a Baidu MapView, shows a popup above a tapped
 * marker, and tells subclasses when the map has moved far enough. Call setMapBaseDrawable and
 * setPopuView before setListData, because OverItemT builds each marker through mMapBaseDrawable
 * and onTap positions mPopupWindow and popView. setListData removes every overlay and adds a new
 * OverItemT built from the stored list, and refresh repeats centering and rebuilding. The move
 * listener compares the new center and latitude span with centerPoint and lastLatitudeSpan, and
 * the lifecycle methods forward to both the MapView and the BMapManager.
 */
package com.ralsanex.realtors.agent.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralsanex.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MapUtils {
	private MapController mMapController;
	private PopupWindow mPopupWindow;
	private TextView price;
	private TextView unitName;
	private TextView count;
	private ImageView imageView;
	private MapBaseDrawable mMapBaseDrawable;
	private MapView mMapView;
	private View popView;
	private GeoPoint centerPoint;
	private Context mContext;
	private BMapManager mapManager;
	private Drawable marker;
	private int markerHeight;
	private ArrayList<? extends MapBaseBean> list;
	public static final int defaultZoomSize = 13;
	private int lastLatitudeSpan;

	/**
	 * Reads the outer list when it is constructed, so the list must be set first. An entry whose x
	 * or y is empty or not a number is skipped, so tap index i counts only the kept items and
	 * matches the list position only when nothing was skipped.
	 */
	public class OverItemT extends ItemizedOverlay<OverlayItem> {
		private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();

		public OverItemT(Drawable marker, Context context) {
			super(marker);

			// Taken from the default marker rather than each item's own marker, and used in onTap
			// to lift the popup above the marker.
			markerHeight = marker.getIntrinsicHeight();
			for (int i = 0; i < list.size(); i++) {
				String x = list.get(i).getX();
				String y = list.get(i).getY();
				try {
					if (!TextUtils.isEmpty(x) && !TextUtils.isEmpty(y)) {
						// y is latitude and x is longitude, both scaled to integer microdegrees: y
						// "31.25" becomes 31250000.
						GeoPoint p = new GeoPoint((int) (Double.valueOf(y) * 1E6), (int) (Double.valueOf(x) * 1E6));
						OverlayItem item = new OverlayItem(p, "hello", "world");
						item.setMarker(mMapBaseDrawable.createMarker(list.get(i)));
						mGeoList.add(item);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			// populate reads size() and createItem(), so it must run after mGeoList is filled.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return mGeoList.get(i);
		}

		@Override
		public int size() {
			return mGeoList.size();
		}

		@Override
		protected boolean onTap(final int i) {
			GeoPoint gp = mGeoList.get(i).getPoint();
			Point p = new Point();
			mMapView.getProjection().toPixels(gp, p);

			int[] location = new int[2];
			mMapView.getLocationOnScreen(location);
			// The projection gives pixels relative to the map view, so the view's on-screen origin
			// is added to get screen coordinates for showAtLocation.
			int startX = location[0] + p.x;
			int startY = location[1] + p.y;

			// Centers the popup horizontally on the point and places its bottom 20 px above the
			// marker's top. For example, with x=300 and a popup 200 wide, the left edge is at 200.
			mPopupWindow.showAtLocation(mMapView, Gravity.TOP | Gravity.LEFT, startX - popView.getMeasuredWidth() / 2,
			        startY - markerHeight - 20 - popView.getMeasuredHeight());
			setPopViewData(i);
			popView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handlePopViewOnClick(i);
					mPopupWindow.dismiss();
				}
			});
			// Returns false even though the tap was handled.
			return false;
		}

		@Override
		public boolean onTap(GeoPoint point, MapView mapView) {
			Logger.d("onTaponTaponTaponTaponTaponTaponTaponTap");
			return super.onTap(point, mapView);
		}
	}

	protected void setPopViewData(int position) {

	}

	protected void handlePopViewOnClick(int position) {

	}

	public MapUtils(final Context context, final BMapManager mapManager, final MapView mapView, Drawable marker) {
		this.mContext = context;
		this.mapManager = mapManager;
		this.mMapView = mapView;
		this.marker = marker;
		mapView.regMapViewListener(mapManager, new MKMapViewListener() {

			@Override
			public void onMapMoveFinish() {
				Logger.d("onMapMoveFinishonMapMoveFinishonMapMoveFinishonMapMoveFinish");
				int LatitudeSpan = mMapView.getLatitudeSpan();
				int LongitudeSpan = mMapView.getLongitudeSpan();
				Logger.d("LatitudeSpan=" + LatitudeSpan);
				Logger.d("LongitudeSpan=" + LongitudeSpan);
				GeoPoint center = mMapView.getMapCenter();
				Logger.d("center=LatitudeSpan=" + center.getLatitudeE6());
				Logger.d("center=====LongitudeSpan=" + center.getLongitudeE6());

				// Half the larger span, in microdegrees. Spans of 40000 and 60000 give 30000.
				int distance = Math.max(LatitudeSpan, LongitudeSpan) / 2;

				double movedDistance = DistanceUtil.getDistance(centerPoint, center);

				centerPoint = center;
				// The center is replaced on every move, so several small moves that are each 300
				// or less never fire the callback. Only one move over 300 or a latitude-span
				// change over 500 does.
				if (movedDistance > 300 || Math.abs(lastLatitudeSpan - LatitudeSpan) > 500) {
					mapMoveFinishCallBack(center, distance);
				}
				// Stored after the check so that the next move compares against this zoom level.
				lastLatitudeSpan = LatitudeSpan;
			}

			@Override
			public void onClickMapPoi(MapPoi mapPoi) {
				Logger.d("onClickMapPoionClickMapPoionClickMapPoionClickMapPoi");
			}

		});
	}

	/**
	 * set popuWindow view
	 */
	public void setPopuView(View view) {
		this.popView = view;

		// Measured here so that onTap can use getMeasuredWidth and getMeasuredHeight before the
		// popup has ever been shown.
		popView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		initPopuWindow();
	}

	private void initPopuWindow() {
		mPopupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// With a background set and outside touch enabled, a touch outside dismisses the popup.
		// Because it is not focusable, the map keeps getting input.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(false);
	}

	public void setCenterPoint(GeoPoint centerPoint) {
		this.centerPoint = centerPoint;
		// The controller is fetched only here, so setZoom does nothing until setCenterPoint has
		// been called once.
		if (null == mMapController) {
			mMapController = mMapView.getController();
		}
		mMapController.setCenter(centerPoint);
	}

	public void setZoom(int zoomSize) {
		if (null != mMapController) {
			// Zero or a negative zoom falls back to defaultZoomSize, 13.
			if (zoomSize <= 0) {
				zoomSize = defaultZoomSize;
			}
			mMapController.setZoom(zoomSize);
		}
	}

	public void setListData(ArrayList<? extends MapBaseBean> list) {
		this.list = list;
		// Clears every overlay on the map, including one added by addMyLocation.
		clearOverLay();
		setItemOverLay();
		// Sets the baseline that the move listener compares the span against.
		lastLatitudeSpan = mMapView.getLatitudeSpan();
	}

	/**
	 * call refresh data
	 */
	public void refresh() {
		if (null != centerPoint) {
			setCenterPoint(centerPoint);
		}
		if (null != list) {
			setListData(list);
		}
	}

	public void setItemOverLay() {
		mMapView.getOverlays().add(new OverItemT(marker, mContext));
		mMapView.refresh();
	}

	public void clearOverLay() {
		List<Overlay> list = mMapView.getOverlays();
		if (null != list) {
			list.clear();
		}
		mMapView.refresh();
	}

	public void addMyLocation() {
		MyLocationOverlay myLocationOverlay = new MyLocationOverlay(mMapView);
		LocationData locData = new LocationData();
		// Fixed coordinates and direction, whatever the device's real position.
		locData.latitude = 39.945;
		locData.longitude = 116.404;
		locData.direction = 2.0f;
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		mMapView.refresh();
	}

	class LocationOverlay extends MyLocationOverlay {

		public LocationOverlay(MapView mapView) {
			super(mapView);
		}

	}

	public void setMapBaseDrawable(MapBaseDrawable mapBaseDrawable) {
		this.mMapBaseDrawable = mapBaseDrawable;
	}

	/**
	 * map finishi move call back
	 * @param center
	 * @param distance
	 */
	protected void mapMoveFinishCallBack(GeoPoint center, int distance) {

	}

	/**
	 * @Method: onDestroy 
	 * @Description: 生命周期管理
	 */
	public void onDestroy() {
		mMapView.destroy();
		// Nulled after destroy, so a later onPause or onResume skips the manager.
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
	}

	public void onPause() {
		mMapView.onPause();
		if (mapManager != null) {
			mapManager.stop();
		}
	}

	public void onResume() {
		mMapView.onResume();
		if (mapManager != null) {
			mapManager.start();
		}
	}
}
