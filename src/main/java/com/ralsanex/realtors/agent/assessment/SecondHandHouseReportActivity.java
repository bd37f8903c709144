/*
 * Shows the valuation report for one second-hand house, identified by the id extra sent from the
 * community report. initViews issues a GET for report.json with the city and that id. It also
 * masks the verified mobile stored under the same preference key the community report checks.
 * onRequestSuccess parses the "entry" into mReport, and fillData binds its fields together with
 * the masked phone; the property and community detail buttons need mReport.id.
 */
package com.ralsanex.realtors.agent.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralsanex.common.lrucache.ImageViewAsyncLoadingTask;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.assessment.bean.SecondHandHouseReportBean;
import com.ralsanex.realtors.agent.utils.SharedPrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手房评估报告
 */
public class SecondHandHouseReportActivity extends AssessmentBaseActivity
		implements View.OnClickListener{
	
	/**
	 * Stays null until a response parses; onClick checks it before opening detail pages.
	 */
	private SecondHandHouseReportBean mReport;
	/**
	 * Holds the masked mobile, or "" when none is stored; fillData shows it in report_baile.
	 */
	private String phone = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		addDataLayout(R.layout.assessment_activity_secondhandhouse_report);
		setTitle("房屋报告");
		showButton(btnLeft, R.drawable.btn_back);
		btnLeft.setOnClickListener(this);
		hideButton(btnRight1);
		
		findViewById(R.id.community_bidding_house).setOnClickListener(this);
		findViewById(R.id.around_bidding_house).setOnClickListener(this);
		findViewById(R.id.property_desc).setOnClickListener(this);
		findViewById(R.id.community_desc).setOnClickListener(this);
		findViewById(R.id.evaluation_method).setOnClickListener(this);
		
		putCity();
		put("id", this.getIntent().getStringExtra("id"));
		doAsyncRequestGet("v1_cricesf/report.json");

		// 手机号只显示前三位和后两位
		phone = SharedPrefUtil.get("leju_pref_field_verify_mobile", "");
		if(!TextUtils.isEmpty(phone)){
			// An 11-digit 13800001234 becomes 138******34; the middle is always six asterisks
			// whatever the length.
			phone = phone.substring(0, 3) + "******" + phone.substring(phone.length() - 2, phone.length());
		}
	}
	@Override
	protected void onRequestSuccess(JSONObject obj) {
		if(obj != null){
			
			try {
				// A throw from getString or Gson leaves mReport null, so the toast below fires.
				mReport = new Gson().fromJson(obj.getString("entry"), SecondHandHouseReportBean.class);
				fillData();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			
			if(mReport == null){
				showToast("解析数据失败，请重试!");
			}
		}
	}
	
	@Override
	protected void onRequestFailure(int statusCode, String content) {
		// Failure handling is left entirely to the base class.
		super.onRequestFailure(statusCode, content);

	}
	
	private void fillData(){
		if(mReport != null){
			bindTextView(R.id.name, mReport.name);// 小区名称
			bindTextView(R.id.address_detail, mReport.address_detail);// 详细地址
			
			bindTextView(R.id.eva_time, "评估日期：" + mReport.eva_time);// 评估时间
			
			bindTextView(R.id.report_id, mReport.report_id);// 评估编号
			bindTextView(R.id.rater, mReport.rater);// 评估人
			
			// The report house line reuses address_detail, and eva_price below shows unit_price.
			bindTextView(R.id.report_house, mReport.address_detail);
			bindTextView(R.id.report_baile, phone);// 部分隐藏的手机号
			
			bindTextView(R.id.property, mReport.property);// 证件
			bindTextView(R.id.area, mReport.area);// 建筑面积
			
			bindTextView(R.id.eva_price, mReport.unit_price);// 房子评估价格
			bindTextView(R.id.eva_price_ext, mReport.eva_price_ext);// 房子评估价格补充说明
			
			bindTextView(R.id.rent_price, mReport.rent);// 租赁价格
			
			bindTextView(R.id.unit_price_ext, mReport.unit_price_ext);
			
			// Only a non-empty trendpic is passed, with the price_trend view, to an
			// ImageViewAsyncLoadingTask.
			if(!TextUtils.isEmpty(mReport.trendpic)){
				new ImageViewAsyncLoadingTask().execute((ImageView)findViewById(R.id.price_trend), mReport.trendpic);
			}
		}
	}
	@Override
	public void onClick(View v) {
		// evaluation_method opens without any check. The bidding-house buttons registered in
		// initViews have no case, so tapping them starts nothing.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_btn_left:
			SecondHandHouseReportActivity.this.finish();
			break;
		case R.id.property_desc:
			if(mReport != null && !TextUtils.isEmpty(mReport.id)){
				intent = new Intent(this, PropertyDescActivity.class);
				intent.putExtra("id", mReport.id);
			}else{
				Utils.showMsg(this, "未获取到房源信息");
			}
			break;
		case R.id.community_desc:
			if(mReport != null && !TextUtils.isEmpty(mReport.id)){
				intent = new Intent(this, CommunityDescActivity.class);
				intent.putExtra("id", mReport.id);
			}else{
				Utils.showMsg(this, "未获取到房源信息");
			}
			break;
		case R.id.evaluation_method:
			intent = new Intent(this, EvaluationMethodActivity.class);
			break;
		}
		if(intent != null){
			startActivity(intent);
		}
	}
}
