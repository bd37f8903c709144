/*
 * Shows a calculated TaxResult passed in the launching Intent, with separate totals for the buyer
 * and the seller. Title-bar and recommendation clicks close the screen, open the help screen or
 * open the second-hand house list.
 */
package com.ralsanex.agent.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.secondhandhouse.SecondHandHouseActivity;
import com.ralsanex.realtors.impl.TitleActivity;

import java.text.NumberFormat;

public class TaxResultActivity extends TitleActivity implements View.OnClickListener {
	String price = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("计算结果");
		addView(getLayoutInflater().inflate(R.layout.tax_result_oldhouse, null));
		initData();
		hideButton(btnRight2);
		btnLeft.setOnClickListener(this);
		btnRight1.setBackgroundResource(R.drawable.btn_help_wen);
		btnRight1.setOnClickListener(this);
		// The help button gets its icon and listener but is then hidden, so its click case only
		// runs if the button is shown again.
		hideButton(btnRight1);
		findViewById(R.id.tax_result_recomand).setOnClickListener(this);
	}
	
	void initData(){
		Intent intent = getIntent();
		if (intent!=null) {
			// If the extra is missing, the layout's default texts stay in place.
			TaxResult result = (TaxResult) intent.getSerializableExtra("TaxResult");
			price = intent.getStringExtra("price");
			if (result!=null) {
				setText(R.id.tax_resuilt_deedtax, formNum(result.consumersDeedtax));//契税
				setText(R.id.tax_resuilt_handingfee, formNum(result.consumersHandlingfee));
				setText(R.id.tax_resuilt_businesstax, formNum(result.sellerBusinessTax));
				setText(R.id.tax_resuilt_incometax, formNum(result.sellerIncomeTax));
				// The buyer total is deed tax plus handling fee, and the seller total is business
				// tax plus income tax.
				setText(R.id.tax_resuilt_consumers_totle, formNum(result.consumersDeedtax+result.consumersHandlingfee));
				setText(R.id.tax_resuilt_sellortotle, formNum(result.sellerBusinessTax+result.sellerIncomeTax));
			}

		}
	}

	/**
	 * Formats with the default locale's NumberFormat, so grouping and at most three fraction
	 * digits follow the device locale, then appends 元; e.g. 15000 becomes 15,000元 where commas
	 * group thousands.
	 */
	String formNum(double number){
		NumberFormat nf1 = NumberFormat.getInstance();
		String value = nf1.format(number);
		return  value+"元";
	}
	
	void setText(int resId,String text){
		TextView textView = (TextView) findViewById(resId);
		textView.setText(text);
	}
	@Override
	public void onClick(View v) {
		Intent mIntent = null;
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;
		case R.id.title_btn_right1:
			Intent helpIntent = new Intent(getApplicationContext(),CalculatorHelp.class);
			helpIntent.putExtra("formId",0);
			startActivity(helpIntent);
			break;
		case R.id.tax_result_recomand:
			mIntent = new Intent(getApplicationContext(), SecondHandHouseActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

}
