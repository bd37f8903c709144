/*
 * Stand-in for the Baidu location SDK's LocationClient (the SDK can't be had here; there is no positioning
 * device): once started, each requestLocation reports the position set by the system property
 * stub.location="lat,lng" (e.g. -Dstub.location=39.915,116.404) to the listeners on the main thread, and
 * nothing when the property is unset or not two numbers.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = context != null && option != null;
	}

	public void stop() {
		started = false;
	}

	/** 0 when a request was made, 1 when the client is not started, 6 when no position is set. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		// The Baidu SDK returns 2 when no listener is registered and 6 when requests come too
		// close together. This stub never checks for listeners and returns 6 only when
		// stub.location is unset or unparsable.
		final BDLocation location = configuredLocation();
		if (location == null) {
			return 6;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}

	private static BDLocation configuredLocation() {
		String[] latLng = System.getProperty("stub.location", "").split(",");
		try {
			return latLng.length == 2 ? new BDLocation(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim())) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
