/*
 * Fetches the agent's own statistics with a GET request to a fixed endpoint under AppContext.url.
 * The "entry" object holds two arrays, "richang" and "lianghua". Each array is parsed into a list
 * of beans, and both lists are packed into one SelfStatisticBean for the callback. pullData starts
 * the request, and the two overrides handle its outcome. A non-object "entry" shows a no-data
 * toast and closes the loading dialog. A response without "entry" forwards its "error" string to
 * the callback instead.
 */
package com.ralsanex.realtors.agent.statistic.request;

import android.content.Context;
import android.widget.Toast;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.jsonparsing.JsonParseTemplate;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.statistic.ActSelfStatistic;
import com.ralsanex.realtors.agent.statistic.bean.LiangHuaBean;
import com.ralsanex.realtors.agent.statistic.bean.RiCangBean;
import com.ralsanex.realtors.agent.statistic.bean.SelfStatisticBean;
import com.ralsanex.realtors.handler.BasicHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfStatisticResponseHandler extends
        BasicHandler<SelfStatisticBean> {
    private ActSelfStatistic activity;

    public SelfStatisticResponseHandler(Context mContext,
                                        BeanCallBack<SelfStatisticBean> callBack, ActSelfStatistic activity) {
        super(mContext, callBack);
        this.activity = activity;
        url = AppContext.url+"v2/agent/agentstat.json";
    }

    public void pullData() {
        sendGetRequest();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.closeLoadDialog();
        Toast.makeText(activity, "暂无法联网,请检查网络!", Toast.LENGTH_SHORT).show();
        super.onFailure(error, content);
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        if (response.has("entry")) {
            JSONObject object = response.optJSONObject("entry");
            SelfStatisticBean bean = null;
            // optJSONObject gives null when "entry" is null or not an object, so an explicit empty
            // value lands here rather than in the error branch.
            if (object == null) {
                Toast.makeText(activity, "暂无今日数据!", Toast.LENGTH_SHORT)
                        .show();
                activity.closeLoadDialog();
            } else {
                // optJSONArray returns null instead of throwing when a key is missing or not an
                // array, so either list may be built from a null array.
                JSONArray richangArray = object.optJSONArray("richang");
                ArrayList<RiCangBean> richang = JsonParseTemplate.getInstance()
                        .getBeans(RiCangBean.class, richangArray);
                JSONArray lianghuaArray = object.optJSONArray("lianghua");
                ArrayList<LiangHuaBean> lianghua = JsonParseTemplate
                        .getInstance().getBeans(LiangHuaBean.class, lianghuaArray);
                bean = new SelfStatisticBean();
                bean.setLianghua(lianghua);
                bean.setRichang(richang);
                // Unlike the sibling handlers, success passes the literal "success" as the second
                // argument. The second argument is therefore non-null on both success and error
                // from this handler.
                callBack.onCallBack(bean, "success");
            }

        } else {
            String error = null;
            try {
                // When neither "entry" nor "error" is present, getString throws, the trace is
                // printed, and no callback fires.
                error = response.getString("error");
                callBack.onCallBack(null, error);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
