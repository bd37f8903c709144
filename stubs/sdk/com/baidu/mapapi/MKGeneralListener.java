/*
 * Stand-in for the Baidu map SDK's MKGeneralListener (the SDK can't be had here).
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	/** 0 = the key is accepted. */
	void onGetPermissionState(int error);
}
