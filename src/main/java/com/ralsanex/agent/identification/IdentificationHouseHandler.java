/*
 * Fetches one page of the agent's certified-house list as a GET request and reports the parsed
 * AgentHouse list and the total to the callback. Errors and network failures arrive as a null list
 * with a message.
 */
package com.ralsanex.agent.identification;

import android.content.Context;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.jsonparsing.JsonParseTemplate;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.handler.BasicHandler;
import com.ralsanex.realtors.housemanage.bean.AgentHouse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IdentificationHouseHandler extends BasicHandler<AgentHouse> {

    public IdentificationHouseHandler(Context context,
            BeanCallBack<AgentHouse> callBack) {
        super(context, callBack);
        url = AppContext.url + "v2/agent/rzflist.json";
        // Page size is fixed at 10 for every request made by this handler.
        setParam("count", String.valueOf(10));
    }

    public void pullData(int page) {
        // Overwrites the previous page parameter, while count stays as set in the constructor.
        setParam("page", String.valueOf(page));
        sendGetRequest();
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        if (json.has("entry")) {
            JSONArray entry = json.optJSONArray("entry");
            ArrayList<AgentHouse> list = JsonParseTemplate
                    .getInstance().getBeans(AgentHouse.class, entry);
            // The total comes from "total" and is 0 if that key is absent.
            callBack.onCallBack(list, json.optInt("total"), null);
        } else {
            // A response without "entry" reports a null list, total 0, and the server's "error"
            // text.
            callBack.onCallBack(null, 0, json.optString("error"));
        }
    }

    @Override
    public void onFailure(Throwable e, String errorResponse) {
        super.onFailure(e, errorResponse);
        callBack.onCallBack(null, 0, "网络连接异常，请重试！");
    }
}
