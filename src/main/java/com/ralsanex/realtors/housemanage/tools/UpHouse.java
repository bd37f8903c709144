/*
 * Lists or delists one house for an agent, with the direction given by act, and reports the
 * outcome through a callback. The constructor stores the ids, act and the MD5 signature of the
 * agent id. onPullData stores the callback and posts the city, app key, agent id, signature, house
 * id and act, and responseHandler maps the reply to onResult. Flag 1 is given only when entry
 * equals "succ"; anything else gives 0, always with a null failInfo, as does a reply without entry
 * or a network error.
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
 * 上下房源接口
 * <p>
 * URL：/api/v1/agentesf/houseup.json
 * 
 */
public class UpHouse {

	private String url = "http://m.estate-portal.example/api/v1/agentesf/houseup.json";
	private String houseid;
	private String agentid;
	private String act;// 上架或下架
	private String signature;

	public UpHouse(String houseid, String agentid,String act) {
		this.houseid = houseid;
		this.agentid = agentid;
		this.act= act;
		this.signature = Utils.MD5(agentid + "YOUR_SIGNATURE_SALT");
	}

	public interface CallUpInterface {
		public void onResult(int flag, String failInfo);
	}

	public CallUpInterface callUpInterface;

	public void onPullData(CallUpInterface callUpInterface) {
		this.callUpInterface = callUpInterface;
		RequestParams params = new RequestParams();
		params.put("city", AppContext.cityEN);
		params.put("appkey", "YOUR_APP_KEY");
		params.put("agentid", agentid);
		params.put("signature", signature);
		params.put("houseid", houseid);
		// act is sent exactly as passed to the constructor; this class does not check it, so only
		// the server decides which values are accepted.
		params.put("act", act);
		HttpUtils.post(url, params, responseHandler);
	}

	private JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			// A null response skips the callback.
			if (null != response) {
				try {
					// get throws JSONException when entry is missing, which lands in the catch and
					// reports 0.
					if (response.get("entry").equals("succ")) {
						if (null != callUpInterface) {
							callUpInterface.onResult(1, null);
						}

					} else {
						if (null != callUpInterface) {
							callUpInterface.onResult(0, null);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (null != callUpInterface) {
						callUpInterface.onResult(0, null);
					}

				}
			}
			super.onSuccess(response);
		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			// Network failure gives the same flag 0 as a rejected request.
			if (null != callUpInterface) {
				callUpInterface.onResult(0, null);
			}

			super.onFailure(e, errorResponse);
		}

	};
}
