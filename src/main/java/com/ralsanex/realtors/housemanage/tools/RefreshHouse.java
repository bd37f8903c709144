/*
 * Requests a refresh of one listed house for an agent and reports the outcome through a callback.
 * The constructor stores the house id, agent id and the MD5 signature built from the agent id.
 * onPullData stores the callback and posts the five request parameters, and responseHandler turns
 * the reply into onResult. Flag 1 means entry was exactly "succ"; every other outcome gives 0,
 * including a missing entry or a network failure, and failInfo is always null.
 */
package com.ralsanex.realtors.housemanage.tools;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.util.Utils;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

//刷新房源接口

public class RefreshHouse {

	private String url = "http://m.estate-portal.example/api/v1/agentesf/refresh.json";
	private String houseid;
	private String agentid;
	private String signature;

	public RefreshHouse(String houseid, String agentid) {
		this.houseid = houseid;
		this.agentid = agentid;
		this.signature = Utils.MD5(agentid + "YOUR_SIGNATURE_SALT");

	}

	// 回调接口
	public interface CallRefreshInterface {
		public void onResult(int flag, String failInfo);
	}

	/**
	 * Overwritten on each onPullData call and read only when a reply arrives.
	 */
	public CallRefreshInterface callRefreshInterface;

	public void onPullData(CallRefreshInterface callRefreshInterface) {
		this.callRefreshInterface = callRefreshInterface;
		RequestParams params = new RequestParams();
		params.put("city", AppContext.cityEN);
		params.put("appkey", "YOUR_APP_KEY");
		params.put("agentid", agentid);
		params.put("signature", signature);
		params.put("houseid", houseid);
		HttpUtils.post(url, params, responseHandler);
	}

	private JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			// A null response skips the callback entirely.
			if (null != response) {
				try {
					// A missing entry makes get throw, and the catch below reports that as
					// failure.
					if (response.get("entry").equals("succ")) {
						if (null != callRefreshInterface) {
							callRefreshInterface.onResult(1, null);
						}

					} else {
						if (null != callRefreshInterface) {
							callRefreshInterface.onResult(0, null);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (null != callRefreshInterface) {
						callRefreshInterface.onResult(0, null);
					}

				}
			}
			super.onSuccess(response);
		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			// Network failure and a rejected refresh both give flag 0, with nothing to tell them
			// apart.
			if (null != callRefreshInterface) {
				callRefreshInterface.onResult(0, null);
			}

			super.onFailure(e, errorResponse);
		}

	};

}
