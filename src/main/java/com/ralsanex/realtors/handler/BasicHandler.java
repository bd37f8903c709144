/*
 * Base for JSON HTTP request handlers. Each instance builds one shared RequestParams at
 * construction. Callers may add or remove keys and set the URL, then send the handler itself as
 * the response handler of a GET or POST, so subclasses receive results through their onSuccess and
 * onFailure overrides. The base parameters read AppContext once, when the handler is created, so
 * later changes to city, location or user are only picked up by a new handler.
 */
package com.ralsanex.realtors.handler;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.util.DeviceInfo;
import com.ralsanex.common.util.Logger;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

@SuppressWarnings("unchecked")
public class BasicHandler<M> extends JsonHttpResponseHandler {

	protected String url = null;
	protected RequestParams mParams = null;
	
	protected BeanCallBack<M> callBack = null;
	Context mContext = null;
	

	
	public BasicHandler(Context context) {
		this.mContext = context;
		// The context is stored before the parameters are built because creatBasicRequestParams
		// passes mContext to DeviceInfo.getIMEI.
		mParams = creatBasicRequestParams();
		
	}
	public BasicHandler(Context context, BeanCallBack<M> callBack) {
		this.callBack = callBack;
		this.mContext = context;
		mParams = creatBasicRequestParams();
	}
	public BasicHandler(Context context, String url) {
		this.url = url;
		this.mContext = context;
		
		mParams = creatBasicRequestParams();

	}
	
	
	
	public void sendGetRequest() {
		if (TextUtils.isEmpty(url)) {
			// A null or empty URL is reported through onFailure instead of being sent, so subclass
			// failure handling runs with no network call.
			onFailure(new NullPointerException("url is null "), "url is null");
			return;
		}
		HttpUtils.get(url, mParams, this);
		try {
			// Logging happens after dispatch. getGenericClass returns null when the direct
			// superclass has no type arguments, and the catch keeps the resulting exception from
			// escaping.
			Logger.d(getGenericClass().toString()+":"+url + "?" + mParams.toString());
		} catch (Exception e) {
			
		}
	
	}
	
	public void sendPostRequest() {
		if (TextUtils.isEmpty(url)) {
			onFailure(new NullPointerException("url is null "), "url is null");
			return;
		}
		HttpUtils.post(url, mParams, this);
		try {
			Logger.d(getGenericClass().toString()+":"+url + "?" + mParams.toString());
		} catch (Exception e) {
			
		}
		
	}

	public String getUrl() {
		return url;
	}
	
	public void setParam(String key ,String value) {
		// Writes into the same params object that every later send uses, so keys persist across
		// requests made with this handler.
		mParams.put(key, value);
	}
	
	public void removeParam(String key) {
		mParams.remove(key);
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	public RequestParams getmParams() {
		return mParams;
	}

	private RequestParams creatBasicRequestParams() {
		RequestParams params = new RequestParams();
		params.put("appkey", "YOUR_APP_KEY");
		// City falls back to "bj" when AppContext.cityEN is null or empty.
		params.put("city",
				TextUtils.isEmpty(AppContext.cityEN) ? "bj"
						: AppContext.cityEN);
		params.put("uuid", DeviceInfo.getIMEI(mContext));
		params.put("x", AppContext.CURRENT_X);
		params.put("y", AppContext.CURRENT_Y);
		params.put("system", "android" + Build.VERSION.SDK_INT);
		params.put("source", "agent");
		// agentid and signature are only added when a user is set. The signature is the MD5 of
		// agent_id followed by a fixed salt.
		if (AppContext.user != null) {
			params.put("agentid", AppContext.user.agent_id);
			params.put("signature",
					Utils.MD5(AppContext.user.agent_id + "YOUR_SIGNATURE_SALT"));
		}
		return params;
	}
	/**
	 * 获取泛型的class类型
	 * 
	 * @return
	 */
	protected Class<?> getGenericClass() {
		// Example: for HouseManagerSearchHandler the generic superclass is
		// BasicHandler<SearchConditionBean>, so this returns SearchConditionBean.class.
		Type type = this.getClass().getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			return (Class<?>) ((ParameterizedType) type)
					.getActualTypeArguments()[0];
		}
		return null;
	}

}
