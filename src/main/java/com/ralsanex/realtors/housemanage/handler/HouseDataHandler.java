/*
 * Fetches the house-management summary and splits it for the caller. The entry is parsed into
 * HouseData, and its status and sort objects become parallel key and value arrays in a
 * HouseManagerData. A reply without entry reports null with the server's error text, and a failed
 * request reports null with the failure content.
 */
package com.ralsanex.realtors.housemanage.handler;

import android.content.Context;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.jsonparsing.JsonParseTemplate;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.handler.BasicHandler;
import com.ralsanex.realtors.housemanage.bean.HouseData;
import com.ralsanex.realtors.housemanage.bean.HouseManagerData;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 房源数据处理器
 */
public class HouseDataHandler extends BasicHandler<HouseManagerData> {
	public HouseDataHandler(Context context,
			BeanCallBack<HouseManagerData> callBack) {
		super(context, callBack);
		url = AppContext.url + "v2/agent/managerhouse_info.json";
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		if (response.has("entry")) {
			JSONObject objEntry = response.optJSONObject("entry");
			// 把一级数据解析成对象
			HouseData data = (HouseData) JsonParseTemplate.getInstance().getBean(
					HouseData.class, objEntry);
			HouseManagerData managerData = new HouseManagerData();
			managerData.mData = data;

			// 解析房源状态名-值
			JSONObject obj = objEntry.optJSONObject("status");
			Iterator<String> it = obj.keys();
			String key;
			// The arrays are sized by length() and filled in the order keys() yields them, so
			// typeKey[i] and typeValue[i] always belong together. For {"a":"x","b":"y"} with keys
			// in that order, typeKey is ["a","b"] and typeValue is ["x","y"].
			int size = obj.length();
			managerData.typeKey = new String[size];
			managerData.typeValue = new String[size];
			for (int i = 0; i < size; i++) {
				key = it.next();
				managerData.typeKey[i] = key;
				managerData.typeValue[i] = obj.optString(key);
			}

			// 解析房源排序名-值
			obj = objEntry.optJSONObject("sort");
			// The sort options are paired the same way, reusing it, key and size.
			it = obj.keys();
			size = obj.length();
			managerData.orderKey = new String[size];
			managerData.orderValue = new String[size];
			for (int i = 0; i < size; i++) {
				key = it.next();
				managerData.orderKey[i] = key;
				managerData.orderValue[i] = obj.optString(key);
			}

			callBack.onCallBack(managerData, null);
		} else {
			callBack.onCallBack(null, response.optString("error"));
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		callBack.onCallBack(null, content);
	}

	/** An error answer with a JSON body, or an answer that is not JSON, fails the same way. */
	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		onFailure(error, errorResponse == null ? "" : errorResponse.toString());
	}
}
