/*
 * Stand-in for the Baidu map SDK's BMapManager (the SDK can't be had here): no map engine, it only keeps its state.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private final Context context;
	private String key;
	private boolean started;

	public BMapManager(Context context) {
		this.context = context;
	}

	/** Takes the key; with no engine to check it against, the permission is always granted (0). */
	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		if (listener != null) {
			listener.onGetPermissionState(0);
		}
		return context != null;
	}

	public boolean start() {
		started = key != null;
		return started;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public void destroy() {
		started = false;
		key = null;
	}
}
