/*
 * Static purchase-advice screen built the same way as the other assessment pages. Its layout goes
 * into the base page, and the left title button finishes the activity.
 */
package com.ralsanex.realtors.agent.assessment;

import android.os.Bundle;
import android.view.View;

import com.ralsanex.realtors.R;

/**
 * 购房建议：小区报告页进入的静态建议页
 */
public class HousePurchasingAdviseActivity extends AssessmentBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addDataLayout(R.layout.assessment_activity_house_purchasing_advise, true);
		setTitle("购房建议");
		showButton(btnLeft, R.drawable.btn_back);
		btnLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_btn_left) {
			finish();
		}
	}
}
