/*
 * Stand-in for the Baidu map SDK's MKMapViewListener (the SDK can't be had here).
 */
package com.baidu.mapapi.map;

public interface MKMapViewListener {
	/** After the user has dragged or zoomed the map. */
	void onMapMoveFinish();

	void onClickMapPoi(MapPoi poi);
}
