/*
 * Fetches the certified-house statistics with a single GET request. The "entry" object is parsed
 * into a StatisticsBean and passed to the callback, or null with the server's error text.
 */
package com.ralsanex.agent.identification;

import android.content.Context;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.jsonparsing.JsonParseTemplate;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.handler.BasicHandler;

import org.json.JSONObject;

public class IdentificationStatisticsHandler extends
        BasicHandler<StatisticsBean> {

    public IdentificationStatisticsHandler(Context context,
            BeanCallBack<StatisticsBean> callBack) {
        super(context, callBack);
        url = AppContext.url
                + context.getString(R.string.identification_statistics_url);
    }

    public void pullData() {
        sendGetRequest();
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        // Only the presence of "entry" decides success; any other response is reported as null
        // plus "error".
        if (json.has("entry")) {
            JSONObject jObject = json.optJSONObject("entry");
            StatisticsBean statisticsBean = (StatisticsBean) JsonParseTemplate
                    .getInstance().getBean(StatisticsBean.class, jObject);
            callBack.onCallBack(statisticsBean, null);
        } else {
            callBack.onCallBack(null, json.optString("error"));
        }
    }
}
