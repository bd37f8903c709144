/*
 * Posts username, password and city to the login endpoint over https and returns the parsed User
 * through the single-result callback. A response without "entry" reports its "error" string, or an
 * empty string if that is absent. A network failure reports an empty error.
 */
package com.ralsanex.realtors.agent.handler;

import android.content.Context;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.useroperation.bean.User;
import com.ralsanex.common.jsonparsing.JsonParseTemplate;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.handler.BasicHandler;

import org.json.JSONObject;

public class LoginHandler extends BasicHandler<User> {

	public LoginHandler(Context context, BeanCallBack<User> callBack) {
		super(context, callBack);
		// replaceFirst rewrites only a leading "http:", so a base URL already using https is left
		// unchanged.
		this.url = AppContext.url.replaceFirst("^http:", "https:") + context.getString(R.string.loginurl);
	}

	public void login(String username, String password, String city) {
		setParam("username", username);
		setParam("password", password);
		setParam("city", city);
		sendPostRequest();
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		if (response.has("entry")) {
			JSONObject info = response.optJSONObject("entry");
			User user = (User) JsonParseTemplate.getInstance().getBean(User.class,
					info);
			// callBack is not null-checked here, so a callback must always be supplied.
			callBack.onCallBack(user, null);
		} else {
			callBack.onCallBack(null, response.optString("error"));
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		callBack.onCallBack(null, "");
	}
}
