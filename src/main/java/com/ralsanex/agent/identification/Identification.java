/*
 * Plain data holder for one house listing with every attribute kept as a String; it exposes
 * house_id and unit_name through the HouseMark getters and reports no agent id.
 */
package com.ralsanex.agent.identification;

import com.ralsanex.realtors.agent.bean.impl.HouseMark;

public class Identification implements HouseMark{
	public String house_id = null;// 编号
	public String title = null;// 标题
	public String type = null;
	public String is_you = null;
	public String is_ji = null;
	public String is_xin = null;
	public String unit_name = null;
	public String housetype = null;
	public String area = null;
	public String price = null;
	public String shenhe_status = null;
	public String shenhe_fail = null;
	public String online = null;
	public String shuaxin = null;

	@Override
	public String getId() {
		return house_id;
	}

	@Override
	public String getCommnityName() {
		return unit_name;
	}

	@Override
	public String getAgentId() {
		return null;
	}
}
