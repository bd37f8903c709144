/*
 * Fetches one statistics record with a GET request and hands the parsed RealStatisticBean to the
 * caller's callback. It also drives the owning screen's loading dialog and toasts. The constructor
 * sets the inherited url, and pullData starts the request. The outcome then arrives in the
 * onFailure or onSuccess override. A response with an "entry" object is parsed into a bean. A
 * non-object "entry" means no data. A response without "entry" passes its "error" text to the
 * callback instead.
 */
package com.ralsanex.realtors.agent.statistic.request;

import android.content.Context;
import android.widget.Toast;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.jsonparsing.JsonParseTemplate;
import com.ralsanex.common.util.Logger;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.statistic.ActRealStatistic;
import com.ralsanex.realtors.agent.statistic.bean.RealStatisticBean;
import com.ralsanex.realtors.handler.BasicHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class RealStatisticResponseHandler extends
        BasicHandler<RealStatisticBean> {
    private ActRealStatistic activity;

    public RealStatisticResponseHandler(Context mContext,
                                        BeanCallBack<RealStatisticBean> callBack, ActRealStatistic activity) {
        super(mContext, callBack);
        this.activity = activity;
        // The path is joined to AppContext.url with no separator, so the base value has to carry
        // the trailing slash.
        url = AppContext.url+"v2/agent/agentrealstat.json";
    }

    public void pullData() {
        sendGetRequest();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // The dialog is closed and the toast shown before the superclass sees the failure.
        activity.closeLoadDialog();
        Toast.makeText(activity, "暂无法联网,请检查网络!", Toast.LENGTH_LONG).show();
        super.onFailure(error, content);
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        Logger.e("OnSuccess");
        if (response.has("entry")) {
            JSONObject object = response.optJSONObject("entry");
            RealStatisticBean bean = null;
            // optJSONObject returns null when "entry" is JSON null or not an object, such as an
            // array, and that case counts as no data. Only this branch closes the dialog on
            // success.
            if (object == null) {
                Toast.makeText(activity, "暂无数据!",Toast.LENGTH_SHORT).show();
                activity.closeLoadDialog();
            } else {
                bean = (RealStatisticBean) JsonParseTemplate.getInstance().getBean(RealStatisticBean.class,
                        object);
                callBack.onCallBack(bean, null);
            }
        } else {
            String error = null;
            // If "error" is also absent, getString throws, the stack trace is printed and the
            // callback is never invoked.
            try {
                error = response.getString("error");
                callBack.onCallBack(null, error);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
