/*
 * Parses a search-condition JSON response off the main thread into a map of SearchConditionBean
 * keyed by condition name, then hands the map to the CallBack on the UI thread. Under "entry", the
 * "district" key holds objects that each carry a district pair and an "area" array; these become a
 * bean with nested area beans per district. Every other key holds an array of single-pair objects.
 * Any JSONException yields a null result, which still reaches the callback.
 */
package com.ralsanex.realtors.agent.handler;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConditonsParse extends
		AsyncTask<JSONObject, String, HashMap<String, SearchConditionBean>> {
	CallBack mCallBack = null;

	public ConditonsParse(CallBack callBack) {
		this.mCallBack = callBack;
	}

	@Override
	protected HashMap<String, SearchConditionBean> doInBackground(JSONObject... params) {
		JSONObject json = params[0];
		HashMap<String, SearchConditionBean> resultMap = new HashMap<String, SearchConditionBean>();
		try {
			json = json.getJSONObject("entry");
			JSONArray array = null;
			Iterator<String> it = json.keys();
			while (it.hasNext()) {
				String key = it.next();
				if (key.equals("district")) {
					array = json.getJSONArray(key);

					SearchConditionBean bean = getSearchConditionBeanWithArray(key,array);
					resultMap.put(key, bean);
				} else {
					array = json.getJSONArray(key);
					SearchConditionBean bean = getSearchConditionBeanWithJson(array);
					resultMap.put(key, bean);
				}
			}
			return resultMap;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(HashMap<String, SearchConditionBean> result) {
		super.onPostExecute(result);
		// Runs on the UI thread after doInBackground; result is null if parsing failed.
		mCallBack.onCallback(result);
	}

	private SearchConditionBean getSearchConditionBeanWithJson(JSONArray array) throws JSONException {
		SearchConditionBean bean = new SearchConditionBean();
		int length = array.length();
		for (int i = 0; i < length; i++) {
			JSONObject jobject = array.getJSONObject(i);
			Iterator<String> keyIterator = jobject.keys();
			// Only the first key of each object is read, so each entry is treated as one pair such
			// as {"k":"v"}, giving keys ["k"] and values ["v"].
			String key = keyIterator.next();
			bean.keys.add(key);
			bean.values.add(jobject.getString(key));
		}
		return bean;
	}

	private SearchConditionBean getSearchConditionBeanWithArray(String key,JSONArray array) throws JSONException {
		SearchConditionBean bean = new SearchConditionBean();
		int length = array.length();
		for (int i = 0; i < length; i++) {
			JSONObject jobject = array.getJSONObject(i);
			// The district object is stored under the same name as the outer key, i.e. "district".
			JSONObject obj = jobject.getJSONObject(key);
			JSONArray subArray=jobject.getJSONArray("area");
			Iterator<String> keyIterator = obj.keys();
			String district = keyIterator.next();
			bean.keys.add(district);
			bean.values.add(obj.getString(district));
			int len=subArray.length();
			// A district with an empty area array gets no mapArea entry, so looking it up returns
			// null.
			if (len > 0) {
				SearchConditionBean subBean = getSearchConditionBeanWithJson(subArray);
				bean.mapArea.put(district, subBean);
			}
		}
		return bean;
	}

	public interface CallBack {
		public void onCallback(HashMap<String, SearchConditionBean> map);
	}
}
