/*
 * Fetches keyword search results over GET and delivers them as a KeyWordBean list through the list
 * form of BeanCallBack. A parse error reports a null list with the exception message. A network
 * failure reports a null list with a fixed message. The total argument is always 0.
 */
package com.ralsanex.realtors.agent.handler;

import android.content.Context;

import com.ralsanex.common.jsonparsing.JsonParseTemplate;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.handler.BasicHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyWordHandler extends BasicHandler<KeyWordBean> {
	public KeyWordHandler(Context context, BeanCallBack<KeyWordBean> callBack) {
		super(context, callBack);

		this.url = context.getResources().getString(R.string.url)
				+ context.getResources().getString(R.string.keywordksearch);
	}

	public void pullData(String keyword, String channelId) {
		mParams.put("keyword", keyword);
		sendGetRequest();
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		JSONArray array;
		try {
			// A missing or non-array "entry" throws and falls through to the catch, which reports
			// the error instead of a list.
			array = response.getJSONArray("entry");
			ArrayList<KeyWordBean> list = JsonParseTemplate
					.getInstance().getBeans(KeyWordBean.class, array);
			if (callBack != null)
				callBack.onCallBack(list, 0, null);

		} catch (JSONException e) {
			e.printStackTrace();
			if (callBack != null)
				callBack.onCallBack(null, 0, e.getMessage());
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// The fixed Chinese message reads as a network connection error, shown in place of the
		// failure details.
		if (callBack != null)
			callBack.onCallBack(null, 0, "网络连接异常");
	}
	
	public interface KeyWordsCallBack {
		public void onCallBack(ArrayList<KeyWordBean> list, String error);
	}
}
