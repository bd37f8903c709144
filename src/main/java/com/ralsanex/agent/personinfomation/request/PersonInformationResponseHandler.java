/*
 * Fetches the agent's profile from the agentinfo endpoint with a GET request and turns the JSON
 * reply into a PersonInformationBean for the BeanCallBack. On success it parses the entry object,
 * then attaches the pic, unit and renzheng_info arrays as bean lists when they are present. On
 * network failure it closes the PersonInformationAct loading dialog and shows a toast before the
 * base handler's own failure handling runs.
 */
package com.ralsanex.agent.personinfomation.request;

import android.content.Context;
import android.widget.Toast;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.personinfomation.PersonInformationAct;
import com.ralsanex.agent.personinfomation.bean.PersonInformationBean;
import com.ralsanex.agent.personinfomation.bean.PicBean;
import com.ralsanex.agent.personinfomation.bean.RenZengBean;
import com.ralsanex.agent.personinfomation.bean.UnitBean;
import com.ralsanex.common.jsonparsing.JsonParseTemplate;
import com.ralsanex.common.util.Logger;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.handler.BasicHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonInformationResponseHandler extends BasicHandler<PersonInformationBean> {

    private PersonInformationAct activity;

    public PersonInformationResponseHandler(Context context, BeanCallBack<PersonInformationBean> callBack, PersonInformationAct activity) {
        super(context, callBack);
        this.activity = activity;
        // The endpoint path is appended to the AppContext.url base, so the base decides which
        // server is asked.
        url = AppContext.url + "v2/agent/agentinfo.json";
    }

    public void pullData() {
        sendGetRequest();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.closeLoadDialog();
        Toast.makeText(activity, "暂无法联网,请检查网络!", Toast.LENGTH_LONG).show();
        super.onFailure(error, content);
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        Logger.e("OnSuccess");
        // Success is decided by the presence of an entry key, not by a status field; a reply with
        // entry but none of the three arrays still produces a bean, with those three setters
        // simply not called.
        if (response.has("entry")) {
            JSONObject entry = response.optJSONObject("entry");
            PersonInformationBean personInformationBean = (PersonInformationBean) JsonParseTemplate.getInstance().getBean(PersonInformationBean.class, entry);
            JSONArray jsonArray_pic = entry.optJSONArray("pic");
            if (jsonArray_pic != null) {
                ArrayList<PicBean> picList = JsonParseTemplate.getInstance().getBeans(PicBean.class, jsonArray_pic);
                personInformationBean.setPic(picList);

            }
            JSONArray jsonArray_unit = entry.optJSONArray("unit");
            if (jsonArray_unit != null) {
                ArrayList<UnitBean> unitList = JsonParseTemplate.getInstance().getBeans(UnitBean.class, jsonArray_unit);
                personInformationBean.setUnit(unitList);
            }

            JSONArray jsonArray_renzheng_info = entry.optJSONArray("renzheng_info");
            if (jsonArray_renzheng_info != null) {
                ArrayList<RenZengBean> renzengList = JsonParseTemplate.getInstance().getBeans(RenZengBean.class, jsonArray_renzheng_info);
                personInformationBean.setRenzheng_info(renzengList);
            }

            callBack.onCallBack(personInformationBean, null);
        } else {
            // When entry is missing, the error string goes to the callback with a null bean; if
            // error is also absent, getString throws, the exception is only printed, and the
            // callback is not invoked.
            String error;
            try {
                error = response.getString("error");
                callBack.onCallBack(null, error);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
