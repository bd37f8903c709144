/*
 * Searches second-hand communities. pullData copies the selected filters from a map of
 * SearchConditionBean into the request parameters and sends a GET request. onSuccess parses the
 * response's entry array into Community objects for the city held by
 * SecondHandHouseActivity.cityBean. It then hands that list and the response's total field to the
 * callback. A JSON error or a network failure delivers a null list and a total of 0 instead.
 */
package com.ralsanex.realtors.agent.secondhandhouse.request;

import android.content.Context;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.handler.SearchConditionBean;
import com.ralsanex.realtors.agent.secondhandhouse.SecondHandHouseActivity;
import com.ralsanex.realtors.agent.secondhandhouse.bean.Community;
import com.ralsanex.realtors.agent.secondhandhouse.parseing.JsonParse;
import com.ralsanex.realtors.handler.BasicHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小区数据处理类
 */
public class CommunityHandler extends BasicHandler<Community> {

	public CommunityHandler(Context context, BeanCallBack<Community> callBack) {
		super(context, callBack);
		url = context.getResources().getString(R.string.url) + context.getString(R.string.second_list_search);
	}

	public void pullData(HashMap<String, SearchConditionBean> map) {
		setConditons(map);
		// Coordinates are kept only when the parameters contain district=nearby; otherwise any x
		// and y already present are removed before sending.
		if (!mParams.toString().contains("district=nearby")) {
			mParams.remove("x");
			mParams.remove("y");
		}
		sendGetRequest();
	}

	/**
	 * 设置所有筛选条件
	 * 
	 * @param map
	 */
	private void setConditons(HashMap<String, SearchConditionBean> map) {
		if (map == null || map.size() == 0)
			return;
		Iterator<String> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			SearchConditionBean bean = map.get(key);
			appendConditions(key, bean);
			// For district, the key the parent selected names a child bean in mapArea, and the
			// child's selected key then overwrites the district value the parent wrote. Example:
			// the parent selects key A and child A selects A1, so district=A1 is sent. If mapArea
			// has no entry for A, the child is null and district=A stays.
			if (key.equals("district")) {
				HashMap<String, SearchConditionBean> childMap = bean.mapArea;
				String childKey = bean.keys.get(bean.index);
				SearchConditionBean childBean = childMap.get(childKey);
				appendConditions("district", childBean);
			}
		}
	}

	/**
	 * 根据key拼接相应的条件
	 * 
	 * @param key
	 * @param bean
	 */
	private void appendConditions(String key, SearchConditionBean bean) {
		if (key == null || bean == null)
			return;
		// The filter key pricerange is sent under the parameter name price.
		if (key.equals("pricerange"))
			key = "price";
		// The index is zero-based, so size >= index + 1 means it is in range; an out-of-range
		// index writes nothing and leaves any earlier value for that key in place.
		if (bean.keys.size() >= bean.index + 1) {
			mParams.put(key, bean.keys.get(bean.index));
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		try {
			JSONArray array = response.getJSONArray("entry");
			ArrayList<Community> communities = JsonParse.getSecondHandCommunityListByCity(array, // 网络请求返回的数据
					SecondHandHouseActivity.cityBean.getCity_en(), // 城市简称
					SecondHandHouseActivity.cityBean.getCity_cn());// 城市的中文名称
			int totlePage = response.getInt("total"); // 数据总数
			callBack.onCallBack(communities, totlePage, null);
		} catch (JSONException e) {
			e.printStackTrace();
			callBack.onCallBack(null, 0, null);
		}

		// The superclass success handling runs only after the callback has already been invoked.
		super.onSuccess(response);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		callBack.onCallBack(null, 0, null);

	}

}
