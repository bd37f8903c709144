/*
 * Requests the self-check result from the protdete endpoint and converts the reply's entry object
 * into a PortSelfCheckResult for the BeanCallBack.
 */
package com.ralsanex.agent.portmonitoring;

import android.content.Context;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.jsonparsing.JsonParseTemplate;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.handler.BasicHandler;

import org.json.JSONObject;

/** 自检结果handler
 */
public class PortSelfCheckResultHandler extends BasicHandler<PortSelfCheckResult> {
	
	public PortSelfCheckResultHandler(Context context, BeanCallBack<PortSelfCheckResult> callBack) {
		super(context, callBack);
		url = AppContext.url + "v2/agent/protdete.json"; 
	}
	
	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		if (response.has("entry")) {
			PortSelfCheckResult bean = (PortSelfCheckResult) JsonParseTemplate.getInstance().getBean(PortSelfCheckResult.class, response.optJSONObject("entry"));
			callBack.onCallBack(bean, null);
		}else{
			// Without entry the bean is null and the error text is passed on; optString does not
			// throw when error is absent, so the callback always runs on this path.
			callBack.onCallBack(null, response.optString("error"));
		}
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// Network failures also reach the callback as a null result, so the screen handles both
		// failure paths through one null check.
		callBack.onCallBack(null, content);
	}
}
