/*
 * Serializable holder of one city's house price analysis as public strings: city code, name,
 * average price, its ratio, an index, the trend data address and a description. Nested Region
 * pairs a city code with a region name.
 */
package com.ralsanex.realtors.agent.assessment.bean;

import java.io.Serializable;

public class HousePriceAnalyseBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored copies readable while compatible fields are added;
	 * changing it makes old serialized data fail to load.
	 */
	private static final long serialVersionUID = -1242166896581091401L;

    /*
     * 城市编码
     * */
    public String city_code;
    public String name;

    /*
     * 均价
     * */
    public String price;

    public String csfjzjb;
    public String csfjsrb;
    /*
     * 均价环比
     * */
    public String price_ratio;
    public String ejindex;

    /*
     * 价格走势数据地址
     * */
    public String price_list_url;

    public String desc;
    public String  yesfzzxslb;
    public String eszzgpl;

		public static class Region implements Serializable {
			private static final long serialVersionUID = 1015591242252908803L;

                public String city_code;

			    public String region_name;
		    }
}
