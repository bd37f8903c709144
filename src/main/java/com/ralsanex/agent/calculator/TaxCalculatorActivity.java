/*
 * A second-hand house tax form: labelled inputs for area, total price and original price, spinners
 * for the calculation method and the house type, and three checkboxes. One shared listener turns
 * spinner selections into calculatorType and houseType. Choosing method 1 shows the original-price
 * row. The calculate button validates the text, converts 万元 to yuan, and runs
 * TaxCalculatorForOldHouse either by total or by difference. It then starts TaxResultActivity with
 * the TaxResult and the per-square-metre price. calculatorNewHouse builds six fee rows into a
 * Result for ResultActivity.
 */
package com.ralsanex.agent.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsanex.common.util.Logger;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.adapter.SpnnierAdapter;
import com.ralsanex.realtors.agent.utils.DataCollectionUtil;
import com.ralsanex.realtors.impl.TitleActivity;

/**
 * 税费计算器
 * 
 * 
 */
public class TaxCalculatorActivity extends TitleActivity implements
		View.OnClickListener{
	/**
	 * Read by calculatorNewHouse.
	 */
	private EditText areaText,unitPriceText;
	/**
	 * Formatted fee strings, filled by calculatorNewHouse before they are added to the Result.
	 */
	private String deedTaxResult, stampDutyResult, publicLienceFeeResult,houseTotalpriceResult,
			commissionFeeResult, houseTradeFeeResult;
	/**
	 * The flat trade fee chosen by area band in calculatorNewHouse.
	 */
	private float houseTradeFeeResultF;
	/** 视图切换器 */
	ViewFlipper mViewFlipper = null;
	/** 显示的view */
	View view = null;
	/** 面积输入框 */
	private EditText editAre = null;
	/** 房屋总价输入框 */
	private EditText editTotlePrece = null;
	/** 房屋原价输入框 */
	private EditText editiOriginalPrece = null;
	/** 计算器类型 */
	Spinner spinnerCalculatorMethod = null;
	/** 房屋类型 */
	Spinner spinnerHouseType = null;
	/** 第一次购房 */
	CheckBox cbFirstHouse;
	/** 家庭唯一住房 */
	CheckBox cbOnlyHouse;
	/** 产权是否满五年 */
	CheckBox cbIsfull5Year;
	/**
	 * The index is the houseType value passed to the calculator: 0 for the first entry, 1 for the
	 * second.
	 */
	String[] houseTypes = { "普通住宅", "非普通住宅" };
	/**
	 * Index 0 calculates by total and index 1 by difference; index 1 also reveals the
	 * original-price row.
	 */
	String[] calculatorMethod = { "按总价计算", "按差价计算" };
	/**
	 * A default of 0 matches the first spinner item, which holds before any selection callback
	 * arrives.
	 */
	int calculatorType = 0;
	int houseType = 0;
	/**
	 * Price per square metre in yuan, sent as the "price" extra.
	 */
	String price = null;

	AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// One listener serves both spinners; any parent other than the method spinner is
			// treated as the house-type spinner.
			if (parent.equals(spinnerCalculatorMethod)) {
				calculatorType = position;
				// This id is the whole labelled row that getEdit reads from, so hiding it hides
				// the title, the input and the unit together.
				View mView = findViewById(R.id.tax_second_oldprice);
				if (calculatorType == 1) {
					mView.setVisibility(View.VISIBLE);
				} else {
					mView.setVisibility(View.GONE);
				}
				Logger.e("calculatorType" + position);
			} else {
				houseType = position;
				Logger.e("houseType" + position);
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = this.getLayoutInflater().inflate(R.layout.tax_calculator, null);
		this.addView(view);
		// findViews looks views up by id, so it runs after the form layout has been added.
		findViews();
		this.setBackgroudResouce(R.drawable.calculator_result_parent_bg);
		this.setTitle("税费计算器");
	}

	private void findViews() {
		btnLeft.setOnClickListener(this);
		// Right button 2 opens help with "formId" 0; right button 1 runs the calculation.
		btnRight2.setOnClickListener(this);
		btnRight2.setBackgroundResource(R.drawable.btn_help_wen);
		btnRight1.setBackgroundResource(R.drawable.btn_calculator);
		btnRight1.setOnClickListener(this);
		btnRight1.setVisibility(View.VISIBLE);
		btnRight2.setVisibility(View.VISIBLE);
		mViewFlipper = (ViewFlipper) findViewById(R.id.tax_viewflipper);
		editAre = getEdit(R.id.tax_second_are, "房屋面积", "平方米");
		editTotlePrece = getEdit(R.id.tax_second_price, "房屋总价", "万元");
		editiOriginalPrece = getEdit(R.id.tax_second_oldprice, "房屋原价", "万元");
		spinnerCalculatorMethod = getSpinner(R.id.tax_secont_taxtype, "计征方式");
		spinnerCalculatorMethod
				.setAdapter(new SpnnierAdapter(getApplicationContext(), calculatorMethod));
		spinnerCalculatorMethod.setOnItemSelectedListener(onItemSelectedListener);
		spinnerHouseType = getSpinner(R.id.tax_secont_housetype, "房屋性质");
		spinnerHouseType.setAdapter(new SpnnierAdapter(getApplicationContext(), houseTypes));
		spinnerHouseType.setOnItemSelectedListener(onItemSelectedListener);
		cbFirstHouse = (CheckBox) findViewById(R.id.tax_checkbox_isfirstimebuy);
		cbOnlyHouse = (CheckBox) findViewById(R.id.tax_checkbox_isonlyhouse);
		cbIsfull5Year = (CheckBox) findViewById(R.id.tax_checkbox_isfull5year);

	}

	/** 初始化取得edt */
	EditText getEdit(final int resultid, final String title, final String unit) {
		// Every labelled input row reuses the same child ids, so the lookups are scoped to the row
		// view. For example, the area row gets "房屋面积" and "平方米".
		View view = this.findViewById(resultid);
		TextView titleTextView = (TextView) view.findViewById(R.id.text_edit_text);
		TextView unitTextView = (TextView) view.findViewById(R.id.text_edit_text_right);
		titleTextView.setText(title);
		unitTextView.setText(unit);
		EditText editText = (EditText) view.findViewById(R.id.text_edit_edit);
		return editText;
	}

	/** 初始化取得spinner */
	Spinner getSpinner(final int resultid, final String title) {
		View view = this.findViewById(resultid);
		TextView titleTextView = (TextView) view.findViewById(R.id.text_spinner_text);
		titleTextView.setText(title);
		Spinner spinner = (Spinner) view.findViewById(R.id.text_spinner_edit);
		return spinner;
	}

	@Override
	public void onClick(View v) {
		Intent mIntent;
		switch (v.getId()) {
			case R.id.title_btn_left:
				this.finish();
				break;
			case R.id.title_btn_right1:
				// The analytics event is sent before validation, so it also counts clicks that
				// fail validation.
				DataCollectionUtil.sendUMengData(getApplicationContext(), "tax_calculator_click", "税费计算器点击量");
				calculatorSecondHandHouse();
				break;
			case R.id.title_btn_right2:
				mIntent = new Intent(getApplicationContext(),
						CalculatorHelp.class);
				mIntent.putExtra("formId", 0);
				this.startActivity(mIntent);
				break;

		}
	}

	private void calculatorSecondHandHouse() {
		String areStr = editAre.getText().toString();
		if (checkBlank(areStr, "请输入房屋面积")) {
			return;
		}
		String totleStr = editTotlePrece.getText().toString();
		if (checkBlank(totleStr, "请输入房屋总价")) {
			return;
		}
		// checkBlank above also refuses text that is not a number, so both parse here. Prices are
		// entered in 万元 and area in square metres.
		float totlePrice = Float.parseFloat(totleStr);
		float are = Float.parseFloat(areStr);
		// For example, 150 万元 over 100 m² gives 1500000/100 = 15000.0. An area of "0" passes
		// checkBlank and makes this Infinity.
		price = String.valueOf((totlePrice * 10000) / are);
		TaxCalculatorForOldHouse calculator = new TaxCalculatorForOldHouse();
		TaxResult result = null;
		if (calculatorType == 0) {
			// The price goes in as yuan. The checkbox flags are passed in this order: five-year
			// ownership, first purchase, only house.
			result = calculator.CalculatorByTotle(are, totlePrice * 10000,
					houseType, cbIsfull5Year.isChecked(),
					cbFirstHouse.isChecked(), cbOnlyHouse.isChecked());
		} else {
			String originalStr = editiOriginalPrece.getText().toString();
			// In this branch calculatorType is 1, since the method spinner has only two entries,
			// so checkBlank alone decides.
			if (checkBlank(originalStr, "请输入房屋原价") && calculatorType == 1) {
				return;
			}
			// The original price may have decimals, such as 120.5; it is rounded to whole yuan.
			result = calculator
					.CalculatorByDifference(are, totlePrice * 10000,
							Math.round(Float.parseFloat(originalStr) * 10000), houseType,
							cbIsfull5Year.isChecked(),
							cbFirstHouse.isChecked(), cbOnlyHouse.isChecked());
		}

		Intent intent = new Intent(getApplicationContext(),
				TaxResultActivity.class);
		// The result and the price string are read back under the same keys by TaxResultActivity.
		intent.putExtra("TaxResult", result);
		intent.putExtra("price", price);
		this.startActivity(intent);

	}

	/**
	 * Returns true when the text is blank or not a number (such as a lone "."), after showing the
	 * toast, so callers only need to return.
	 */
	boolean checkBlank(final String str, final String toastInfo) {
		boolean isBlank = false;
		// Accepts "12", "12.", "12.5" and ".5". Rejects "-1", "1e3", "1,000", and any text that
		// fails Utils.StringUitls.isNotBlank.
		if (!Utils.StringUitls.isNotBlank(str) || !str.trim().matches("\\d+\\.?\\d*|\\.\\d+")) {
			this.showToast(toastInfo);
			isBlank = true;
		}
		return isBlank;
	}
	
	void calculatorNewHouse(){
		String unitPriceVal = unitPriceText.getText().toString();
		String areaVal = areaText.getText().toString();
		try {
			// Only blank input is checked here. Text that is not a number reaches parseFloat and
			// is handled by the catch below.
			if (!Utils.StringUitls.isNotBlank(unitPriceVal)) {
				showToast("请输入单价");
			} else if (!Utils.StringUitls.isNotBlank(areaVal)) {
				showToast("请输入面积");
			} else {
				Float unitPriceValF = Float.parseFloat(unitPriceVal);
				Float areaValF = Float.parseFloat(areaVal);
				Float priceAreaMulti = unitPriceValF * areaValF;
				// Stamp duty is 0.05% of the total; for example, 10000 × 90 = 900000 gives 450.
				Float stampDuty = priceAreaMulti * 0.0005f;
				// The deed tax rate depends on the unit price: 1.5% up to 9432 and 3% above it.
				// For example, 10000 yuan/m² over 90 m² gives 27000.
				if (unitPriceValF <= 9432) {
					deedTaxResult = Utils.StringUitls.saveNDecimalPlaces(
							priceAreaMulti * 0.015f, null);
				} else if (unitPriceValF > 9432) {
					deedTaxResult = Utils.StringUitls.saveNDecimalPlaces(
							priceAreaMulti * 0.03f, null);
				}
				// 计算房屋买卖手续费结果
				if (areaValF <= 120) {
					houseTradeFeeResultF = 500;
				} else if (areaValF > 120 && areaValF <= 5000) {
					houseTradeFeeResultF = 1500;
				} else {
					houseTradeFeeResultF = 5000;
				}
				// 计算公证费
				publicLienceFeeResult = Utils.StringUitls.saveNDecimalPlaces(
						(float) (priceAreaMulti * 0.003), null);
				houseTotalpriceResult = Utils.StringUitls.saveNDecimalPlaces(
						 priceAreaMulti, null);
				
				stampDutyResult = Utils.StringUitls.saveNDecimalPlaces(stampDuty, null);
				commissionFeeResult = publicLienceFeeResult;
				houseTradeFeeResult = Utils.StringUitls.saveNDecimalPlaces(
						houseTradeFeeResultF, null);

				// The rows are added in the order ResultActivity will display them, and the unit
				// price becomes the house price.
				Result mResult = new Result(getApplicationContext());
				mResult.setHousePrice(unitPriceVal);
				mResult.addItem(new ResultItme("房款总价", houseTotalpriceResult,"元"));
				mResult.addItem(new ResultItme("印花税", stampDutyResult, "元"));
				mResult.addItem(new ResultItme("公证费", publicLienceFeeResult, "元"));
				mResult.addItem(new ResultItme("契   税", deedTaxResult, "元"));
				mResult.addItem(new ResultItme("房屋买卖手续费",
						houseTradeFeeResult, "元"));
				mResult.addItem(new ResultItme("委托办理产权手续费",
						commissionFeeResult, "元"));
				Intent intent = new Intent(getApplicationContext(), ResultActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putParcelable("result", mResult);
				mBundle.putInt("showBtnNum", 1);
				mBundle.putBoolean("tax", true);
				// FROM_NEWHOUSE makes ResultActivity show the new-house recommend button and hide
				// the second-hand one.
				mBundle.putInt("fromId", ResultActivity.FROM_NEWHOUSE);
				intent.putExtras(mBundle);
				this.startActivity(intent);
			}
		} catch (NumberFormatException e) {
			// A parse failure only prints the stack trace; the user sees no toast.
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
