/*
 * Holds one record of twelve string fields for a single time point, with public fields and plain
 * accessors. It does no conversion or validation, so every value stays null until it is set.
 */
package com.ralsanex.realtors.agent.statistic.bean;

public class RealStatisticBean {
	/**
	 * The time is stored as text, with no parsing or format check.
	 */
	public String time;
	public String fangyuan_total;
	public String jishou_total;
	public String xintui_total;
	public String xinzeng_total;
	public String xiugai_total;
	public String shanchu_total;
	/**
	 * shuaxin_total and sy_shuaxin_total are set independently, and no relation between them is
	 * enforced.
	 */
	public String shuaxin_total;
	public String sy_shuaxin_total;
	public String youzhi_total;
	/**
	 * kaohe and pingbi lack the _total suffix but are plain strings too, so nothing limits what
	 * they hold.
	 */
	public String kaohe;
	public String pingbi;
	/**
	 * Each getter returns the field as it is, which is null until set.
	 */
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getFangyuan_total() {
		return fangyuan_total;
	}
	public void setFangyuan_total(String fangyuan_total) {
		this.fangyuan_total = fangyuan_total;
	}
	public String getJishou_total() {
		return jishou_total;
	}
	public void setJishou_total(String jishou_total) {
		this.jishou_total = jishou_total;
	}
	public String getXintui_total() {
		return xintui_total;
	}
	public void setXintui_total(String xintui_total) {
		this.xintui_total = xintui_total;
	}
	public String getXinzeng_total() {
		return xinzeng_total;
	}
	public void setXinzeng_total(String xinzeng_total) {
		this.xinzeng_total = xinzeng_total;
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
	public String getSy_shuaxin_total() {
		return sy_shuaxin_total;
	}
	public void setSy_shuaxin_total(String sy_shuaxin_total) {
		this.sy_shuaxin_total = sy_shuaxin_total;
	}
	public String getYouzhi_total() {
		return youzhi_total;
	}
	public void setYouzhi_total(String youzhi_total) {
		this.youzhi_total = youzhi_total;
	}
	public String getKaohe() {
		return kaohe;
	}
	public void setKaohe(String kaohe) {
		this.kaohe = kaohe;
	}
	public String getPingbi() {
		return pingbi;
	}
	public void setPingbi(String pingbi) {
		this.pingbi = pingbi;
	}
	
	
}
