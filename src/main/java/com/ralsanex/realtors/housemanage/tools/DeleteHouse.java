/*
 * Asks the server to delete one house on behalf of an agent and reports success or failure through
 * a callback. The constructor fixes the house id, agent id and MD5 signature. onPullData stores
 * the callback and posts the city, app key, agent id, signature and house id. responseHandler maps
 * the reply to onResult with flag 1 or 0. failInfo is always null here, so callers can rely only
 * on the flag.
 */
package com.ralsanex.realtors.housemanage.tools;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.util.Utils;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于删除房源工具
 */
public class DeleteHouse {

	private String url = "http://m.estate-portal.example/api/v1/agentesf/house_del.json";

	private String houseid;
	private String agentid;
	private String signature;

	public DeleteHouse(String houseid, String agentid) {
		this.houseid = houseid;
		this.agentid = agentid;
		// Same rule as the other house tools: the MD5 of agentid plus a fixed suffix, computed
		// once per instance.
		this.signature = Utils.MD5(agentid + "YOUR_SIGNATURE_SALT");

	}

	public interface CallDelInterface {
		public void onResult(int flag, String failInfo);
	}

	public CallDelInterface callDelInterface;

	public void onPullData(CallDelInterface callDelInterface) {
		this.callDelInterface = callDelInterface;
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
			// A null response ends without any callback.
			if (null != response) {
				try {
					// get throws JSONException when entry is absent, so a reply without entry ends
					// in the catch block and reports 0; only the exact string "succ" reports 1.
					if (response.get("entry").equals("succ")) {
						if (null != callDelInterface) {
							callDelInterface.onResult(1, null);
						}

					} else {
						if (null != callDelInterface) {
							callDelInterface.onResult(0, null);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (null != callDelInterface) {
						callDelInterface.onResult(0, null);
					}

				}
			}
			super.onSuccess(response);
		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			// Any network or HTTP failure reports flag 0 with no message, the same as a rejected
			// delete.
			if (null != callDelInterface) {
				callDelInterface.onResult(0, null);
			}

			super.onFailure(e, errorResponse);
		}

	};
}
