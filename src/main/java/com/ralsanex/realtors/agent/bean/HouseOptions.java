/*
 * Serializable group of HouseDetailOption entries with its own id; the list stays null until set,
 * and the getter returns the stored list itself.
 */
package com.ralsanex.realtors.agent.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 房源信息——创建、上传房源详细信息
 */
public class HouseOptions implements Serializable {

	private static final long serialVersionUID = -3952083648853293975L;

	private ArrayList<HouseDetailOption> houseOptions;
	private String houseOptionsID; // 这个是房源信息中详细信息的ID

	public ArrayList<HouseDetailOption> getHouseOptions() {
		return houseOptions;
	}

	public void setHouseOptions(ArrayList<HouseDetailOption> houseOptions) {
		this.houseOptions = houseOptions;
	}

	public String getHouseOptionsID() {
		return houseOptionsID;
	}

	public void setHouseOptionsID(String houseOptionsID) {
		this.houseOptionsID = houseOptionsID;
	}

}
