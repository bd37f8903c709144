/*
 * Groups two lists of per-date rows for one response. It is marked Serializable, and each list
 * stays null until it is set.
 */
package com.ralsanex.realtors.agent.statistic.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SelfStatisticBean implements Serializable{
	public ArrayList<LiangHuaBean> lianghua;
	public ArrayList<RiCangBean> richang;
	/**
	 * Returns the stored list object itself, so changes made by the caller show up in this bean.
	 */
	public ArrayList<LiangHuaBean> getLianghua() {
		return lianghua;
	}
	public void setLianghua(ArrayList<LiangHuaBean> lianghua) {
		this.lianghua = lianghua;
	}
	public ArrayList<RiCangBean> getRichang() {
		return richang;
	}
	public void setRichang(ArrayList<RiCangBean> richang) {
		this.richang = richang;
	}
	
	
	
}
