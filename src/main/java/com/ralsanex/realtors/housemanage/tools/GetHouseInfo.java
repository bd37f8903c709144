/*
 * Fetches the details of one house for an agent and delivers them as a HouseInfoBean through a
 * callback. The constructor fixes the ids and the signature, and onPullData stores the callback
 * and posts the request. responseHandler hands the entry object to Parse.parseHouseInfo and
 * returns its result with flag 1. Every failure path reports flag 0 with a null bean and a null
 * message: a missing entry, an unreadable entry, or a network error.
 */
package com.ralsanex.realtors.housemanage.tools;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.agent.bean.HouseInfoBean;
import com.ralsanex.realtors.agent.utils.Parse;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取房源信息工具
 */
public class GetHouseInfo {

	private String url = "http://m.estate-portal.example/api/v1/agentesf/houseinfo.json";


	private String houseid;
	private String agentid;
	private String signature;

	public GetHouseInfo(String houseid, String agentid) {
		this.houseid = houseid;
		this.agentid = agentid;
		this.signature = Utils.MD5(agentid + "YOUR_SIGNATURE_SALT");

	}

	
	public interface CallHouseInfoInterface {
		/**
		 * flag is 1 with the parsed bean when the reply has an entry object; otherwise it is 0 and
		 * both other arguments are null.
		 */
		public void onResult(int flag, HouseInfoBean houseInfoBean, String failInfo);
	}

	public CallHouseInfoInterface callHouseInfoInterface;

	public void onPullData(CallHouseInfoInterface callHouseInfoInterface) {
		this.callHouseInfoInterface = callHouseInfoInterface;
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
					if (response.has("entry")) {
						// This bean is replaced by whatever parseHouseInfo returns, so the
						// callback always receives the parser's object.
						HouseInfoBean houseInfoBean = new HouseInfoBean();
						Parse parse = new Parse();
						// The entry object is turned back into a JSON string for the parser. If
						// entry is present but is not a JSON object, getJSONObject throws and the
						// catch reports failure. Otherwise flag 1 is sent whenever this call
						// returns, because the result is not checked for null.
						houseInfoBean = parse.parseHouseInfo(response.getJSONObject("entry").toString());
						if (null != callHouseInfoInterface) {
							callHouseInfoInterface.onResult(1, houseInfoBean, null);
						}
					} else {
						if (null != callHouseInfoInterface) {
							callHouseInfoInterface.onResult(0, null, null);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (null != callHouseInfoInterface) {
						callHouseInfoInterface.onResult(0, null, null);
					}
				}
			}
			super.onSuccess(response);
		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			// Network and HTTP failures produce the same flag 0 result as a bad reply, so callers
			// cannot tell the two apart.
			if (null != callHouseInfoInterface) {
				callHouseInfoInterface.onResult(0, null, null);
			}
			super.onFailure(e, errorResponse);
		}
	};

}
