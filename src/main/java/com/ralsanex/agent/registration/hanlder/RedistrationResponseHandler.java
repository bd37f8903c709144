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
		url = new StringBuilder(String.valueOf(AppContext.url)).append("v2/agent/register_tel.json").toString();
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
		if (object.has("entry")) {
			JSONObject object1 = object.optJSONObject("entry");
			if (object1==null) {
				Toast.makeText(activity, "暂无数据!", Toast.LENGTH_SHORT).show();
				activity.closeLoadDialog();
			} else {
			RegisterBean user = (RegisterBean) JsonParseTemplate.getInstance().getBean(RegisterBean.class, object1);
			callBack.onCallBack(user, null);			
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
