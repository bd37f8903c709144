/*
 * Sends a house-verification request for one agent and house, and reports the outcome through a
 * single callback. The constructor stores the ids and action and precomputes the signature.
 * onPullData records the callback, builds the POST parameters from those fields plus shared city,
 * location and device values, and posts them with responseHandler. The handler turns the JSON
 * reply or a network failure into onResult, with flag 1 for success or 0 for failure and a message
 * for display. Call onPullData after construction; each call replaces the stored callback.
 */
package com.ralsanex.realtors.housemanage.tools;

import android.content.Context;
import android.os.Build;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.util.DeviceInfo;
import com.ralsanex.common.util.Utils;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房源验证接口
 * 
 * <p>
 * 接口地址：/api/v1/agentesf/approve.json
 * <p/>
 * 
 */

public class ApproveHouse {
	private String url = "https://m.estate-portal.example/api/v1/agentesf/approve.json";
	private String houseid;
	private String agentid;
	private String act;
	private String signature;
	private Context mContext;

	public ApproveHouse(Context mContext, String houseid, String agentid, String act) {
		this.houseid = houseid;
		this.agentid = agentid;
		this.act = act;
		// The signature is the MD5 of agentid followed by a fixed suffix, so it depends only on
		// agentid; it is computed once here and reused by every onPullData call.
		this.signature = Utils.MD5(agentid + "YOUR_SIGNATURE_SALT");
		this.mContext = mContext;
	}

	public interface CallApproveInterface {
		public void onResult(int flag, String failInfo);
	}

	/**
	 * Public and set by onPullData, but read by the handler only when the reply arrives, so
	 * calling onPullData again before an earlier reply returns sends that earlier result to the
	 * newer callback.
	 */
	public CallApproveInterface callApproveInterface;

	public void onPullData(CallApproveInterface callApproveInterface) {
		this.callApproveInterface = callApproveInterface;
		RequestParams params = new RequestParams();
		params.put("city", AppContext.cityEN);
		params.put("appkey", "YOUR_APP_KEY");
		params.put("agentid", agentid);
		params.put("signature", signature);
		params.put("houseid", houseid);
		params.put("act", act);
		// uuid comes from the device IMEI, and gather_x/gather_y come from the shared current
		// coordinates, all read at call time rather than at construction time.
		params.put("uuid", DeviceInfo.getIMEI(mContext));
		params.put("gather_x", AppContext.CURRENT_X);
		params.put("gather_y", AppContext.CURRENT_Y);
		params.put("system", Build.VERSION.RELEASE);
		/**
		 * 向服务器上传 source 标示
		 */
		params.put("source", "agent");
		HttpUtils.post(url, params, responseHandler);
	}

	private JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			// A null response skips every onResult call, leaving the caller without a result.
			if (null != response) {
				try {
					if (response.has("entry")) {
						// Only an entry value equal to the string "succ" counts as success; any
						// other value, including a non-string, reports failure with the generic
						// message.
						if (response.get("entry").equals("succ")) {
							if (null != callApproveInterface) {
								callApproveInterface.onResult(1, "验证成功");
							}
						} else {
							if (null != callApproveInterface) {
								callApproveInterface.onResult(0, "验证失败");
							}
						}
					} else if (response.has("error")) {
						if (!response.isNull("error")) {
							if (null != callApproveInterface) {
								callApproveInterface.onResult(0, response.getString("error"));
							}
						} else {
							if (null != callApproveInterface) {
								callApproveInterface.onResult(0, "验证失败");
							}
						}
					} else {
						if (null != callApproveInterface) {
							callApproveInterface.onResult(0, "验证失败");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (null != callApproveInterface) {
						callApproveInterface.onResult(0, "验证失败");
					}
				}
			}
			super.onSuccess(response);
		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			// A transport or HTTP failure always reports flag 0 with a message asking the user to
			// check the network, whatever errorResponse holds.
			if (null != callApproveInterface) {
				callApproveInterface.onResult(0, "验证失败，请检查您的网络");
			}

			super.onFailure(e, errorResponse);
		}

	};
}
