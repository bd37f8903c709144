/*
 * Serializable district holding a name and the list of Plate objects inside it.
 */
package com.ralsanex.realtors.agent.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**区域对象**/
public class Area implements Serializable{
    private static final long serialVersionUID = -2246451687655267014L;
    private String AreaName;
    private ArrayList<Plate> plate;
    public String getAreaName() {
        return AreaName;
    }
    public void setAreaName(String areaName) {
        AreaName = areaName;
    }
	/**
	 * Returns the stored list itself, so changes made by the caller alter this Area.
	 */
	public List<Plate> getPlate() {
		return plate;
	}
	public void setPlate(ArrayList<Plate> plate) {
		this.plate = plate;
	}
}
