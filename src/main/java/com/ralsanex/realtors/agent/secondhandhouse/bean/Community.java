/*
 * Serializable community row in the second-hand list. Public fields hold what is shown, and the
 * BeanMark methods expose the city names and the numeric id as a string.
 */
package com.ralsanex.realtors.agent.secondhandhouse.bean;

import com.ralsanex.realtors.agent.secondhandhouse.impl.BeanMark;

import java.io.Serializable;

/**
 * 小区（二手房列表中的一项）
 */
public class Community implements Serializable, BeanMark {
	private static final long serialVersionUID = 1L;
	public int id;
	public String city_cn;
	public String city_en;
	public String pic;
	public String title;
	public String district;
	public String block;
	/** 均价 */
	public String price;
	/** 涨跌："↓" 为跌 */
	public String rate;
	public String distance;
	public String percent;
	public String addres;
	/** 二手房源数 */
	public int hcount;
	public int rentcount;
	public int subway;
	public int school;
	/**
	 * Numeric coordinates, unlike the string x and y kept by MapBaseBean.
	 */
	public double x;
	public double y;

	@Override
	public String getCityCn() {
		return city_cn;
	}

	@Override
	public String getCityEn() {
		return city_en;
	}

	@Override
	public String getId() {
		// The int id is converted to text, e.g. 1024 gives "1024"; an id that was never set gives
		// "0".
		return String.valueOf(id);
	}
}
