/*
 * Fetches the message-center link from a fixed URL and passes the parsed MessageUrl to the
 * callback. pullData starts the GET through BasicHandler's sendGetRequest. A reply with an "entry"
 * object reaches the callback as a bean with a null description; a reply without one reaches it as
 * a null bean with the server's "error" text. On network failure the handler itself closes the
 * owning activity's loading dialog and shows a toast.
 */
package com.ralsanex.agent.message;

import android.content.Context;
import android.widget.Toast;

import com.ralsanex.agent.message.bean.MessageUrl;
import com.ralsanex.common.jsonparsing.JsonParseTemplate;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.handler.BasicHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingWebHanlder extends BasicHandler<MessageUrl>{
	private MessageCenterActivity actiity;
	public LoadingWebHanlder(Context context, BeanCallBack<MessageUrl> callBack,MessageCenterActivity activity) {
		super(context, callBack);
		actiity=activity;
		url = "http://m.api.example/api/v2/agent/msglink.json";
	}

	public void pullData() {
		sendGetRequest();
	}

	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		if (response != null) {
			if (response.has("entry")) {
				JSONObject jsonObject = response.optJSONObject("entry");
				// If "entry" is present but is not an object, no callback is made.
				if (jsonObject != null) {
					MessageUrl result = (MessageUrl) JsonParseTemplate
							.getInstance().getBean(MessageUrl.class,
									jsonObject);
					callBack.onCallBack(result, null);
				}
			}
			else
			{
				// When the reply has neither "entry" nor "error", getString throws, the exception
				// is only printed, and the callback is never reached.
				try {
					String error = response.getString("error");
					callBack.onCallBack(null, error);
				} catch (JSONException e) {
					e.printStackTrace();					
				}
				
			}
		}
	}
	/**
	 * This overload gets a JSON error body; the one below gets a plain-text body. Both clean up
	 * the activity before passing on to BasicHandler.
	 */
	public void onFailure(Throwable e, JSONObject errorResponse) {
		actiity.closeLoadDialog();
		Toast.makeText(actiity, "暂无数据！", Toast.LENGTH_LONG).show();
		super.onFailure(e, errorResponse);
	}

	public void onFailure(Throwable error, String content) {
		actiity.closeLoadDialog();
		Toast.makeText(actiity, "暂无法联网,请检查网络!", Toast.LENGTH_LONG).show();
		super.onFailure(error, content);
	}
}
