/*
 * Serializable report on one second-hand building, with every value held as a public string:
 * identity and address, a rating with its text form, sale, listing and rent prices, and project,
 * district, market and developer descriptions. No field is validated, so numeric and flag values
 * arrive as text and are interpreted by callers.
 */
package com.ralsanex.realtors.agent.assessment.bean;

import java.io.Serializable;

/**
 * 零元评估    二手楼栋评估报告Bean类
 */
public class SecondHandBuildingReportBean implements Serializable{
    /**
     * Fixed value so serialized reports stay readable; changing it makes stored objects fail to
     * deserialize.
     */
    private static final long serialVersionUID = 115232L;

    public String id;

    public String name;

    public String address;
    /**
     * Held as a string, so a caller drawing stars must parse it and deal with null or non-numeric
     * text.
     */
    public String rating;            //4个星星
    public String rating_str;         //字符串表示
    public String price;             //二手参考售价
    public String bidding_price;         //挂牌均价
    public String rent;             //参考租价
    /**
     * A flag kept as a string rather than a boolean; its accepted values are not defined here.
     */
    public String is_data;          //是否参加报告的生成

    /*
     * 小区因子描述
     * */
    public String project_factor;
    public String project_plate_compare;            //单元因子与同板块均价比较
    public String project_price_compare;            //单元楼盘均价与板块均价比较 & 小区二手房走势
    public String project_ershoufang_compare;       //单元均价与区域二手均价比较(概括)
    public String project_rant_up_compare;          //单元因子与同板块均价比较（详细）

    public String district_location;                //单元区位描述
    public String district_factor;                  //单元区位因子
    public String district_ershoufang_quhualv;      //二手去化率
    public String district_rant_compare;            //单元因子与同板块租金比较

    public String company_factor;

    public String market_factor;                //单元租金描述
    public String market_rant_compare;          //<市场数据><租金> 当前租金比较
    public String market_sale_compare;          //<市场数据><均价> 整体均价比较
    public String market_income_ratio;          //<市场数据><租售比> 当前均价比较
    public String company_zhsl;                 //开发商在售楼盘数量

    public String market_list_price;
    /*
   * 物业品质
   * */
    public String project_feature;

    public String compare_block;   //周边物业的连锁反映


    /*
     * 开发商
    * */
    public String developer_name;
}
