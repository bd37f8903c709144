/*
 * Polls the endpoint under AppContext.url for new messages and turns the "entry" array into a
 * Message list. The count from "totel" is passed along with it. A reply without "entry" or a
 * transport failure is reported with a total of -1, which MessageReceiver treats as nothing to
 * show.
 */
package com.ralsanex.agent.message;

import android.content.Context;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.message.bean.Message;
import com.ralsanex.common.jsonparsing.JsonParseTemplate;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.handler.BasicHandler;

import java.util.ArrayList;

import org.json.JSONObject;

public class MessagePullHanlder extends BasicHandler<Message> {	
	
	public MessagePullHanlder(Context context ,BeanCallBack<Message> callBack){
		super(context, callBack);
		url = AppContext.url + "v2/agent/poll.json";
	}
	
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		if(response.has("entry")){
			ArrayList<Message> list = JsonParseTemplate.getInstance().getBeans(Message.class,  response.optJSONArray("entry"));
			// A missing "totel" gives 0 through optInt, which callers still treat as success.
			callBack.onCallBack(list, response.optInt("totel"), null);
		}else{
			callBack.onCallBack(null, -1, response.optString("error"));
		}
	}
	
	@Override
	protected void sendFailureMessage(Throwable e, String responseBody) {
		super.sendFailureMessage(e, responseBody);
		callBack.onCallBack(null, -1,"网络连接异常");
	};
}
