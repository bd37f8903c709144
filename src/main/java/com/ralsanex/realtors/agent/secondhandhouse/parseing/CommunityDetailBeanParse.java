/*
 * Parses a community detail answer off the UI thread and hands the result back on it.
 * doInBackground reads the "entry" object into a CommunityDetailBean and stamps each agent and
 * house with the city and id of the Community given to the constructor. onPostExecute passes the
 * bean, or null on any failure, to the BeanCallBack. Start it with execute(jsonObject); only the
 * first argument is read.
 */
package com.ralsanex.realtors.agent.secondhandhouse.parseing;

import android.os.AsyncTask;

import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.secondhandhouse.bean.Agent;
import com.ralsanex.realtors.agent.secondhandhouse.bean.Community;
import com.ralsanex.realtors.agent.secondhandhouse.bean.CommunityDetailBean;
import com.ralsanex.realtors.agent.secondhandhouse.bean.SecondHouse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityDetailBeanParse extends AsyncTask<JSONObject, String, CommunityDetailBean> {

    /**
     * May be null; the parsed result is then simply dropped.
     */
    BeanCallBack<CommunityDetailBean> callBack =null;
    public  interface ParseCallBack {
         void onRespond(CommunityDetailBean result);
    }

    /**
     * Its city names, id and title are copied into every parsed agent and house, so it must be set
     * whenever the answer holds any of them.
     */
    Community community=null;


    public CommunityDetailBeanParse(Community community, BeanCallBack<CommunityDetailBean> callBack){
        this.callBack=callBack;
        this.community=community;
    }
    @Override
    protected CommunityDetailBean doInBackground(JSONObject... params) {

    	// Only the first argument is used; any further JSONObjects passed to execute are ignored.
    	JSONObject object=params[0];
    	
    	CommunityDetailBean bean = new CommunityDetailBean();
        // A missing key stops the remaining reads and gives null, so the screen reports the failure
        // instead of a partly filled page.
        try {

			// After this line the x/y reads below also use "entry". An answer without "entry" (an
			// error answer) gives null, so the screen reports the failure.
			if ((object = object.optJSONObject("entry")) == null) return null;

			bean.title = object.getString("title");
			bean.avgPrice = object.getString("avgprice");
			bean.address = object.getString("address");
			bean.block = object.getString("block");
			bean.district = object.getString("district");
			bean.houseCount = object.getString("housecount");
            bean.subwayType= object.getInt("issubway");
			JSONArray agentArray = object.getJSONArray("agent");
            bean.agents=parseAgents(agentArray);
			JSONObject zhiyeObject = object.getJSONObject("mogu");
			bean.zhiyePrice = zhiyeObject.getString("mogu_price");
			bean.rentPrice = zhiyeObject.getString("mogu_rent_price");
			JSONArray houseArray = object.getJSONArray("house");
            bean.houses=parseHouses(houseArray);
		} catch (JSONException e) {
			return null;
		}
        // Coordinates are optional: this block catches any Exception, so a missing x leaves both x
        // and y at 0.0 (y is never reached), and a missing y keeps x.
        try {

           bean.x =object.getDouble("x");
          bean.y=  object.getDouble("y");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    @Override
    protected void onPostExecute(CommunityDetailBean result) {
        super.onPostExecute(result);
        // The second argument is always null here; the receiver must treat a null result as the
        // failure signal.
        if(callBack!=null){
            callBack.onCallBack(result,null);
        }
    }

    /**
     * A malformed entry throws before assignment, so no partial list is kept and the whole answer
     * counts as failed.
     */
    private ArrayList<SecondHouse> parseHouses(JSONArray houseArray) throws JSONException{
        ArrayList<SecondHouse> houses = new ArrayList<SecondHouse>();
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
            house.communityId =String.valueOf(community.id);
            house.communityTitle =community. title;
            houses.add(house);
        }
        return  houses;
    }

    /**
     * A throw here also skips the "mogu" and "house" reads, and the whole answer counts as
     * failed.
     */
    private ArrayList<Agent> parseAgents(JSONArray agentArray) throws JSONException{
        ArrayList<Agent> agents=new ArrayList<Agent>();
        for (int i = 0,len=agentArray.length(); i <len ; i++) {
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
            agent.ext_number1 = agentObject.getString("ext_number1");
            agent.ext_number2 = agentObject.getString("ext_number2");
            // For tradecount "12", tradearea "A" and tradeprice "B" this gives "代理成交:12套\n最近成交：A
            // B".
            agent.successRecord = "代理成交:"
                    + agentObject.getString("tradecount") + "套\n"
                    + "最近成交："
                    + agentObject.getString("tradearea")
                    + " "
                    + agentObject.getString("tradeprice");
            agents.add(agent);
        }
        return agents;
    }
}
