/*
 * Sends debug and error lines to Log under one tag.
 */
package com.ralsanex.common.util;

import android.util.Log;

/**
 * 应用日志，统一用一个TAG
 */
public class Logger {
	private static final String TAG = "realtors";

	public static void d(String msg) {
		// String.valueOf turns a null message into "null" rather than passing null to Log.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
