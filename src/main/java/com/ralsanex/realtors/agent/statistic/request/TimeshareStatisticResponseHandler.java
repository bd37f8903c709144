/*
 * Fetches timeshare statistics and delivers the parsed TimesShareBean, or the server's "error"
 * text, to the callback. pullData starts the GET request against the endpoint set in the
 * constructor. On failure the handler closes the loading dialog and shows a toast. This handler
 * has no separate empty-data branch.
 */
package com.ralsanex.realtors.agent.statistic.request;

import android.content.Context;
import android.widget.Toast;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.jsonparsing.JsonParseTemplate;
import com.ralsanex.common.util.Logger;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.statistic.ActTimeshareStatistic;
import com.ralsanex.realtors.agent.statistic.bean.TimesShareBean;
import com.ralsanex.realtors.handler.BasicHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeshareStatisticResponseHandler extends
		BasicHandler<TimesShareBean> {
	private ActTimeshareStatistic activity;

	public TimeshareStatisticResponseHandler(Context mContext,
			BeanCallBack<TimesShareBean> callBack,ActTimeshareStatistic activity) {
		super(mContext, callBack);
		this.activity = activity;
		url = AppContext.url+"v2/agent/agentrefstat.json";
	}

	public void pullData() {
		sendGetRequest();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// This is the only place in this class that closes the loading dialog.
		activity.closeLoadDialog();
		Toast.makeText(activity, "暂无法联网,请检查网络!", Toast.LENGTH_LONG).show();
		super.onFailure(error, content);
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		Logger.e("OnSuccess");
		if (response.has("entry")) {
			// object is null when "entry" is not a JSON object, and it is handed to getBean
			// without a check.
			JSONObject object=response.optJSONObject("entry");
			TimesShareBean bean=(TimesShareBean) JsonParseTemplate.getInstance().getBean(TimesShareBean.class, object);
			callBack.onCallBack(bean, null);
		}else{
			String error=null;
			try {
				// A response lacking both "entry" and "error" ends in the caught exception, with
				// no callback.
				error = response.getString("error");
				callBack.onCallBack(null, error);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		
	}
}
