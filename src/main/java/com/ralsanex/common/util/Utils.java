/*
 * Static helpers grouped loosely: toasts, package version and meta-data lookups, a timestamp, a
 * mobile-number check and MD5, with nested classes for text, network and map helpers. Each method
 * stands alone; the only state is the compiled mobile pattern.
 */
package com.ralsanex.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.common.lrucache.PhoneStateUtils;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用工具：提示、版本、渠道、时间、手机号、MD5
 */
public class Utils {
	/** 1开头的11位手机号 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 当前应用的versionName
	 */
	public static String getVersion(Context context) {
		return PhoneStateUtils.getAppVersion(context, context.getPackageName());
	}

	/**
	 * 当前应用的versionCode，取不到时为0
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(e.toString());
			return 0;
		}
	}

	/**
	 * 读取manifest中application的meta-data，没有时为""
	 */
	public static String getChannel(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get(metaKey) != null) {
				// Meta-data values can be numbers or booleans; String.valueOf turns them into
				// text, so an integer 100 comes back as "100".
				return String.valueOf(ai.metaData.get(metaKey));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(e.toString());
		}
		return "";
	}

	public static String getCurFormatDate() {
		// A new formatter on each call, since SimpleDateFormat is not thread-safe; Locale.CHINA
		// fixes the digits and layout.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	public static boolean isMobile(String mobile) {
		// Eleven digits, a 1 then 3 to 9: "13812345678" passes, "12812345678" and "+8613812345678"
		// do not.
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/**
	 * 32位小写十六进制MD5
	 */
	public static String MD5(String str) {
		try {
			StringBuilder hex = new StringBuilder();
			// UTF-8 bytes make non-ASCII text hash the same on every device; a null str throws
			// inside and is rethrown as IllegalStateException.
			for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
				// b & 0xff turns a negative byte into 0 to 255, so -1 prints as "ff" rather than a
				// sign-extended value.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void log(String msg) {
		Logger.d(msg);
	}

	public static class StringUitls {
		public static boolean isNotBlank(String str) {
			// Whitespace-only text counts as blank.
			return str != null && str.trim().length() > 0;
		}

		/**
		 * 把TextView当前文字中[start,end)的字符设为argb颜色
		 */
		public static void setTextIntervalColor(int start, int end, int argb, TextView textView) {
			SpannableString text = new SpannableString(textView.getText());
			// start and end index the current text; outside 0..length setSpan throws
			// IndexOutOfBoundsException.
			text.setSpan(new ForegroundColorSpan(argb), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(text);
		}

		/**
		 * 四舍五入保留n位小数，n为null时保留2位
		 */
		public static String saveNDecimalPlaces(float value, Integer n) {
			int places = n == null ? 2 : n;
			// Float.toString gives the shortest decimal, so 2.675f rounds to 2.68, not to 2.67 as
			// its exact binary value would; toPlainString prints 1.0E10f as 10000000000.00.
			return new BigDecimal(Float.toString(value)).setScale(places, BigDecimal.ROUND_HALF_UP).toPlainString();
		}
	}

	public static class ConnectNetwork {
		/**
		 * 当前有已连接的网络
		 */
		public static boolean checkNetwork(Context context) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A missing service and no active network both count as offline.
			NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
			return info != null && info.isConnected();
		}
	}

	public static class MapUitls {
		/**
		 * 在WebView中显示以该点为中心并标出该点的静态地图
		 * 
		 * @param width 宽(dp)
		 * @param height 高(dp)
		 * @param x 经度
		 * @param y 纬度
		 */
		public static void getMapImageView(int width, int height, double x, double y, WebView webView) {
			String point = x + "," + y;
			// Asks Baidu's static map service for an image with the same "x,y" point, longitude
			// first, as centre and marker; width and height go into the query unchanged.
			webView.loadUrl("http://api.map.baidu.com/staticimage?width=" + width + "&height=" + height
					+ "&center=" + point + "&markers=" + point + "&zoom=16");
		}
	}
}
