/*
 * Holds one house row's server fields as strings, plus two flags kept only on the client:
 * isSelected for the checkbox and isShowGroups for an expanded button group. It reports house_id
 * as its HouseMark id and returns null for community name and agent id.
 */
package com.ralsanex.realtors.housemanage.bean;

import com.ralsanex.realtors.agent.bean.impl.HouseMark;

public class AgentHouse implements HouseMark{
	public String house_id = null;
	public String is_renzheng = "1";
	public String title = null;
	public String type = null;
	public String is_you = null;
	public String is_ji = null;
	public String is_xin = null;
	public String unit_name = null;
	public String housetype = null;
	public String area = null;
	public String price = null;
	public String shenhe_status = null;
	public String online = null;
	public int shuaxin = 0;
	public String shuaxin_time = null;
	public String shenhe_fail = null;
	public String up_down = null;
	public boolean isSelected = false;
	public boolean isShowGroups = false;
	
	@Override
	public String getId() {
		return house_id;
	}

	@Override
	public String getCommnityName() {
		return null;
	}

	@Override
	public String getAgentId() {
		return null;
	}
	

}
