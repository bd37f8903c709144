/*
 * Serializable city entry with Chinese, English and pinyin names, a current-city flag, a site flag
 * and coordinate strings. Only some fields have setters, so the rest keep their deserialized
 * values or their defaults.
 */
package com.ralsanex.realtors.agent.bean;

import java.io.Serializable;

/**
 * 城市列表中的一项（切换城市、二手房所选城市）
 */
public class CityBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String city_cn;
	private String city_en;
	private String city_py;
	/**
	 * Stays false until setCurrentCity marks this entry as the chosen city.
	 */
	private boolean currentCity = false;
	/** "1"：该城市有站点 */
	private String isInSite = "0";
	/**
	 * Coordinates are kept as the strings received; nothing here parses them.
	 */
	private String x;
	private String y;

	public String getCity_cn() {
		return city_cn;
	}

	public void setCity_cn(String city_cn) {
		this.city_cn = city_cn;
	}

	public String getCity_en() {
		return city_en;
	}

	public void setCity_en(String city_en) {
		this.city_en = city_en;
	}

	public String getCity_py() {
		return city_py;
	}

	public boolean isCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(boolean currentCity) {
		this.currentCity = currentCity;
	}

	public String getIsInSite() {
		return isInSite;
	}

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}
}
