/*
 * Supplies second-house search conditions for a city and caches parsed maps in a static map keyed
 * by city. requestConditions answers from the cache when it can; otherwise it sends a GET with the
 * city parameter. The response is parsed by ConditonsParse, then cached and delivered. Callers
 * always receive an init copy with indexes reset to 0, while the cache keeps the originals. A
 * network failure delivers null.
 */
package com.ralsanex.realtors.agent.handler;

import android.content.Context;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.handler.BasicHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class SearchConditionsHandler extends
		BasicHandler<SearchConditionBean> {
	/**
	 * Static, so the cache outlives handler instances and is shared by all of them.
	 */
	public static HashMap<String, HashMap<String, SearchConditionBean>> secondhousMap = new HashMap<String, HashMap<String, SearchConditionBean>>();
	Context context;
	String city = null;
	SearchCallBack callBack;

	public SearchConditionsHandler(Context context, String city,
			SearchCallBack callBack) {
		super(context);
		this.context = context;
		this.city = city;
		this.callBack = callBack;
		mParams.put("city", city);
		url = AppContext.url
				+ context.getString(R.string.search_secondhouse_url);

	}

	public void requestConditions() {
		HashMap<String, SearchConditionBean> mapConditon = getSearchConditionBeanBy(city);
		if (mapConditon != null) {
			// Answered synchronously from the cache, before this method returns.
			callBack.onRequest(mapConditon);
		} else {
			sendGetRequest();
		}
	}

	private HashMap<String, SearchConditionBean> getSearchConditionBeanBy(
			String city) {
		HashMap<String, SearchConditionBean> map = secondhousMap.get(city);
		if (map != null) {
			map = SearchConditionFactory.getInitConditonMap(map);
		}
		return map;
	}

	public interface SearchCallBack {

		public void onRequest(HashMap<String, SearchConditionBean> map);

	}
	
	ConditonsParse.CallBack parseCallBack=new ConditonsParse.CallBack() {
		
		@Override
		public void onCallback(HashMap<String, SearchConditionBean> map) {
			// A null parse result is cached as well, so the next request for this city still
			// misses and refetches.
			saveMap(map);
			callBack.onRequest(SearchConditionFactory.getInitConditonMap(map));
		}
	};
	
	
	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		new ConditonsParse(parseCallBack).execute(response);
		
	}

	private void saveMap(HashMap<String, SearchConditionBean> map) {
		secondhousMap.put(city, map);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		callBack.onRequest(null);
	}
}
