/*
 * Static helpers that turn server JSON into beans: lists of communities, one community's detail,
 * and lists of houses. The community list reader skips bad entries one by one, while the detail
 * and house readers throw on the first bad entry. City names come from the caller's arguments,
 * from AppContext when those are empty, or from a BeanMark.
 */
package com.ralsanex.realtors.agent.secondhandhouse.parseing;

import android.text.TextUtils;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.jsonparsing.JsonParseTemplate;
import com.ralsanex.realtors.agent.secondhandhouse.bean.Agent;
import com.ralsanex.realtors.agent.secondhandhouse.bean.Community;
import com.ralsanex.realtors.agent.secondhandhouse.bean.CommunityDetailBean;
import com.ralsanex.realtors.agent.secondhandhouse.bean.SecondHouse;
import com.ralsanex.realtors.agent.secondhandhouse.impl.BeanMark;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {

    public static ArrayList<Community> getSecondHandCommunityList(JSONArray array){
        // Passing null for both city names makes every community take AppContext's cityCN and
        // cityEN.
        return  getSecondHandCommunityListByCity(array,null,null);
    }
    /**
     * 将JSONArray 解析为ArrayList<Community> 集合
     * 
     */
    public static ArrayList<Community> getSecondHandCommunityListByCity(
            JSONArray array,String cityEn,String cityCn) {
        ArrayList<Community> communities = new ArrayList<Community>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                Community community = new Community();
                community.id = jsonObject.getInt("id");
                // The two city arguments fall back one at a time, so a caller can give only one of
                // them.
                if(TextUtils.isEmpty(cityCn))
                    community.city_cn=AppContext.cityCN;
                else
                    community.city_cn=cityCn;

                if(TextUtils.isEmpty(cityEn))
                    community.city_en=AppContext.cityEN;
                else
                    community.city_en=cityEn;
                community.pic = jsonObject.getString("pic");
                community.title = jsonObject.getString("title");
                community.district = jsonObject.getString("district");
                community.hcount = jsonObject.getInt("hcount");
                community.rentcount = jsonObject.getInt("rentcount");
                community.subway = jsonObject.getInt("subway");
                community.school = jsonObject.getInt("school");
                community.block = jsonObject.getString("block");
                community.price = jsonObject.getString("price");
                community.rate = jsonObject.getString("rate");
                community.distance = jsonObject.getString("distance");
                community.percent = jsonObject.getString("percent");
                // x and y are optional; on failure they keep whatever the new Community holds, and
                // a missing x also skips reading y.
                try {
                    community.x=jsonObject.getDouble("x");
                    community.y=jsonObject.getDouble("y");
                } catch (Exception e) {
                }
                communities.add(community);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return communities;
    }

    /**
     * Reads the detail fields straight from object, with no "entry" unwrapping, so callers must
     * pass the inner object. Any missing required key throws JSONException and nothing is
     * returned. Agents get no ext_number1 or ext_number2 here. Only x and y may be missing.
     */
    public static CommunityDetailBean getCommunityBean(JSONObject object, Community community) throws JSONException {

		CommunityDetailBean bean = new CommunityDetailBean();

			bean.title = object.getString("title");
			bean.avgPrice = object.getString("avgprice");
			bean.address = object.getString("address");
			bean.block = object.getString("block");
			bean.district = object.getString("district");
			bean.houseCount = object.getString("housecount");
            bean.subwayType=object.getInt("issubway");

			JSONArray agentArray = object.getJSONArray("agent");
			for (int i = 0; i < agentArray.length(); i++) {
				JSONObject agentObject = agentArray.getJSONObject(i);
				Agent agent = new Agent();
				agent.cityCn=community.city_cn;
				agent.cityEn=community.city_en;
				agent.setCompany(agentObject.getString("company"));
				agent.setName(agentObject.getString("agent_name"));
				agent.setMobile(agentObject.getString("mobile"));
				agent.successNum = agentObject.getString("tradecount");
				agent.setPic(agentObject.getString("agent_pic"));
				agent.setAgentid(agentObject.getString("agent_id"));
				agent.successRecord = "代理成交:"
						+ agentObject.getString("tradecount") + "套\n"
						+ "最近成交："
						+ agentObject.getString("tradearea")
						+ " "
						+ agentObject.getString("tradeprice");
				// Appends to bean.agents, which starts empty for each new bean.
				bean.agents.add(agent);
			}
			JSONObject zhiyeObject = object.getJSONObject("mogu");
			bean.zhiyePrice = zhiyeObject.getString("mogu_price");
			bean.rentPrice = zhiyeObject.getString("mogu_rent_price");
			JSONArray houseArray = object.getJSONArray("house");
			for (int i = 0; i < houseArray.length(); i++) {
				SecondHouse house = new SecondHouse();
				JSONObject houseoJsonObject = houseArray.getJSONObject(i);
				house.id = houseoJsonObject.getString("house_id");
				house.pic = houseoJsonObject.getString("house_pic");
				house.style = houseoJsonObject.getString("roomtype");
				house.title = houseoJsonObject.getString("house_title");
				house.totlePrice = houseoJsonObject.getString("house_price");
				house.are = houseoJsonObject.getString("buildingarea");
				house.ciyt_cn = community.city_cn;
				house.ciyt_en = community.city_en;
				house.communityId = String.valueOf(community.id);
				house.communityTitle = community.title;
				bean.houses.add(house);
			}
			
		

        try {

           bean.x =object.getDouble("x");
          bean.y=  object.getDouble("y");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;

    }


    /**
     * @param array 待解析的数据
     * @param mBeanMark 标记接口，提供SecondHouse 中的ciyt_cn，ciyt_en字段
     */
    public  static ArrayList<SecondHouse> parseHouses(JSONArray array, BeanMark mBeanMark) throws JSONException {

        if (null==array||null==mBeanMark) {
            throw new IllegalArgumentException("both array and mBeanMark must not null");
        }
        JsonParseTemplate mJsonParseTemplate =JsonParseTemplate.getInstance();
        HashMap<String,String> fieldKeys=new HashMap<String,String>();
        fieldKeys.put("totlePrice", "price");
        fieldKeys.put("unitPrice", "unitprice");
        fieldKeys.put("style", "roomtype");
        fieldKeys.put("are", "area");
        ArrayList<SecondHouse> houses = new ArrayList<SecondHouse>();
         // An element that is not a JSONObject makes getJSONObject throw, which ends the whole
         // parse with no list returned.
         int len= array.length();
            for (int i = 0; i <len; i++) {
              SecondHouse mSecondHouse=(SecondHouse) mJsonParseTemplate.getBean(SecondHouse.class,array.getJSONObject(i),fieldKeys);
                // Only the two city names come from mBeanMark; its getId is not read here.
                mSecondHouse.ciyt_cn =mBeanMark.getCityCn();
                mSecondHouse.ciyt_en =mBeanMark.getCityEn();
                houses.add(mSecondHouse);
            }

        return  houses;
    }
}
