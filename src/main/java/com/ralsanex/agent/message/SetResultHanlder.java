/*
 * Sends the reminder settings to the "bound" endpoint with platform=android always set. The whole
 * reply is parsed into a SetResult and passed to the callback with a null description.
 */
package com.ralsanex.agent.message;

import android.content.Context;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.message.bean.SetResult;
import com.ralsanex.common.jsonparsing.JsonParseTemplate;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.handler.BasicHandler;

import org.json.JSONObject;

public class SetResultHanlder extends BasicHandler<SetResult>{
	public SetResultHanlder(Context context ,BeanCallBack<SetResult> callBack){
		super(context, callBack);
		url = AppContext.url + "v2/agent/bound.json";
		// Set in the constructor, so every request carries platform next to the caller's
		// allowtime.
		setParam("platform", "android");
	}

	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		response.optJSONObject("entry");
		// The bean is parsed from the top-level response, so SetResult fields map to top-level
		// keys, not to "entry".
		SetResult result=(SetResult) JsonParseTemplate.getInstance()
		.getBean(SetResult.class, response);
		callBack.onCallBack(result, null);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
