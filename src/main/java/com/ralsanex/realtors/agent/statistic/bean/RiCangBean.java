/*
 * Holds one row of ten string fields keyed by date, as items of the richang list in
 * SelfStatisticBean. It shares some field names with RealStatisticBean but is a separate type with
 * no link to it.
 */
package com.ralsanex.realtors.agent.statistic.bean;

public class RiCangBean {
	public String date;
	public String shangjia_total;
	public String fangyuan_total;
	public String jishou_total;
	public String xintui_total;
	public String shuaxin_total;
	public String youzhi_total;
	/**
	 * defen and kaoping are strings like the counts, so any numeric use has to parse them outside
	 * this class.
	 */
	public String defen;
	public String kaoping;
	public String dianji_total;
	/**
	 * The accessors return the field directly, so a field that was never set reads as null.
	 */
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getShangjia_total() {
		return shangjia_total;
	}
	public void setShangjia_total(String shangjia_total) {
		this.shangjia_total = shangjia_total;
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
	public String getShuaxin_total() {
		return shuaxin_total;
	}
	public void setShuaxin_total(String shuaxin_total) {
		this.shuaxin_total = shuaxin_total;
	}
	public String getYouzhi_total() {
		return youzhi_total;
	}
	public void setYouzhi_total(String youzhi_total) {
		this.youzhi_total = youzhi_total;
	}
	public String getDefen() {
		return defen;
	}
	public void setDefen(String defen) {
		this.defen = defen;
	}
	public String getKaoping() {
		return kaoping;
	}
	public void setKaoping(String kaoping) {
		this.kaoping = kaoping;
	}
	public String getDianji_total() {
		return dianji_total;
	}
	public void setDianji_total(String dianji_total) {
		this.dianji_total = dianji_total;
	}
	
	
}
