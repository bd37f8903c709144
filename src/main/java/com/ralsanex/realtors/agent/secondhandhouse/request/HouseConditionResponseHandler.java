/*
 * Loads the filter options listed in a city's entry object under room, pricerange and order, and
 * caches them per city. RequestConditions answers at once from the static cache when the city is
 * present; otherwise it records the city and callback and sends a GET request. onSuccess turns
 * each of the three arrays into parallel key and value lists on a HouseConditons. It calls back
 * and caches the result only when all three arrays parse. Any JSON error or network failure calls
 * back with null.
 */
package com.ralsanex.realtors.agent.secondhandhouse.request;

import android.content.Context;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.secondhandhouse.bean.HouseConditons;
import com.ralsanex.realtors.handler.BasicHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseConditionResponseHandler extends BasicHandler<HouseConditons> {

	/**
	 * Static, so options fetched for a city are shared by every instance for the life of the
	 * process; this class never removes entries.
	 */
	static HashMap<String, HouseConditons> map = new HashMap<String, HouseConditons>();
	private String city = null;

	public HouseConditionResponseHandler(Context mContext) {
		super(mContext);
		url = mContext.getString(R.string.url) + "v2/esf/house_option_buy.json?";
	}

	public void RequestConditions(String city, BeanCallBack<HouseConditons> callBack) {
		HouseConditons mHouseConditons = map.get(city);
		// The callback is replaced before the cache check, so onSuccess and onFailure report to
		// whoever made the latest request.
		this.callBack = callBack;
		if (mHouseConditons == null) {
			// The city is remembered as the key under which onSuccess stores the parsed options.
			this.city = city;
			setParam("city", city);
			sendGetRequest();
		} else {
			callBack.onCallBack(mHouseConditons, null);
		}
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		JSONObject entry = null;
		try {
			entry = jsonObject.getJSONObject("entry");
		} catch (JSONException e) {
			e.printStackTrace();
			callBack.onCallBack(null, null);
			return;
		}
		try {
			HouseConditons mConditons = new HouseConditons();
			JSONArray jsonArray = entry.getJSONArray("room");
			int jsonArrayLength = jsonArray.length();
			mConditons.houseStyleKey = new ArrayList<String>();
			mConditons.houseStyleValue = new ArrayList<String>();
			// Each element is read as a one-entry object such as {"k":"v"}; only the first key its
			// iterator yields is used, so index i of the key list always matches index i of the
			// value list.
			for (int i = 0; i < jsonArrayLength; i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				Iterator<?> iterator = object.keys();
				String key = (String) iterator.next();
				String value = object.getString(key);
				mConditons.houseStyleKey.add(key);
				mConditons.houseStyleValue.add(value);
			}
			jsonArray = entry.getJSONArray("pricerange");
			jsonArrayLength = jsonArray.length();
			mConditons.priceKey = new ArrayList<String>();
			mConditons.priceVale = new ArrayList<String>();
			for (int i = 0; i < jsonArrayLength; i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				Iterator<?> iterator = object.keys();
				String key = (String) iterator.next();
				String value = object.getString(key);
				mConditons.priceKey.add(key);
				mConditons.priceVale.add(value);
			}
			jsonArray = entry.getJSONArray("order");
			jsonArrayLength = jsonArray.length();
			mConditons.orderKey = new ArrayList<String>();
			mConditons.orderValue = new ArrayList<String>();
			for (int i = 0; i < jsonArrayLength; i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				Iterator<?> iterator = object.keys();
				String key = (String) iterator.next();
				String value = object.getString(key);
				mConditons.orderKey.add(key);
				mConditons.orderValue.add(value);
			}
			// The result is cached only after the callback returns and only when every array
			// parsed, so a city whose options failed to parse is requested again next time.
			callBack.onCallBack(mConditons, null);
			map.put(city, mConditons);
		} catch (JSONException e) {
			callBack.onCallBack(null, null);
			e.printStackTrace();
		}

	}

	public interface ConditionsCallBack {
		void onResult(HouseConditons conditions);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		callBack.onCallBack(null, null);
	}

}
