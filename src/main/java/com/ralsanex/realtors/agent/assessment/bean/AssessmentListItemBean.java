/*
 * Serializable row model for the assessment list, extending MapBaseBean, with every value held as
 * a public string; AssessmentListAdapter shows its name, picture, price and bidding_price.
 */
package com.ralsanex.realtors.agent.assessment.bean;

import com.ralsanex.realtors.agent.utils.MapBaseBean;

import java.io.Serializable;

/**
 * 评估列表项的实体类
 */
public class AssessmentListItemBean extends MapBaseBean implements Serializable{
	private static final long serialVersionUID = 19456496L;

	public String unit_id;

	public String name;

	/**
	 * Blank or null here makes the list row show the default image.
	 */
	public String main_pic;
	public String address;
    public String open_time;
    public String price;
    public String ejscore;
    public String is_open;
    /*
     * 挂牌均价
     * */
    public String bidding_price;
    public String category;

}
