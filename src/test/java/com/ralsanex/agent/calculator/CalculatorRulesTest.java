/*
 * Checks the rules behind the calculator screens one at a time: repayment figures for each loan
 * type and method, how the rate follows the loan years and rate table, the deed-tax and seller-tax
 * branches called directly on TaxCalculatorForOldHouse, and the messages that refuse blank or
 * non-numeric fields. Mortgage cases go through the screen and read the Result extra that the
 * calculate button puts in its intent. That extra holds plain two-decimal strings, not the
 * formatted text the result screen shows.
 */
package com.ralsanex.agent.calculator;

import static com.ralsanex.agent.calculator.CalculatorJobsTest.edit;
import static com.ralsanex.agent.calculator.CalculatorJobsTest.mortgage;
import static com.ralsanex.agent.calculator.CalculatorJobsTest.spinner;
import static com.ralsanex.agent.calculator.CalculatorJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralsanex.realtors.R;
import com.ralsanex.testsupport.Async;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The loan types, repayment ways, rate bands, tax branches and field checks the calculator jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorRulesTest {

	/** Taps calculate and gives the summary rows of the Result it passes on, as "key=value;". */
	static String calculate(Activity activity) {
		activity.findViewById(R.id.title_btn_right1).performClick();
		// The intent is read as it was sent, with no Parcel round trip.
		Intent next = shadowOf(activity).getNextStartedActivity();
		StringBuilder rows = new StringBuilder();
		for (ResultItme item : ((Result) next.getParcelableExtra("result")).getContener()) {
			rows.append(item.getKey()).append('=').append(item.getValue()).append(';');
		}
		return rows.toString();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** 100万, 20 years: commercial 6.55% by equal principal; housing fund 4.5% by equal instalment. */
	@Test
	public void singleLoans() throws Exception {
		MortgageCalculatorAcitivity activity = mortgage(null);
		edit(activity, R.id.mortage_totleprice).setText("100");
		// Equal principal: 1,000,000 / 240 = 4,166.67 of principal each month, plus first-month
		// interest of 1,000,000 × 0.0054583 = 5,458.33, gives 9,625.00. Interest then falls by
		// 4,166.67 × 0.0054583 = 22.74 a month, and the total interest is 5,458.33 × 241 / 2 =
		// 657,729.17.
		click(activity, R.id.mortgage_caculator_benjin);
		assertEquals("贷款总额=1000000.00;还款总额=1657729.17;支付利息=657729.17;贷款月数=240;首月还款=9625.00;每月递减=22.74;",
				calculate(activity));

		click(activity, R.id.mortgage_caculator_gongjijin);
		// The earlier click left equal principal selected, so the method is switched back to equal
		// instalment after the loan type changes the shown rate to 4.5.
		click(activity, R.id.mortgage_caculator_benxi);
		assertEquals("4.5", text(activity, R.id.mortage_text_showrates));
		assertEquals("贷款总额=1000000.00;还款总额=1518358.50;支付利息=518358.50;贷款月数=240;月均还款=6326.49;",
				calculate(activity));
	}

	/** 30万 commercial at 6.55% + 40万 housing fund at 4.5%, 20 years. */
	@Test
	public void combinedLoan() throws Exception {
		MortgageCalculatorAcitivity activity = mortgage(null);
		click(activity, R.id.mortgage_caculator_zonghe);
		assertEquals("公积金利率:4.5", text(activity, R.id.mortage_text_showrates));
		assertEquals("商业贷款利率:6.55", text(activity, R.id.mortage_text_showrates_1));
		edit(activity, R.id.shangdai_totle).setText("30");
		edit(activity, R.id.gongjijin_totol).setText("40");
		// Each part is worked at its own rate and the instalments are added: 300,000 at 6.55%
		// gives 2,245.56 and 400,000 at 4.5% gives 2,530.60, which makes 4,776.16.
		assertEquals("贷款总额=700000.00;还款总额=1146277.58;支付利息=446277.58;贷款月数=240;月均还款=4776.16;",
				calculate(activity));
		click(activity, R.id.mortgage_caculator_benjin);
		// The first month is 1,250 + 1,637.50 on the commercial part plus 1,666.67 + 1,500 on the
		// fund part, which gives 6,054.17; the monthly drop is 6.82 + 6.25 = 13.07.
		assertEquals("贷款总额=700000.00;还款总额=1078068.75;支付利息=378068.75;贷款月数=240;首月还款=6054.17;每月递减=13.07;",
				calculate(activity));
	}

	/** Commercial bands at their upper years (1, 3, 5) and just past them (6), housing fund up to 5 years, the 7折 table. */
	@Test
	public void rateFollowsYearsAndTable() throws Exception {
		MortgageCalculatorAcitivity activity = mortgage(null);
		int[] years = { 1, 3, 5, 6 };
		String[] expected = { "6.0", "6.15", "6.4", "6.55" };
		for (int i = 0; i < years.length; i++) {
			// Index 0 of the years spinner is 1 year, so years minus one selects each band; the
			// label changes through the spinner callback, hence the wait.
			spinner(activity, R.id.shangdai_years).setSelection(years[i] - 1);
			final String rate = expected[i];
			Async.until(() -> text(activity, R.id.mortage_text_showrates).equals(rate));
		}
		spinner(activity, R.id.shangdai_years).setSelection(4);
		Async.until(() -> text(activity, R.id.mortage_text_showrates).equals("6.4"));
		click(activity, R.id.mortgage_caculator_gongjijin);
		// With 5 years selected the housing fund rate is 4.0, below the 4.5 that 20 years gives.
		assertEquals("4.0", text(activity, R.id.mortage_text_showrates));
		click(activity, R.id.mortgage_caculator_shangdai);
		spinner(activity, R.id.shangdai_years).setSelection(19);
		spinner(activity, R.id.shangdai_rates).setSelection(0);
		// Index 19 is 20 years at 6.55, and table 0 takes 70% of that: 6.55 × 0.7 = 4.585.
		Async.until(() -> text(activity, R.id.mortage_text_showrates).equals("4.585"));
	}

	@Test
	public void deedTaxBands() {
		TaxCalculatorForOldHouse calculator = new TaxCalculatorForOldHouse();
		// With type 0 and the fifth argument true, 89 m² pays 1%, 90 m² 1.5% and 140 m² 3% of
		// 1,000,000; clearing that flag, or using type 1, puts even 89 m² at 3%.
		assertEquals(10000, calculator.CalculatorByTotle(89, 1000000, 0, false, true, false).consumersDeedtax, 0.01);
		assertEquals(15000, calculator.CalculatorByTotle(90, 1000000, 0, false, true, false).consumersDeedtax, 0.01);
		assertEquals(30000, calculator.CalculatorByTotle(140, 1000000, 0, false, true, false).consumersDeedtax, 0.01);
		assertEquals(30000, calculator.CalculatorByTotle(89, 1000000, 0, false, false, false).consumersDeedtax, 0.01);
		assertEquals(30000, calculator.CalculatorByTotle(89, 1000000, 1, false, true, false).consumersDeedtax, 0.01);
		// The type 1 fee here works out as 89 × 2.5 = 222.5, so it follows the area.
		assertEquals(222.5, calculator.CalculatorByTotle(89, 1000000, 1, false, true, false).consumersHandlingfee, 0.01);
	}

	/** 100万 sold, 60万 paid: which seller taxes 满五年 and 家庭唯一 waive, by total and by difference. */
	@Test
	public void sellerTaxExemptions() {
		TaxCalculatorForOldHouse calculator = new TaxCalculatorForOldHouse();
		TaxResult r = calculator.CalculatorByTotle(100, 1000000, 0, true, false, true);
		// Type 0 with the fourth and sixth flags set owes no seller tax; clearing the sixth brings
		// back income tax at 1% of the 1,000,000 total.
		assertEquals(0, r.sellerBusinessTax + r.sellerIncomeTax, 0.01);
		r = calculator.CalculatorByTotle(100, 1000000, 0, true, false, false);
		assertEquals(0, r.sellerBusinessTax, 0.01);
		assertEquals(10000, r.sellerIncomeTax, 0.01);
		r = calculator.CalculatorByDifference(100, 1000000, 600000, 0, true, false, true);
		assertEquals(0, r.sellerIncomeTax, 0.01);
		r = calculator.CalculatorByTotle(100, 1000000, 1, true, false, true);
		assertEquals(56000, r.sellerBusinessTax, 0.01);
		assertEquals(0, r.sellerIncomeTax, 0.01);
		r = calculator.CalculatorByDifference(100, 1000000, 600000, 1, true, false, false);
		// Type 1 by difference charges business tax on the 400,000 gain, 400,000 × 5.6% = 22,400,
		// while with the fourth flag cleared it falls on the full price as 56,000.
		assertEquals(22400, r.sellerBusinessTax, 0.01);
		assertEquals(10000, r.sellerIncomeTax, 0.01);
		r = calculator.CalculatorByDifference(100, 1000000, 600000, 1, false, false, true);
		assertEquals(56000, r.sellerBusinessTax, 0.01);
		assertEquals(10000, r.sellerIncomeTax, 0.01);
	}

	static void assertRefused(Activity activity, String toast) {
		click(activity, R.id.title_btn_right1);
		// Only the latest toast is compared, so each refusal in a sequence must raise its own
		// message.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void blankMortgageFields() throws Exception {
		MortgageCalculatorAcitivity activity = mortgage(null);
		assertRefused(activity, "请输入贷款总额");
		click(activity, R.id.mortgage_caculator_zonghe);
		// After switching to the combined loan, the commercial amount is checked before the
		// housing fund amount.
		assertRefused(activity, "请输入商业贷款总额");
		edit(activity, R.id.shangdai_totle).setText("30");
		assertRefused(activity, "请输入公积金贷款总额");
	}

	/** A lone decimal point is refused like a blank. */
	@Test
	public void nonNumberMortgageFields() throws Exception {
		MortgageCalculatorAcitivity activity = mortgage(null);
		edit(activity, R.id.mortage_totleprice).setText(".");
		assertRefused(activity, "请输入贷款总额");
		click(activity, R.id.mortgage_caculator_zonghe);
		edit(activity, R.id.shangdai_totle).setText(".");
		assertRefused(activity, "请输入商业贷款总额");
	}

	@Test
	public void nonNumberTaxFields() throws Exception {
		TaxCalculatorActivity activity = Robolectric.buildActivity(TaxCalculatorActivity.class).setup().get();
		edit(activity, R.id.tax_second_are).setText(".");
		edit(activity, R.id.tax_second_price).setText("300");
		// The area is checked before the price, so a bad area is reported even when the price is
		// valid.
		assertRefused(activity, "请输入房屋面积");
		edit(activity, R.id.tax_second_are).setText("100");
		edit(activity, R.id.tax_second_price).setText(".");
		assertRefused(activity, "请输入房屋总价");
		edit(activity, R.id.tax_second_price).setText("300");
		spinner(activity, R.id.tax_secont_taxtype).setSelection(1);
		Async.until(() -> activity.findViewById(R.id.tax_second_oldprice).getVisibility() == View.VISIBLE);
		edit(activity, R.id.tax_second_oldprice).setText(".");
		assertRefused(activity, "请输入房屋原价");
	}

	@Test
	public void blankTaxFields() throws Exception {
		TaxCalculatorActivity activity = Robolectric.buildActivity(TaxCalculatorActivity.class).setup().get();
		assertRefused(activity, "请输入房屋面积");
		edit(activity, R.id.tax_second_are).setText("100");
		assertRefused(activity, "请输入房屋总价");
		edit(activity, R.id.tax_second_price).setText("300");
		spinner(activity, R.id.tax_secont_taxtype).setSelection(1);
		Async.until(() -> activity.findViewById(R.id.tax_second_oldprice).getVisibility() == View.VISIBLE);
		assertRefused(activity, "请输入房屋原价");
	}
}
