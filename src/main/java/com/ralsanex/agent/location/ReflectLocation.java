/*
 * Turns a latitude/longitude pair into city names by sending it to a server lookup and storing the
 * answer in static AppContext fields. The caller passes a ReflectCallBack to the constructor and
 * then calls RequestServerToGetCurCityCode. The shared handler reports true to that callback when
 * the reply holds an "entry" object, and false otherwise.
 */
package com.ralsanex.agent.location;

import android.text.TextUtils;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.realtors.agent.utils.Constants;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ReflectLocation {
	public ReflectLocation(ReflectCallBack reflectCallBack) {
        this.reflectCallBack = reflectCallBack;
    }

    ReflectCallBack reflectCallBack = null;
    /**
     * 逆向地址解析 获取当前地址的位置名称
     * @param lat  纬度
     * @param lng  经度
     */
    public void RequestServerToGetCurCityCode(String lat, String lng) {
		RequestParams params = new RequestParams();
		params.put("appkey", "YOUR_APP_KEY");
		params.put("lat", lat);
		params.put("lng", lng);
		HttpUtils.get(Constants.URL_GET_GOE_CITY, params, handler);
	}
    JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
    	@Override
		public void onSuccess(JSONObject response) {
			super.onSuccess(response);
			if(response.has("entry")){
				JSONObject entry = response.optJSONObject("entry");
				AppContext.CURRENT_LOCATION_CITY_CN = entry.optString("city_cn");
				// Only the current-location English name gets the "#" prefix; cityEN below keeps
				// the plain name.
				AppContext.CURRENT_LOCATION_CITY_EN = "#" + entry.optString("city_en");
				// The working city is filled only when none is set yet, so a city the user already
				// has stays in place while the detected location still updates.
				if(TextUtils.isEmpty(AppContext.cityCN)){
					AppContext.cityCN = entry.optString("city_cn");
					AppContext.cityEN = entry.optString("city_en");
				}
				
				reflectCallBack.onCallBack(true);
			}else{
				reflectCallBack.onCallBack(false);
			}
		}
	};
	
	public interface ReflectCallBack{
		public void onCallBack(boolean isSuccess);
	}
}
