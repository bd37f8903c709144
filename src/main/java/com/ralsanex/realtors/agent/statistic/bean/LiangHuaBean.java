/*
 * Holds one row of string values keyed by date, as items of the lianghua list in
 * SelfStatisticBean. The fields are public and also have plain getters and setters, so either way
 * reads or writes the same value.
 */
package com.ralsanex.realtors.agent.statistic.bean;

public class LiangHuaBean {
	/**
	 * The date is kept as text; nothing here checks or parses its format.
	 */
	public String date;
	/**
	 * The total and the two xinzeng fields below are separate strings. Nothing checks that the two
	 * parts add up to xinzeng_total.
	 */
	public String xinzeng_total;
	public String xinzeng_shoufang;
	public String xinzeng_zufang;
	public String xiugai_total;
	public String shanchu_total;
	public String shuaxin_total;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getXinzeng_total() {
		return xinzeng_total;
	}
	public void setXinzeng_total(String xinzeng_total) {
		this.xinzeng_total = xinzeng_total;
	}
	public String getXinzeng_shoufang() {
		return xinzeng_shoufang;
	}
	public void setXinzeng_shoufang(String xinzeng_shoufang) {
		this.xinzeng_shoufang = xinzeng_shoufang;
	}
	public String getXinzeng_zufang() {
		return xinzeng_zufang;
	}
	public void setXinzeng_zufang(String xinzeng_zufang) {
		this.xinzeng_zufang = xinzeng_zufang;
	}
	public String getXiugai_total() {
		return xiugai_total;
	}
	public void setXiugai_total(String xiugai_total) {
		this.xiugai_total = xiugai_total;
	}
	public String getShanchu_total() {
		return shanchu_total;
	}
	public void setShanchu_total(String shanchu_total) {
		this.shanchu_total = shanchu_total;
	}
	public String getShuaxin_total() {
		return shuaxin_total;
	}
	public void setShuaxin_total(String shuaxin_total) {
		this.shuaxin_total = shuaxin_total;
	}
	
	
}
