/*
 * Loads and shows the property description for one listing. The id comes from the "id" intent
 * extra and is sent with the current city in the wuye request when the screen is created.
 * onRequestSuccess parses the entry into mBean, and fillData copies each of its string fields into
 * the matching TextView.
 */
package com.ralsanex.realtors.agent.assessment;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.assessment.bean.PropertyDescBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyDescActivity extends AssessmentBaseActivity implements View.OnClickListener {
	/**
	 * Stays null until a response parses, which is how onRequestSuccess detects a failure.
	 */
	private PropertyDescBean mBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		addDataLayout(R.layout.assessment_activity_property_desc);
		setTitle("物业描述");
		showButton(btnLeft, R.drawable.btn_back);
		btnLeft.setOnClickListener(this);
		
		putCity();
		put("id", getIntent().getStringExtra("id"));
		doAsyncRequestGet("v1_cricesf/wuye.json");
	}

	@Override
	protected void onRequestSuccess(JSONObject obj) {
		if (obj != null) {
			try {
				// Gson and JSON errors are caught separately below; either one leaves mBean
				// unassigned and leads to the toast after the try.
				mBean = new Gson().fromJson(obj.getString("entry"), PropertyDescBean.class);
				
				fillData();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Checked outside the try, so a parse failure of either kind, or an entry that Gson
			// maps to null, still shows the error toast; a null response shows nothing.
			if (mBean == null) {
				showToast("解析数据失败，请重试!");
			}
		}
	}

	private void fillData() {
		// Copies each bean field into the view whose id has the same name, so the layout must
		// contain every one of these ids.
		if (mBean != null) {
			bindTextView(R.id.name, mBean.name);
			bindTextView(R.id.address, mBean.address);
			bindTextView(R.id.build_area, mBean.build_area);
			bindTextView(R.id.build_time, mBean.build_time);
			bindTextView(R.id.p_roomtype, mBean.p_roomtype);
			bindTextView(R.id.p_block, mBean.p_block);
			bindTextView(R.id.p_room, mBean.p_room);
			bindTextView(R.id.p_layer, mBean.p_layer);
			bindTextView(R.id.unit_factor, mBean.unit_factor);
			bindTextView(R.id.unit_jingguan, mBean.unit_jingguan);
			bindTextView(R.id.unit_louceng, mBean.unit_louceng);
			bindTextView(R.id.unit_chaoxiang, mBean.unit_chaoxiang);
			bindTextView(R.id.unit_huxing, mBean.unit_huxing);
			bindTextView(R.id.market_factor, mBean.market_factor);
			bindTextView(R.id.market_list_price, mBean.market_list_price);
			bindTextView(R.id.market_sale_compare, mBean.market_sale_compare);
			bindTextView(R.id.market_income_ratio, mBean.market_income_ratio);
			bindTextView(R.id.market_rant_compare, mBean.market_rant_compare);
			bindTextView(R.id.project_factor, mBean.project_factor);
			bindTextView(R.id.project_feature, mBean.project_feature);
			bindTextView(R.id.project_ershoufang_compare, mBean.project_ershoufang_compare);
			bindTextView(R.id.project_rant_up_compare, mBean.project_rant_up_compare);
			bindTextView(R.id.project_price_compare, mBean.project_price_compare);
			bindTextView(R.id.district_factor, mBean.district_factor);
			bindTextView(R.id.district_location, mBean.district_location);
			bindTextView(R.id.district_ershoufang_quhualv, mBean.district_ershoufang_quhualv);
			bindTextView(R.id.district_rant_compare, mBean.district_rant_compare);
			bindTextView(R.id.company_factor, mBean.company_factor);
			bindTextView(R.id.company_zhsl, mBean.company_zhsl);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;
		}
	}
}
