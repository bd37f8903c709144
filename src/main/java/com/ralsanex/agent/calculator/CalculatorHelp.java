/*
 * Shows one of two help layouts under a title bar whose left button closes the screen.
 */
package com.ralsanex.agent.calculator;

import android.os.Bundle;
import android.view.View;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.impl.TitleActivity;

/** 计算器帮助界面: extra "formId" 0 shows the tax help, 1 the mortgage help.
 */
public class CalculatorHelp extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default 1 and any value other than 0 give the mortgage help; only 0 gives the tax
		// help.
		int formId = getIntent().getIntExtra("formId", 1);
		addView(getLayoutInflater().inflate(formId == 0 ? R.layout.calculator_help_tax : R.layout.calculator_help_mortgage, null));
		hideButton(btnRight1);
		titleView.setText("帮助");
		// 监听返回按钮
		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
