/*
 * Sets or cancels one tag, chosen from TYPE_XINTUI, TYPE_JITUI or TYPE_RENZHENG, on a single
 * house. pullData stores the house and type in fields and works out from the house's current flag
 * whether to set or cancel. It then sends a GET with the tag, that choice and all three current
 * flags. onSuccess reads the same fields back into an OperationResult, so the caller knows which
 * house and action the reply is for. Because the fields hold the latest call, a reply is reported
 * with the values of the most recent pullData.
 */
package com.ralsanex.realtors.housemanage.handler;

import android.content.Context;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.handler.BasicHandler;
import com.ralsanex.realtors.housemanage.bean.AgentHouse;
import com.ralsanex.realtors.housemanage.bean.OperationResult;

import org.json.JSONObject;

/**
 * 房源操作处理器
 */
public class HouseOprationHandler extends BasicHandler<OperationResult> {
	/** 操作的是哪一个房源 */
	protected AgentHouse house;
	/** 操作的类型 */
	protected int type;
	/** 1设置2取消 */
	protected int operationType;

	public HouseOprationHandler(Context context,
			BeanCallBack<OperationResult> callBack) {
		super(context, callBack);
		url = AppContext.url + "v2/agent/housetagset.json";
	}

	/**
	 * 拉取数据
	 * 
	 * @param type
	 *            1加急2新房3认证
	 */
	public void pullData(AgentHouse house, int type) {
		this.house = house;
		this.type = type;
		// A flag of "0" leads to OPERATIONTYPE_SET and any other value to OPERATIONTYPE_CANCEL;
		// for example, is_ji "1" with TYPE_JITUI gives CANCEL. For any other type, operationType
		// keeps its earlier value, which is 0 on a new handler.
		if (type == OperationResult.TYPE_XINTUI && house != null) {
			//1设置2取消
			operationType = house.is_xin.equals("0") ? OperationResult.OPERATIONTYPE_SET : OperationResult.OPERATIONTYPE_CANCEL;
		} else if (type == OperationResult.TYPE_JITUI && house != null) {
			//1设置2取消
			operationType = house.is_ji.equals("0") ? OperationResult.OPERATIONTYPE_SET : OperationResult.OPERATIONTYPE_CANCEL;
		}else if(type == OperationResult.TYPE_RENZHENG && house != null){
			//1设置2取消
			operationType = house.is_renzheng.equals("0") ? OperationResult.OPERATIONTYPE_SET : OperationResult.OPERATIONTYPE_CANCEL;
		}
		setParam("houseid", house.house_id);
		setParam("tag", String.valueOf(type));
		setParam("set", String.valueOf(operationType));
		// The flags are sent as they were before the change, not as they will be after it.
		setParam("ji", house.is_ji);
		setParam("xin", house.is_xin);
		setParam("renzheng", house.is_renzheng);
		sendGetRequest();
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		OperationResult result = new OperationResult();
		result.house = house;
		result.type = type;
		result.operationType = operationType;
		if (response.has("entry")) {
			// Only status 1 counts as success; the reason is still passed as the message either
			// way.
			if (response.optJSONObject("entry").optInt("status") == 1) {
				result.statue = OperationResult.STATUE_SUCESSES;
			} else {
				result.statue = OperationResult.STATUE_FAILD;
				result.faildInfo = response.optJSONObject("entry").optString(
						"reason");
			}
			if (callBack != null) {
				callBack.onCallBack(result,
						response.optJSONObject("entry").optString("reason"));
			}
		} else {
			result.statue = OperationResult.STATUE_FAILD;
			result.faildInfo = response.optString("error");
			callBack.onCallBack(result, response.optString("error"));
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		OperationResult result = new OperationResult();
		result.faildInfo = "网络连接异常";
		callBack.onCallBack(result, "网络连接异常");
	}

	/** An error answer with a JSON body, or an answer that is not JSON, fails the same way. */
	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		onFailure(error, errorResponse == null ? "" : errorResponse.toString());
	}
}
