/*
 * Collects mortgage inputs (loan type, repayment method, percent, years and rate table) and sends
 * a computed Result to ResultActivity. onCreate calls loadData, initView and bindingData in that
 * order: loadData fills the arrays and the Calculator, initView finds the widgets, and bindingData
 * attaches adapters to those widgets. The radio and spinner listeners keep the shared fields
 * laonType, repaymentType, percent, years and lilvTitle current and refresh the displayed rate
 * from Calculator. The right title button runs confirmCalculatorWay, which picks a commercial,
 * fund or composite calculation and opens the result screen only when a Result was produced.
 */
package com.ralsanex.agent.calculator;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ralsanex.common.util.Utils.StringUitls;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.adapter.SpnnierAdapter;
import com.ralsanex.realtors.agent.utils.DataCollectionUtil;
import com.ralsanex.realtors.impl.TitleActivity;

/**
 * 房贷计算器
 *
 */

public class MortgageCalculatorAcitivity extends TitleActivity implements OnClickListener {

	/**
	 * Root of the inflated layout; every widget lookup in initView and the row helpers searches
	 * inside it, so it must be inflated first.
	 */
	View view = null;
	Calculator mCalculator = null;
	private String[] ltvKeyArray;
	private String[] ltvValueArray;

	private String[] mortgageYearKeyArray;
	private String[] mortgageYearValueArray;

	/**
	 * Starts as mortgageYearValueArray[19], the same position bindingData selects in the years
	 * spinner, so field and spinner agree.
	 */
	int years = 0;
	/**
	 * Starts as ltvValueArray[2], matching the spinner's initial selection of position 2.
	 */
	int percent = 0;

	int repaymentType = 2; // 还款方式 1 等额本金 2 等额本息
	int calculatorType = 1; // 计算器类型 0 按单价和面积计算 1 按贷款总额计算
	int laonType = 1; // 贷款类型 1 商贷 2 公积金 3 综合

