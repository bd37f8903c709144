/*
 * Fetches the registration phone number from the register_tel endpoint and delivers it as a
 * RegisterBean. The activity calls pullData, which sends a GET to the URL set in the constructor.
 * onSuccess turns the entry object into a bean for the callback, or passes the error field with a
 * null bean. onFailure and an empty entry close the activity's loading dialog and toast directly,
 * without the callback.
 */
package com.ralsanex.agent.registration.hanlder;

import android.content.Context;
import android.widget.Toast;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.registration.RedistrationAct;
import com.ralsanex.agent.registration.bean.RegisterBean;
import com.ralsanex.common.jsonparsing.JsonParseTemplate;
import com.ralsanex.common.util.Logger;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.handler.BasicHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类说明：获取经纪人注册电话
 */
public class RedistrationResponseHandler extends BasicHandler<RegisterBean> {
	private RedistrationAct activity;


	public RedistrationResponseHandler(Context context, BeanCallBack<RegisterBean> callBack, RedistrationAct activity) {
		super(context, callBack);
		this.activity = activity;
		url = AppContext.url + "v2/agent/register_tel.json";
	}


	public void pullData() {
		sendGetRequest();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.closeLoadDialog();
		Toast.makeText(activity, "暂无法联网,请检查网络!", Toast.LENGTH_LONG).show();
		super.onFailure(error, content);
	}

	@Override
	public void onSuccess(JSONObject object) {
		super.onSuccess(object);
		Logger.e("OnSuccess");
		// A reply carrying entry is a success. Otherwise the error field's text goes to the
		// callback; if error is missing too, the JSONException is only printed and the callback is
		// not called.
		if (object.has("entry")) {
			JSONObject entry = object.optJSONObject("entry");
			// optJSONObject yields null when entry is not an object, for example a JSON null.
			if (entry==null) {
				Toast.makeText(activity, "暂无数据!", Toast.LENGTH_SHORT).show();
				activity.closeLoadDialog();
			} else {
			RegisterBean registerBean = (RegisterBean) JsonParseTemplate.getInstance().getBean(RegisterBean.class, entry);
			callBack.onCallBack(registerBean, null);			
			}

		} else {
			try {
				String error = object.getString("error");
				callBack.onCallBack(null, error);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
