/*
 * Sends refresh, delete, take-down or put-up requests for houses and reports a BatchOperateResult.
 * Each pullData first calls getServerUrl, which picks the endpoint and also stores the type that
 * onSuccess and onFailure copy into the result. It then sets houseid and sends a GET. The batch
 * form joins the ids of selected houses with "|" and, when none is selected, reports a failure
 * without sending any request. Only the AgentHouse single form records the house, which the result
 * then carries.
 */
package com.ralsanex.realtors.housemanage.handler;

import android.content.Context;
import android.text.TextUtils;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.realtors.agent.bean.impl.HouseMark;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.handler.BasicHandler;
import com.ralsanex.realtors.housemanage.bean.AgentHouse;
import com.ralsanex.realtors.housemanage.bean.BatchOperateResult;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 批量操作处理器
 */
public class BatchOperateHandler extends BasicHandler<BatchOperateResult> {
	/** 操作类型 */
	int type = 0;
	/** 单个操作的房源 */
	AgentHouse house = null;

	public BatchOperateHandler(Context context,
			BeanCallBack<BatchOperateResult> callBack) {
		super(context, callBack);
	}

	/**
	 * 批量操作选中的房源
	 * 
	 * @param list
	 */
	public void pullData(ArrayList<AgentHouse> list, int type) {
		url = AppContext.url + getServerUrl(type);
		// With houses 12, 7 and 30 where only 12 and 30 are selected, buf becomes "12|30"; the
		// separator is added only once buf already holds an id.
		StringBuffer buf = new StringBuffer();
		for (AgentHouse house : list) {
			if (house.isSelected) {
				if (!TextUtils.isEmpty(buf.toString())) {
					buf.append("|");
				}
				buf.append(house.house_id);
			}
		}
		// With nothing selected the callback fires at once with a failed statue, and no request is
		// sent.
		if (TextUtils.isEmpty(buf.toString())) {
			BatchOperateResult result = new BatchOperateResult();
			result.statue = BatchOperateResult.STATUE_FAILD;
			result.failInfo = "操作失败，没有选择房源！";
			callBack.onCallBack(result, "操作失败，没有选择房源！");
		} else {
			setParam("houseid", buf.toString());
			sendGetRequest();
		}
	}

	/***
	 * 单个房源操作
	 * 
	 * @param house
	 */
	public void pullData(AgentHouse house, int type) {
		this.house = house;
		url = AppContext.url + getServerUrl(type);
		setParam("houseid", house.house_id);
		sendGetRequest();
	}

	/***
	 * 个人中心单个房源操作
	 * 
	 * @param house
	 */
	public void pullData(HouseMark house, int type) {
		url = AppContext.url + getServerUrl(type);
		setParam("houseid", house.getId());
		sendGetRequest();
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);

		BatchOperateResult result = new BatchOperateResult();
		result.type = type;
		result.house = house;
		if (response.has("entry")) {
			// The server's own status and reason are passed through, so success or failure is
			// whatever entry.status says.
			result.statue = response.optJSONObject("entry").optInt("status");
			result.failInfo = response.optJSONObject("entry").optString(
					"reason");
		} else {
			result.statue = BatchOperateResult.STATUE_FAILD;
			result.failInfo = response.optString("error");
		}
		callBack.onCallBack(result, result.failInfo);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// On network failure the result is a failed one carrying the message, as for a server error.
		BatchOperateResult result = new BatchOperateResult();
		result.type = type;
		result.failInfo = "网络连接异常";
		callBack.onCallBack(result, "网络连接异常");
	}

	/** An error answer with a JSON body, or an answer that is not JSON, fails the same way. */
	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		onFailure(error, errorResponse == null ? "" : errorResponse.toString());
	}

	/**
	 * 获取操作的服务器地址
	 * 
	 * @param type
	 * @return
	 */
	private String getServerUrl(int type) {
		// Stored here so that the result built in onSuccess or onFailure reports this type; a type
		// outside the four cases returns null.
		this.type = type;
		String url = null;
		switch (type) {
		case BatchOperateResult.TYPE_REFRESH:
			url = "v2/agent/refresh.json";// 刷新房源
			break;
		case BatchOperateResult.TYPE_DELETE:
			url = "v2/agent/delete.json";// 删除房源
			break;
		case BatchOperateResult.TYPE_XIAJIA:
			url = "v2/agent/down.json";// 下架房源
			break;
		case BatchOperateResult.TYPE_SHANGJIA:
			url = "v2/agent/up.json";// 上架房源
			break;
		}
		return url;
	}
}
