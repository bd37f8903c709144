/*
 * Returns the first device ID it can get from a fixed chain, never null.
 */
package com.ralsanex.common.util;

import android.content.Context;
import android.provider.Settings;

import com.ralsanex.common.lrucache.PhoneStateUtils;

/**
 * 设备标识
 */
public class DeviceInfo {
	/**
	 * 设备IMEI；无权限或取不到时用ANDROID_ID，都没有时为""
	 */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			imei = PhoneStateUtils.getIMEI(context);
		} catch (Exception e) {
			// A failure here, for example a missing phone permission, is only logged and falls
			// through to ANDROID_ID.
			Logger.e("getIMEI: " + e);
		}
		if (imei == null) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "" : imei;
	}
}
