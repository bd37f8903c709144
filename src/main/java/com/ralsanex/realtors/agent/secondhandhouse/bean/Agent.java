/*
 * Serializable agent record. Name, phone, extensions, city and deal statistics are public fields,
 * while company, photo and id are private and reached through accessors.
 */
package com.ralsanex.realtors.agent.secondhandhouse.bean;

import java.io.Serializable;

/**
 * 经纪人
 */
public class Agent implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String mobile;
	public String ext_number1;
	public String ext_number2;
	public String cityCn;
	public String cityEn;
	/** 成交套数 */
	public String successNum;
	/** 成交记录 */
	public String successRecord;
	private String company;
	private String pic;
	/**
	 * Only a setter exists; nothing here reads the value back.
	 */
	private String agentid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setAgentid(String agentid) {
		this.agentid = agentid;
	}
}
