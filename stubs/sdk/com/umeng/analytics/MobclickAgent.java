/*
 * Stand-in for Umeng's analytics MobclickAgent (the service can't be had here): the page and event
 * reports go to the Android log (tag "MobclickAgent") instead of the analytics server.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getName());
	}

	/** Would send the crash reports of the last run; the stand-in keeps none. */
	public static void onError(Context context) {
		Log.i(TAG, "error reporting on for " + context.getPackageName());
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "event " + eventId + " label " + label);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		Log.i(TAG, "event " + eventId + " " + map);
	}
}
