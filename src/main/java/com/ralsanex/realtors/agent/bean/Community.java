/*
 * Serializable community chosen when posting or editing a listing. It holds the id, name, district
 * and block, each a plain string with a getter and setter.
 */
package com.ralsanex.realtors.agent.bean;

import java.io.Serializable;

/**
 * 发布/编辑房源时选择的小区
 */
public class Community implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a string id; nothing here checks its format.
	 */
	private String communityId;
	private String communityName;
	private String district;
	private String block;

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getBlock() {
		return block;
	}

	public void setBlock(String block) {
		this.block = block;
	}
}
