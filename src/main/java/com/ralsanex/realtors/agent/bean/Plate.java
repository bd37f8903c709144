/*
 * Serializable block (a business area within a district) holding a code and a display name through
 * plain getters and setters.
 */
package com.ralsanex.realtors.agent.bean;

import java.io.Serializable;

/** 板块（区域下的商圈） */
public class Plate implements Serializable {
	private static final long serialVersionUID = 1L;
	private String plateCode;
	private String plateName;

	public String getPlateCode() {
		return plateCode;
	}

	public void setPlateCode(String plateCode) {
		this.plateCode = plateCode;
	}

	public String getPlateName() {
		return plateName;
	}

	public void setPlateName(String plateName) {
		this.plateName = plateName;
	}
}
