/*
 * Fetches the house filter options for a given status and returns them as a map keyed by the field
 * names under entry. pullData sets the status parameter and issues a GET through BasicHandler.
 * onSuccess turns each array under entry into a SearchConditionBean and passes the map to
 * callBack.onCallBackMap. Every failure path ends in onCallBackMap with both arguments null.
 */
package com.ralsanex.realtors.handler;

import android.content.Context;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.handler.SearchConditionBean;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseManagerSearchHandler extends BasicHandler<SearchConditionBean> {

	public HouseManagerSearchHandler(Context context, BeanCallBack<SearchConditionBean> callBack) {
		super(context, callBack);
		// Assigned after super because the two-argument BasicHandler constructor leaves url null.
		url = AppContext.url + "v2/agent/house_option.json";
	}

	public void pullData(String status) {
		setParam("status", status);
		sendGetRequest();
	}
	
	@Override
	public void onSuccess(JSONObject jsonObject) {
		if (jsonObject.has("entry")) {
			jsonObject = jsonObject.optJSONObject("entry");
			HashMap<String, SearchConditionBean> beans = parseJson(jsonObject);
			callBack.onCallBackMap(beans, null);
		} else {
			// With no entry, the server's error text is passed instead. optString yields "" when
			// error is absent too.
			callBack.onCallBackMap(null, jsonObject.optString("error"));
		}
		
		super.onSuccess(jsonObject);
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// Runs after super, so callBack receives a null map for every failure, including
		// BasicHandler's empty-URL case.
		callBack.onCallBackMap(null, null);
	}

	/** An error answer with a JSON body, or an answer that is not JSON, fails the same way. */
	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		onFailure(error, errorResponse == null ? "" : errorResponse.toString());
	}
	
	private HashMap<String, SearchConditionBean> parseJson(JSONObject jsonObject) {
		HashMap<String,SearchConditionBean > beans = new HashMap<String, SearchConditionBean>();
		JSONArray array = null;
		Iterator<String> iterator = jsonObject.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			array = jsonObject.optJSONArray(key);

			
			beans.put(key, getConditionBean(array));
			
		}
		
		return beans;
	}
	/**
	 * Appends every key/value pair of every object in order, so keys and values stay
	 * index-aligned. For example, [{"1":"a"},{"2":"b"}] gives keys [1,2] and values [a,b].
	 */
	private SearchConditionBean getConditionBean(JSONArray array){
		SearchConditionBean conditionBean = new SearchConditionBean();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			Iterator<String> iterator = o.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				conditionBean.keys.add(key);
				conditionBean.values.add(o.optString(key));
			}
		}
		return conditionBean;
	}
	
}
