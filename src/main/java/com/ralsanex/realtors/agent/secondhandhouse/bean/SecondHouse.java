/*
 * Serializable second-hand listing with public string fields only. Prices and area are kept as
 * text exactly as received.
 */
package com.ralsanex.realtors.agent.secondhandhouse.bean;

import java.io.Serializable;

/**
 * 二手房源。字段名即 house_unit 接口的 key（price/unitprice/roomtype/area 由解析时的映射表对应）
 */
public class SecondHouse implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String pic;
	public String title;
	/** 户型 */
	public String style;
	/** 朝向 */
	public String direction;
	/** 面积 */
	public String are;
	/** 总价 */
	public String totlePrice;
	/** 单价 */
	public String unitPrice;
	public String communityId;
	public String communityTitle;
	public String ciyt_cn;
	public String ciyt_en;
}
