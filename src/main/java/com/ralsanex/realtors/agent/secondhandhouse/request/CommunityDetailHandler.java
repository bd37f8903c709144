/*
 * Fetches the details of one community. requestData puts the community's city and unit id into the
 * request parameters, keeps the community and sends a GET request. On success the JSON response is
 * handed, together with that community, to CommunityDetailBeanParse, which is constructed with the
 * same callback. On failure the callback receives null.
 */
package com.ralsanex.realtors.agent.secondhandhouse.request;

import android.content.Context;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.secondhandhouse.bean.Community;
import com.ralsanex.realtors.agent.secondhandhouse.bean.CommunityDetailBean;
import com.ralsanex.realtors.agent.secondhandhouse.parseing.CommunityDetailBeanParse;
import com.ralsanex.realtors.handler.BasicHandler;

import org.json.JSONObject;

/**
 * 小区信息处理类
 */
public class CommunityDetailHandler extends BasicHandler<CommunityDetailBean> {

	Community community;

	public CommunityDetailHandler(Context context, BeanCallBack<CommunityDetailBean> callBack) {
		super(context, callBack);
		// The URL is built only when the superclass constructor left url null, so a url it already
		// holds is kept.
		if (url == null) {
			url = context.getString(R.string.url) + context.getString(R.string.community_detail_url);
		}
	}

	public void requestData(Community community) {
		mParams.put("city", community.city_en);
		mParams.put("unitid", String.valueOf(community.id));
		// The community is stored so onSuccess can pass it to the parser; calling requestData
		// again before the response arrives overwrites it.
		this.community = community;
		sendGetRequest();
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		new CommunityDetailBeanParse(community, callBack).execute(response);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		callBack.onCallBack(null, null);
	}
}