	RadioGroup mRadioGroup = null;
	RadioGroup returnWayGroup = null;
	RadioGroup calculatorWayGroup = null;
	ViewFlipper mViewFlipper = null;
	Spinner spinnerPercent = null;
	Spinner spinnerYears = null;
	Spinner spinnerRatos = null;
	EditText SdPriceEdit = null;
	EditText SdAreaEdit = null;
	EditText GjjPriceEdit = null;
	EditText GjjAreaEdit = null;
	EditText GjjLoanTotle = null;
	EditText editTotlePrice = null;
	EditText SdLoanTotle = null;
	TextView showRateText = null;
	TextView showRateText1 = null;
	private String[] interestRateKeyArray;
	/**
	 * Rate-table key passed to Calculator; it stays null until the rate spinner reports a
	 * selection.
	 */
	String lilvTitle;
	private String value;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.mortgage_calculator, null);
		// Optional prefilled loan total; it is applied only after initView, because editTotlePrice
		// is null until then.
		value=getIntent().getStringExtra("value");
		btnRight1.setBackgroundResource(R.drawable.btn_calculator);
		showButton(btnRight2, R.drawable.btn_help_wen);
		addView(view);
		// bindingData needs both the arrays from loadData and the spinners found by initView, so
		// this order cannot change.
		loadData();
		initView();
		bindingData();
		if(value!=null){
			editTotlePrice.setText(value);
		}
	}

	void loadData() {
		Resources mResources = getResources();
		mCalculator = Calculator.getInstance(getApplicationContext());
		ltvKeyArray = mResources.getStringArray(com.ralsanex.common.R.array.ltv_key);
		ltvValueArray = mResources.getStringArray(com.ralsanex.common.R.array.ltv_value);
		percent = Integer.parseInt(ltvValueArray[2]);
		mortgageYearKeyArray = mResources.getStringArray(com.ralsanex.common.R.array.mortgage_year_key);
		mortgageYearValueArray = mResources.getStringArray(com.ralsanex.common.R.array.mortgage_year_value);
		// The years arrays must hold at least 20 entries, or this index throws.
		years = Integer.parseInt(mortgageYearValueArray[19]);
		// The rate spinner shows Calculator's own keys, so the selected label can be passed back
		// to it unchanged as lilvTitle.
		interestRateKeyArray = mCalculator.getKeys();

	}

	void bindingData() {
		SpnnierAdapter percentAdapter = new SpnnierAdapter(getApplicationContext(), ltvKeyArray);
		spinnerPercent.setAdapter(percentAdapter);
		spinnerPercent.setOnItemSelectedListener(onItemSelectedListener);
		spinnerPercent.setSelection(2);
		SpnnierAdapter yearsAdataper = new SpnnierAdapter(getApplicationContext(), mortgageYearKeyArray);
		spinnerYears.setAdapter(yearsAdataper);
		spinnerYears.setOnItemSelectedListener(onItemSelectedListener);
		spinnerYears.setSelection(19);

		ArrayAdapter<String> ratesAdapter = new ArrayAdapter<String>(this, com.ralsanex.common.R.layout.spnnier_style, interestRateKeyArray);
		ratesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerRatos.setAdapter(ratesAdapter);
		spinnerRatos.setOnItemSelectedListener(onItemSelectedListener);
		// Position 1 makes lilvTitle the second key once the spinner reports its selection, so the
		// table needs at least two keys.
		spinnerRatos.setSelection(1);
	}

	
	/**
	 * Finds each widget inside view, labels the input rows and wires the listeners, then shows the
	 * total field and hides the flipper to match calculatorType 1.
	 */
	void initView() {
		titleView.setText("房贷计算器     ");
		mRadioGroup = (RadioGroup) view.findViewById(R.id.mortgage_radiogroup);
		mViewFlipper = (ViewFlipper) view.findViewById(R.id.mortgage_viewFlipper);
		mRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		returnWayGroup = (RadioGroup) view.findViewById(R.id.mortgage_caculator_return_way);
		returnWayGroup.setOnCheckedChangeListener(onCheckedChangeListener);

		showRateText1 = (TextView) view.findViewById(R.id.mortage_text_showrates_1);

		btnRight2.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(MortgageCalculatorAcitivity.this);
		btnRight1.setOnClickListener(MortgageCalculatorAcitivity.this);
		btnRight2.setOnClickListener(MortgageCalculatorAcitivity.this);
		// Each spinner row reuses R.id.text_spinner_edit, so the row is found first and the
		// spinner is then looked up inside it.
		spinnerPercent = (Spinner) view.findViewById(R.id.shangdai_percent).findViewById(R.id.text_spinner_edit);
		spinnerRatos = (Spinner) view.findViewById(R.id.shangdai_rates).findViewById(R.id.text_spinner_edit);
		spinnerYears = (Spinner) view.findViewById(R.id.shangdai_years).findViewById(R.id.text_spinner_edit);
		// setEditTextView labels a row and returns its EditText, or null if the lookup throws.
		SdAreaEdit = setEditTextView("面积", R.id.shangdai_area, "平方米");
		SdPriceEdit = setEditTextView("单价", R.id.shangdai_price, "元/平");
		GjjLoanTotle = setEditTextView("公积金贷款", R.id.gongjijin_totol, "万元");
		editTotlePrice = setEditTextView("贷款总额", R.id.mortage_totleprice, "万元");
		SdLoanTotle = setEditTextView("商业贷款", R.id.shangdai_totle, "万元");
		GjjAreaEdit = setEditTextView("面积", R.id.gongjijin_area, "平方米");
		GjjPriceEdit = setEditTextView("单价", R.id.gongjijin_price, "元/平");

		showRateText = (TextView) view.findViewById(R.id.mortage_text_showrates);
		setSpinnerTextView("按歇成数", R.id.shangdai_percent);
		setSpinnerTextView("按歇年数", R.id.shangdai_years);
		setSpinnerTextView("利      率", R.id.shangdai_rates,false);
		mRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		mViewFlipper.setVisibility(View.GONE);
		findViewById(R.id.mortage_totleprice).setVisibility(View.VISIBLE);
	}

	/**
	 * Writes the single rate for the current title, loan type and years as plain text;
	 * calculator() later parses this same text back into the rate it uses.
	 */
	void freshRateEdit(){
		double rate=mCalculator.getInteres(lilvTitle, laonType, years);
		showRateText.setText(String.valueOf(rate));
		showRateText1.setVisibility(View.GONE);
	}
	
	/**
	 * Composite loans show two labelled rates, one per line, instead of a single number.
	 */
	void freshShowRateText(String left,String right){
		showRateText.setText(left);
		showRateText1.setText(right);
		showRateText1.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * 计算方式选择监听
	 */
	OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton shangDaiRb = (RadioButton) findViewById(R.id.mortgage_caculator_shangdai);
			RadioButton gongJiJinRb = (RadioButton) findViewById(R.id.mortgage_caculator_gongjijin);
			RadioButton zongheRb = (RadioButton) findViewById(R.id.mortgage_caculator_zonghe);

			if (group.getId() == R.id.mortgage_radiogroup) {
				switch (checkedId) {
				case R.id.mortgage_caculator_shangdai:
					// Flipper child indexes follow the loan type: 0 commercial, 1 fund, 2
					// composite.
					mViewFlipper.setDisplayedChild(0);
					laonType = 1;
					findViewById(R.id.shangdai_percent).setVisibility(View.GONE);
					freshRateEdit();
					// Only the commercial case lets calculatorType choose between the
					// price-and-area flipper and the single total field.
					if (calculatorType == 0) {
						mViewFlipper.setVisibility(View.VISIBLE);
						findViewById(R.id.mortage_totleprice).setVisibility(View.GONE);
					} else {
						mViewFlipper.setVisibility(View.GONE);
						findViewById(R.id.mortage_totleprice).setVisibility(View.VISIBLE);
					}

					break;
				case R.id.mortgage_caculator_gongjijin:
					mViewFlipper.setDisplayedChild(1);
					laonType = 2;
					findViewById(R.id.shangdai_percent).setVisibility(View.GONE);
					mViewFlipper.setVisibility(View.GONE);
					findViewById(R.id.mortage_totleprice).setVisibility(View.VISIBLE);
					freshRateEdit();
					break;
				case R.id.mortgage_caculator_zonghe:
					mViewFlipper.setDisplayedChild(2);
					laonType = 3;
					findViewById(R.id.shangdai_percent).setVisibility(View.GONE);
					// Rates for both loan types (2 then 1) are fetched with the same title and
					// years and shown as labelled text, so showRateText no longer holds a bare
					// number.
					String gjjRateText="公积金利率:"+mCalculator.getInteres(lilvTitle, 2, years);
					String commerialText="商业贷款利率:"+mCalculator.getInteres(lilvTitle, 1, years);
					freshShowRateText(gjjRateText, commerialText);
					mViewFlipper.setVisibility(View.VISIBLE);
					findViewById(R.id.mortage_totleprice).setVisibility(View.GONE);
					findViewById(R.id.mortgage_caculator_way_parent).setVisibility(View.GONE);
					break;
				default:
					break;
				}
			} else if (group.getId() == R.id.mortgage_caculator_return_way) {
				switch (checkedId) {
				case R.id.mortgage_caculator_benjin:
					// Only stored here; confirmCalculatorWay and the composite path read it when
					// the user starts a calculation.
					repaymentType = 1;

					break;
				case R.id.mortgage_caculator_benxi:
					repaymentType = 2;
					break;

				default:
					break;
				}
			} else {
				switch (group.getId()) {
				}
			}
		}
	};

	OnItemSelectedListener onItemSelectedListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The spinner is identified by comparing against the stored fields, which is why
			// initView must have set them.
			if (parent.equals(spinnerPercent)) {
				// Key and value arrays share positions: the key array is displayed and the value
				// at the same index is parsed.
				percent = Integer.parseInt(ltvValueArray[position]);

			} else if (parent.equals(spinnerRatos)) {
				lilvTitle = interestRateKeyArray[position];
			} else if (parent.equals(spinnerYears)) {
				years = Integer.parseInt(mortgageYearValueArray[position]);
			}
			// Any spinner change refreshes the rate display, in the two-rate form for composite
			// and the single-rate form otherwise.
			if(mRadioGroup.getCheckedRadioButtonId()==R.id.mortgage_caculator_zonghe){
				String gjjRateText="公积金利率:"+mCalculator.getInteres(lilvTitle, 2, years);
				String commerialText="商业贷款利率:"+mCalculator.getInteres(lilvTitle, 1, years);
				freshShowRateText(gjjRateText, commerialText);
			}else{
				freshRateEdit();
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * 查找计算器view并设定输入框的提示信息
	 * 
	 * @param name
	 * @param group
	 * @param right
	 */
	EditText setEditTextView(String name, int group, String right) {
		EditText mEditText = null;
		try {
			// A missing row makes this throw; the exception is printed and null is returned
			// instead of an EditText.
			View layoutView = view.findViewById(group);
			TextView textView = (TextView) layoutView.findViewById(R.id.text_edit_text);
			TextView textView_right = (TextView) layoutView.findViewById(R.id.text_edit_text_right);
			mEditText = (EditText) layoutView.findViewById(R.id.text_edit_edit);
			textView.setText(name);
			textView_right.setText(right);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mEditText;
	}

	/**
	 * 设定spinner控件的名字
	 * 
	 * @param name
	 * @param group
	 */
	void setSpinnerTextView(String name, int group) {
		try {
			View layoutView = view.findViewById(group);
			TextView textView = (TextView) layoutView.findViewById(R.id.text_spinner_text);
			textView.setText(name);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * With isShowBackgroud false the row background becomes transparent before the label is set.
	 */
	void setSpinnerTextView(String name, int group, boolean isShowBackgroud) {
		try {
			View layoutView = view.findViewById(group);
			if (!isShowBackgroud) {
				layoutView.setBackgroundColor(Color.TRANSPARENT);
			}
			TextView textView = (TextView) layoutView.findViewById(R.id.text_spinner_text);
			textView.setText(name); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据用户选择的计算方式从页面上获取数据，交给Calculator计算, 将计算结果保存到bundle，并跳转至计算结果页面
	 */
	void confirmCalculatorWay() {
		// Composite results carry showBtnNum -1 and single-loan results a calculator title; either
		// is sent only when a Result exists.
		Intent intent = new Intent(this, ResultActivity.class);
		Bundle mBundle = new Bundle();
		Result mResult = null;
		// 组合 等额本金
		if (laonType == 3 && repaymentType == 1) {
			mBundle.putInt("showBtnNum", -1);
			mResult = calculatorCompostite();
		}
		// 组合 等额本息
		else if (laonType == 3 && repaymentType == 2) {
			mResult = calculatorCompostite();
			mBundle.putInt("showBtnNum", -1);
		}
		// 商业
		else if (laonType == 1) {
			mResult = calculatorSd();
			mBundle.putString("calculator", "房贷计算器");
		}
		// 公积金
		else if (laonType == 2) {
			mResult = calculatorGjj();
			mBundle.putString("calculator", "房贷计算器");
		}
		// A null result means an input was blank or not numeric, or the rate could not be parsed;
		// a toast has already been shown and no screen starts.
		if (mResult != null) {
			mBundle.putParcelable("result", mResult);
			mBundle.putInt("fromId", ResultActivity.FROM_DEFAULT);
			intent.putExtras(mBundle);
			startActivity(intent);
		}
	}

	/**
	 * 组合贷款计算
	 */
	Result calculatorCompostite() {
		Result mResult = null;
		// Fields are checked in order and the first invalid one stops the chain, so only one hint
		// toast appears.
		String SdLoan = getEditText(R.id.shangdai_totle, R.id.text_edit_edit, "请输入商业贷款总额");
		if (SdLoan != null) {
			String GjjLoan = getEditText(R.id.gongjijin_totol, R.id.text_edit_edit, "请输入公积金贷款总额");
			if (GjjLoan != null) {
				if (repaymentType == 1) {
					// Amounts are entered in 10,000-yuan units, so 30 becomes 300000. getEditText
					// lets only numbers through. This path uses lilvTitle and years, not the
					// displayed rate.
					mResult = mCalculator.getCompositeLoanResultBenjin(Double.parseDouble(SdLoan) * 10000, Double.parseDouble(GjjLoan) * 10000,
							years, lilvTitle);
				} else {
					mResult = mCalculator.getCompositeLoanResultBenxi(Double.parseDouble(SdLoan) * 10000, Double.parseDouble(GjjLoan) * 10000, years,
							lilvTitle);
				}
			}
		}
		return mResult;
	}

	/**
	 * 商贷计算
	 */
	Result calculatorSd() {
		Result mResult = null;
		// In price mode price and area go to calculator unchanged; in total mode the amount in
		// units of 10,000 becomes the price with area 1, so "30" becomes 300000.
		if (calculatorType == 0) {
			String sdPrice = getEditText(R.id.shangdai_price, R.id.text_edit_edit, "请输入单价");
			if (sdPrice != null) {
				String sdArea = getEditText(R.id.shangdai_area, R.id.text_edit_edit, "请输入面积");
				if (sdArea != null) {
					mResult = calculator(Double.parseDouble(sdPrice), Double.parseDouble(sdArea));
					if (mResult != null) {
						// Price mode keeps the entered unit price for the result, while total mode
						// sets an empty string.
						mResult.setHousePrice(sdPrice);
					}
				}
			}
		} else {
			String totlePrice = getEditText(R.id.mortage_totleprice, R.id.text_edit_edit, "请输入贷款总额");
			if (totlePrice != null) {
				mResult = calculator(Double.parseDouble(totlePrice) * 10000, 1);
				if (mResult != null) {
					mResult.setHousePrice("");
				}
			}
		}
		return mResult;
	}

	/**
	 * 公积金计算
	 */
	Result calculatorGjj() {
		// Same flow as calculatorSd, but it reads the fund rows for price and area.
		Result mResult = null;
		if (calculatorType == 0) {
			String gjjPrice = getEditText(R.id.gongjijin_price, R.id.text_edit_edit, "请输入单价");
			if (gjjPrice != null) {
				String gjjArea = getEditText(R.id.gongjijin_area, R.id.text_edit_edit, "请输入面积");
				if (gjjArea != null) {
					mResult = calculator(Double.parseDouble(gjjPrice), Double.parseDouble(gjjArea));
					if (mResult != null) {
						mResult.setHousePrice(gjjPrice);
					}
				}
			}
		} else {
			String totlePrice = getEditText(R.id.mortage_totleprice, R.id.text_edit_edit, "请输入贷款总额");
			if (totlePrice != null) {
				mResult = calculator(Double.parseDouble(totlePrice) * 10000, 1);
				if (mResult != null) {
					mResult.setHousePrice("");
				}
			}
		}
		return mResult;
	}

	/**
	 * 计算器
	 * 
	 * @param price
	 * @param area
	 * @return 计算结果，利率无法解析时返回null
	 */
	Result calculator(double price, double area) {
		// The rate comes from the displayed text, so an empty or non-numeric display shows a toast
		// and returns null before Calculator is called.
		Result mResult = null;
		double rate=0.0;
		try {
			rate=Double.parseDouble(showRateText.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(getApplicationContext(), "输入有误请重试", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return null;
		}
		// The selected percent is used only in price-and-area mode; total mode always passes 10.
		if (calculatorType == 0) {
			mResult = mCalculator.getCalculatorResult(rate, laonType, repaymentType, area, price, years, percent,lilvTitle);
		} else {
			mResult = mCalculator.getCalculatorResult(rate, laonType, repaymentType, area, price, years, 10,lilvTitle);
		}
		return mResult;
	}

	/**
	 * 获取输入框的内容
	 * 
	 * @param id
	 * @param edit_id
	 * @param info
	 * @return 输入内容，为空或不是数字时返回null
	 */
	String getEditText(int id, int edit_id, String info) {
		// Rows share R.id.text_edit_edit, so the field is found through its row id first. Blank
		// text, or text that is not a number (such as a lone "."), shows the hint toast and
		// yields null.
		EditText editText = (EditText) findViewById(id).findViewById(edit_id);
		String editTextString = editText.getText().toString();
		// The pattern accepts forms such as "12", "12." and ".5" and rejects signs, exponents and
		// separators such as "-1", "1e3" or "1,000"; the returned text is untrimmed, which
		// Double.parseDouble tolerates.
		if (!StringUitls.isNotBlank(editTextString) || !editTextString.trim().matches("\\d+\\.?\\d*|\\.\\d+")) {
			showToast(info);
			editText.setFocusable(true);
			editTextString = null;
		}
		return editTextString;
	}

	@Override
	public void onClick(View v) {
		// The right button records a click event before calculating; the help button opens
		// CalculatorHelp with formId 1.
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;
		case R.id.title_btn_right1: // 开始计算
			DataCollectionUtil.sendUMengData(this, "loan_calculator_click");
			confirmCalculatorWay();
			break;
		case R.id.title_btn_right2: // 计算器帮助
			Intent mIntent = new Intent(getApplicationContext(), CalculatorHelp.class);
			mIntent.putExtra("formId", 1);
			startActivity(mIntent);
			break;

		}
	}
}
