/*
 * Keeps a static in-memory copy of the preferences file. init loads it and also copies the saved
 * assessment city fields into AssessmentActivity's statics. put writes to the copy and, while a
 * context is held, to the file. get reads only the copy. isWeiboBindExpires checks the stored
 * token times against the clock.
 */
package com.ralsanex.realtors.agent.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralsanex.realtors.agent.assessment.AssessmentActivity;

import java.util.HashMap;
import java.util.Map;

public class SharedPrefUtil {
	public static final String LEJU_PEEF_FIELD_SHAKE = "leju_pref_field_shake";

	public static final String LEJU_PREF_FIELD_VERIFY_CODE = "leju_pref_field_verify_code";
	public static final String LEJU_PREF_FIELD_VERIFY_MOBILE = "leju_pref_field_verify_mobile";
	public static final String LEJU_PREF_FIELD_HELP_ASSESSMENT_LIST = "leju_pref_field_help_assessment_list";
	public static final String LEJU_PREF_FIELD_HELP_PRICE_ANALYSE = "leju_pref_field_help_price_analyse";

	public static final String LEJU_PREF_FIELD_SINA_ACCESSTOKEN = "leju_pref_field_sina_accesstoken";
	public static final String LEJU_PREF_FIELD_SINA_EXPIRESIN = "leju_pref_field_sina_expiresin";
	public static final String LEJU_PREF_FIELD_SINA_REQUESTTIME = "leju_pref_field_sina_requesttime";
	public static final String LEJU_PREF_FIELD_ASSESSMENT_CITY_CN = "leju_pref_field_assessment_city_cn";
	public static final String LEJU_PREF_FIELD_ASSESSMENT_CITY_EN = "leju_pref_field_assessment_city_en";
	public static final String LEJU_PREF_FIELD_ASSESSMENT_CITY_X = "leju_pref_field_assessment_city_x";
	public static final String LEJU_PREF_FIELD_ASSESSMENT_CITY_Y = "leju_pref_field_assessment_city_y";

	public static final String LEJU_PREF_FILE_NAME = "leju_pref";
	private static Map<String, String> mSharedPrefMap;
	private static Context mContext;

	public static void init(Context ctx) {
		mContext = ctx;
		if (ctx != null) {
			SharedPreferences pref = ctx.getSharedPreferences(LEJU_PREF_FILE_NAME,
			        Context.MODE_PRIVATE);
			// Every stored value is treated as a String, because the map is read through String
			// lookups.
			mSharedPrefMap = (Map<String, String>) pref.getAll();
		} else {
			mSharedPrefMap = new HashMap<String, String>();
		}

		// If a city value is absent or empty, the current static value is kept as the default.
		AssessmentActivity.mCityCN = get(LEJU_PREF_FIELD_ASSESSMENT_CITY_CN, AssessmentActivity.mCityCN);
		AssessmentActivity.mCityEN = get(LEJU_PREF_FIELD_ASSESSMENT_CITY_EN, AssessmentActivity.mCityEN);
		AssessmentActivity.mCityX = get(LEJU_PREF_FIELD_ASSESSMENT_CITY_X, null);
		AssessmentActivity.mCityY = get(LEJU_PREF_FIELD_ASSESSMENT_CITY_Y, null);
	}

	public static void put(String key, String value) {
		if (mSharedPrefMap == null) {
			mSharedPrefMap = new HashMap<String, String>();
		}

		mSharedPrefMap.put(key, value);

		if (mContext != null) {
			SharedPreferences pref = mContext.getSharedPreferences(LEJU_PREF_FILE_NAME,
			        Context.MODE_PRIVATE);
			// commit() writes synchronously, so the call blocks until the file is saved.
			pref.edit().putString(key, value).commit();
		}
	}

	public static String get(String key, String defValue) {
		String value = defValue;
		if (mSharedPrefMap != null) {
			value = mSharedPrefMap.get(key);

			// An empty stored value counts as missing, so put(key, "") is later read back as
			// defValue.
			if (!TextUtils.isEmpty(value)) {
				return value;
			}
		}

		return defValue;
	}

	public static void commit(Context ctx) {
		// Drops the context, so later put calls change only the in-memory map. The ctx argument is
		// not used.
		mContext = null;
	}

	public static boolean isWeiboBindExpires() {
		boolean isExpires = true;
		if (null != mSharedPrefMap && null != mSharedPrefMap.get(LEJU_PREF_FIELD_SINA_ACCESSTOKEN)) {
			String expiresIn = mSharedPrefMap.get(LEJU_PREF_FIELD_SINA_EXPIRESIN);
			if (!TextUtils.isEmpty(expiresIn)) {
				String requestTIme = mSharedPrefMap.get(LEJU_PREF_FIELD_SINA_REQUESTTIME);
				if (!TextUtils.isEmpty(requestTIme)) {
					try {
						// Expired when request time plus expires-in is earlier than now in
						// milliseconds: 1000 + 500 < 2000 gives true. A missing token, an empty
						// field or a value that won't parse leaves the result true.
						if (Long.valueOf(requestTIme) + Long.valueOf(expiresIn) < System.currentTimeMillis()) {
							isExpires = true;
						} else {
							isExpires = false;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}
			}
		}
		return isExpires;
	}
	
	
}
