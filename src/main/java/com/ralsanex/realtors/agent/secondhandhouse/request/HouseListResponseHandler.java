/*
 * Fetches second-hand house listings for the city given by a BeanMark. The constructor fixes the
 * endpoint and the city parameter, and pullData sends the GET request. onSuccess parses the entry
 * array with JsonParse.parseHouses, which also receives the BeanMark, and reports the list
 * together with the total field. JSON errors and network failures report a null list and a total
 * of 0.
 */
package com.ralsanex.realtors.agent.secondhandhouse.request;

import android.content.Context;

import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.secondhandhouse.bean.SecondHouse;
import com.ralsanex.realtors.agent.secondhandhouse.impl.BeanMark;
import com.ralsanex.realtors.agent.secondhandhouse.parseing.JsonParse;
import com.ralsanex.realtors.handler.BasicHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseListResponseHandler extends BasicHandler<SecondHouse> {
	BeanMark mBeanMark = null;

	public HouseListResponseHandler(Context context, BeanMark beanMark, BeanCallBack<SecondHouse> callBack) {
		super(context, callBack);
		url = "http://m.housing.example/api/v1/esf/house_unit.json";
		this.mBeanMark = beanMark;
		// The city is set once here, so every pullData call on this instance queries that same
		// city.
		setParam("city", beanMark.getCityEn());
	}

	public void pullData() {
		sendGetRequest();
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		try {
			JSONArray entryArray = jsonObject.getJSONArray("entry");
			int totlepage = jsonObject.getInt("total");
			ArrayList<SecondHouse> houses = JsonParse.parseHouses(entryArray, mBeanMark);
			callBack.onCallBack(houses, totlepage, null);
		} catch (JSONException e) {
			callBack.onCallBack(null, 0, null);
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		callBack.onCallBack(null, 0, null);
	}

}
