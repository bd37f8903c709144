/*
 * Serializable record of one second-hand house valuation, with every value a public string:
 * address, unit and total prices, rent, area, valuation time, a report id, a trend picture and the
 * rater.
 */
package com.ralsanex.realtors.agent.assessment.bean;

import java.io.Serializable;

public class SecondHandHouseReportBean implements Serializable {

	private static final long serialVersionUID = 6843699090114780465L;
	public String id;
	public String name;
	public String address_detail;
	public String unit_price;
	public String property;
	public String eva_price;
	public String rent;
	public String area;
	public String eva_time;
    public String eva_price_ext;  //房屋的评估总价
    public String unit_price_ext;//房屋的评估单价
    public String report_id;//存入本地表中的id
    public String trendpic;
    public String rater;

}
