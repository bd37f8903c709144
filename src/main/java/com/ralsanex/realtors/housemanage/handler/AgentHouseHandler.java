/*
 * Loads one page of the agent's house list for a fixed status and reports it through the callback.
 * The constructor fixes the endpoint and the status parameter, and each pullData sets the page and
 * sends a GET request. A reply with an entry array is parsed into AgentHouse beans and passed on
 * with the total. The total slot carries -1 for a reply without entry and -2 for a failed request,
 * with the error text as the message.
 */
package com.ralsanex.realtors.housemanage.handler;

import android.content.Context;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.jsonparsing.JsonParseTemplate;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.handler.BasicHandler;
import com.ralsanex.realtors.housemanage.bean.AgentHouse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房源管理列表处理器
 */
public class AgentHouseHandler extends BasicHandler<AgentHouse> {
	/** 上架房源 */
	public static final int STATUS_SJ = 1;
	/** 下架房源 */
	public static final int STATUS_XJ = 2;

	public AgentHouseHandler(Context context, int status,
			BeanCallBack<AgentHouse> callBack) {
		super(context, callBack);
		url = AppContext.url + "v2/agent/managehouse_list.json";
		// Status is set only here, so every page request from this handler carries the same
		// status, normally STATUS_SJ or STATUS_XJ.
		setParam("status", String.valueOf(status));
	}

	/**
	 * 拉取数据
	 * 
	 * @param page
	 *            页码
	 */
	public void pullData(int page) {
		setParam("page", String.valueOf(page));
		sendGetRequest();
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		if (response.has("entry")) {
			JSONArray objEntry = response.optJSONArray("entry");
			ArrayList<AgentHouse> list = JsonParseTemplate.getInstance()
					.getBeans(AgentHouse.class, objEntry);
			// A reply without total reports 0 instead of failing.
			int total = 0;
			if (response.has("total")) {
				total = response.optInt("total");
			}
			callBack.onCallBack(list, total, null);
		} else {
			callBack.onCallBack(null, -1,
					response.optString("error"));
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		callBack.onCallBack(null, -2, content);
	}

	/** An error answer with a JSON body, or an answer that is not JSON, fails the same way. */
	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		onFailure(error, errorResponse == null ? "" : errorResponse.toString());
	}
}
