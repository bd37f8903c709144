/*
 * Shows the description of one community. initViews sends the city and the intent's "id" to
 * description.json, and onRequestSuccess puts the reply's gujia_info and base_info text into their
 * views.
 */
package com.ralsanex.realtors.agent.assessment;

import android.os.Bundle;
import android.view.View;

import com.ralsanex.realtors.R;

import org.json.JSONObject;

public class CommunityDescActivity extends AssessmentBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
    private void initViews(){
        addDataLayout(R.layout.assessment_activity_community_desc);
        setTitle("小区描述");
        showButton(btnLeft, R.drawable.btn_back);
        btnLeft.setOnClickListener(this);
        
        putCity();
        put("id", getIntent().getStringExtra("id"));
        doAsyncRequestGet("v1_cricesf/description.json");
    }
    
    @Override
    protected void onRequestSuccess(JSONObject obj) {
        try {
            // Each field is bound only when it is present and not null, so a missing field leaves
            // its view unchanged; any parse error shows a retry toast instead.
            if(obj != null && !obj.isNull("entry")){
                JSONObject entry = obj.getJSONObject("entry");
                if(!entry.isNull("gujia_info")){
                    bindTextView(R.id.gujia_info, entry.getString("gujia_info"));
                }
                if(!entry.isNull("base_info")){
                    bindTextView(R.id.base_info, entry.getString("base_info"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("解析数据失败，请重试!");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_btn_left:
            finish();
            break;
        default:
            break;
        }
    }
}
