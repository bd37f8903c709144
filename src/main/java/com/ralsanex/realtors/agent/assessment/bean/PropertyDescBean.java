/*
 * Serializable system review of one property, with every value held as a public string: identity
 * and address, build time and area, project and district factors, unit details, market comparisons
 * and developer figures. Nothing here parses or checks the values, so numbers such as areas,
 * ratios and counts reach callers as text and must be parsed there.
 */
package com.ralsanex.realtors.agent.assessment.bean;

import java.io.Serializable;

/**
 * 系统点评
 */
public class PropertyDescBean implements Serializable {

	/**
	 * Fixed value so serialized copies stay readable; changing it makes stored objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 115694312L;

	public String id;
	public String name;

	public String address;
	public String build_time;
	public String build_area; //建筑面积
    /*
     * 物业品质
     * */
	public String project_feature;
    /*
     * 小区因子描述
     * */
	public String project_factor;
	public String project_plate_compare;            //单元因子与同板块均价比较
	public String project_price_compare;            //单元楼盘均价与板块均价比较 & 小区二手房走势
	public String project_ershoufang_compare;       //单元均价与区域二手均价比较(概括)
	public String project_rant_up_compare;          //单元因子与同板块均价比较（详细）
	public String project_quhualv;                  //楼盘去化率
	public String district_location;                //单元区位描述
	public String district_factor;                  //单元区位因子
	public String district_ershoufang_quhualv;      //二手去化率
	public String district_rant_compare;            //单元因子与同板块租金比较
	/**
	 * This field and the p_ and unit_ fields below carry no description here; like the rest they
	 * are untyped strings.
	 */
	public String company_factor;
	public String p_roomtype;
	public String p_room;
	public String p_layer;
	public String p_block;
	public String unit_factor;
	public String unit_chaoxiang;
	public String unit_jingguan;
    public String unit_huxing;
	public String unit_louceng;
	public String market_list_price;
	public String market_factor;                //单元租金描述
	public String market_rant_compare;          //<市场数据><租金> 当前租金比较
	public String market_sale_compare;          //<市场数据><均价> 整体均价比较
	public String market_income_ratio;          //<市场数据><租售比> 当前均价比较
	public String company_zhsl;                 //开发商在售楼盘数量
}
