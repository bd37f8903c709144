/*
 * Reports usage events to two places. One is the app's own collection endpoint, through an
 * asynchronous POST. The other is the Umeng analytics SDK, through MobclickAgent.onEvent. Both
 * paths send and forget: no result reaches the caller.
 */
package com.ralsanex.realtors.agent.utils;

import android.content.Context;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.util.DeviceInfo;
import com.ralsanex.common.util.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 自有服务器和友盟数据统计工具类
 */

public class DataCollectionUtil {

	private final static String REQUEST_URL = "http://m.agent.example/api/gather/add.json";

	/**
	 * Nothing is sent when context is null or no network is available. Otherwise the caller's
	 * params are merged with the app key, the current coordinates from AppContext and the device
	 * id. Both response callbacks are empty, so success and failure are ignored alike.
	 */
	public static void sendLejuData(Context context, Map<String, String> params) {
		if (context != null
				&& Utils.ConnectNetwork.checkNetwork(context)) {
			RequestParams mapParams = new RequestParams(params);
			mapParams.put("appkey", "YOUR_APP_KEY");
			mapParams.put("gather_x", AppContext.CURRENT_X);
			mapParams.put("gather_y", AppContext.CURRENT_Y);
			mapParams.put("uuid", DeviceInfo.getIMEI(context));
			HttpUtils.post(REQUEST_URL, mapParams,
					new AsyncHttpResponseHandler() {
						@Override
						protected void handleSuccessMessage(int statusCode,
								String responseBody) {
						}

						@Override
						protected void handleFailureMessage(Throwable error,
								String responseBody) {
						}
					});
		}

	}

	/**
	 * Three thin overloads that forward straight to MobclickAgent.onEvent with an attribute map,
	 * no extra data, or a single label.
	 */
	public static void sendUMengData(Context context, String event_id,
			HashMap<String, String> map) {
		MobclickAgent.onEvent(context, event_id, map);
	}

	public static void sendUMengData(Context context, String event_id) {
		MobclickAgent.onEvent(context, event_id);
	}

	public static void sendUMengData(Context context, String event_id,
			String label) {
		MobclickAgent.onEvent(context, event_id, label);
	}
}
