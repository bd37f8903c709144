/*
 * Turns JSON response strings into the app's bean types with Gson. Each method builds a TypeToken
 * for its exact target type, creates a fresh Gson, and returns what fromJson produces. Malformed
 * JSON surfaces as Gson's JsonSyntaxException, which none of the methods catch. Only
 * parseLookHouse is static; the other methods need a Parse instance.
 */
package com.ralsanex.realtors.agent.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsanex.realtors.agent.bean.AppRecommendBean;
import com.ralsanex.realtors.agent.bean.BaseBean;
import com.ralsanex.realtors.agent.bean.BaseOtherBean;
import com.ralsanex.realtors.agent.bean.City;
import com.ralsanex.realtors.agent.bean.HouseInfoBean;
import com.ralsanex.realtors.agent.bean.HouseSearchBean;
import com.ralsanex.realtors.agent.bean.RealtorsHouseBean;
import com.ralsanex.realtors.agent.bean.User;
import com.ralsanex.realtors.agent.bean.ZBaseBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Parse {
    public static BaseBean<City> parseLookHouse(String result) {
        // An anonymous TypeToken subclass keeps the full generic type, such as BaseBean<City>,
        // which a plain class literal would lose to erasure.
        Type type = new TypeToken<BaseBean<City>>() {
        }.getType();
        BaseBean<City> baseBean = new BaseBean<City>();
        Gson gson = new Gson();
        // The instance created above is overwritten here, so the return value is only what Gson
        // builds.
        baseBean = gson.fromJson(result, type);
        return baseBean;
    }

    public ZBaseBean<RealtorsHouseBean> parseRealtorsHouse(String result) {
        Type type = new TypeToken<ZBaseBean<RealtorsHouseBean>>() {
        }.getType();
        ZBaseBean<RealtorsHouseBean> baseBean = new ZBaseBean<RealtorsHouseBean>();
        Gson gson = new Gson();
        baseBean = gson.fromJson(result, type);
        return baseBean;
    }

    public ArrayList<AppRecommendBean> parseAppRecommend(String result) {
        Type type = new TypeToken<ArrayList<AppRecommendBean>>() {
        }.getType();
        ArrayList<AppRecommendBean> baseBean = new ArrayList<AppRecommendBean>();
        Gson gson = new Gson();
        baseBean = gson.fromJson(result, type);
        return baseBean;
    }

    public HouseInfoBean parseHouseInfo(String result) {
        Type type = new TypeToken<HouseInfoBean>() {
        }.getType();
        HouseInfoBean baseBean = new HouseInfoBean();
        Gson gson = new Gson();
        baseBean = gson.fromJson(result, type);
        return baseBean;
    }

    public User parseUser(String result) {
        Type type = new TypeToken<User>() {
        }.getType();
        User baseBean = new User();
        Gson gson = new Gson();
        baseBean = gson.fromJson(result, type);
        return baseBean;
    }

    public BaseOtherBean<HouseSearchBean> parseHouseSearch(String result) {
        Type type = new TypeToken<BaseOtherBean<HouseSearchBean>>() {
        }.getType();
        BaseOtherBean<HouseSearchBean> baseBean = new BaseOtherBean<HouseSearchBean>();
        Gson gson = new Gson();
        baseBean = gson.fromJson(result, type);
        return baseBean;
    }

}
