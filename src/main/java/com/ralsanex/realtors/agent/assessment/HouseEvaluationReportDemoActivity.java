/*
 * Static sample-report screen. It adds its layout to the assessment base page, sets the title and
 * wires the left title button to close the screen.
 */
package com.ralsanex.realtors.agent.assessment;

import android.os.Bundle;
import android.view.View;

import com.ralsanex.realtors.R;

/**
 * 评估报告样本：小区报告页抽屉中“报告样本”进入，展示房屋报告的格式
 */
public class HouseEvaluationReportDemoActivity extends AssessmentBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addDataLayout(R.layout.assessment_activity_house_evaluation_report_demo, true);
		setTitle("报告样本");
		// Shows the back image on the left title button, which onClick maps to finish.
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
