/*
 * Shows a menu inside the TitleActivity frame that leads to one of two calculators, the mortgage
 * calculator or the tax calculator. initView builds the screen once, and onClick picks the action
 * by the clicked view's id, with the title bar's left button closing the screen.
 */
package com.ralsanex.agent.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.impl.TitleActivity;

public class CalculatorSelecteActivity	extends
TitleActivity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();	
	}
	
	private void initView(){
		titleView.setText("计算器");
		hideButton(btnRight1);
		btnLeft.setOnClickListener(this);
		// The leading 0x00 byte is the alpha channel, so this background is fully transparent.
		setBackgroudColor(0x00DEE1E8);
		View view=getLayoutInflater().inflate(R.layout.act_calculator_selecte, null);
		addView(view);
		findViewById(R.id.calcultorselceted_dai).setOnClickListener(this);
		findViewById(R.id.calcultorselceted_tax).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_btn_left:
			finish();
			break;
		case R.id.calcultorselceted_dai:
			startActivity(new Intent(getApplicationContext(), MortgageCalculatorAcitivity.class));
			break;
		case R.id.calcultorselceted_tax:
			startActivity(new Intent(getApplicationContext(), TaxCalculatorActivity.class));
			break;
		}
	}
}
