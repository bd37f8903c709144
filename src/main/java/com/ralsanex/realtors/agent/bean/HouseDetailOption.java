/*
 * Serializable pair of a detail option's id and its text, grouped by HouseOptions.
 */
package com.ralsanex.realtors.agent.bean;

import java.io.Serializable;

/**
 * 房源信息——创建、上传房源详细信息——详细加入小区的各种配套设施
 */
public class HouseDetailOption implements Serializable {

	private static final long serialVersionUID = -3634194475191726710L;

	String deatilOptionID;
	String detailOption;

	/**
	 * Reads deatilOptionID, the same field that setDeatilOptionID writes.
	 */
	public String getDetailOptionID() {
		return deatilOptionID;
	}

	public void setDeatilOptionID(String deatilOptionID) {
		this.deatilOptionID = deatilOptionID;
	}

	public String getDetailOption() {
		return detailOption;
	}

	public void setDetailOption(String detailOption) {
		this.detailOption = detailOption;
	}

}
