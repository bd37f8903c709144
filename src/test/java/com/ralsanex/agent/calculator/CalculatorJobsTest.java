/*
 * Runs each calculator screen end to end: the chooser, the mortgage form feeding a result screen,
 * the second-hand tax form feeding a tax result, the help pages and the rate-table download.
 * Static helpers build screens, reach the input inside a form row, tap buttons and read shown text
 * back, and CalculatorRulesTest imports them too. Expected strings are figures worked by hand in
 * the shown format, so any change in rounding or number formatting fails a string match.
 */
package com.ralsanex.agent.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.secondhandhouse.SecondHandHouseActivity;
import com.ralsanex.testsupport.Async;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One test a calculator job, with figures worked by hand. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorJobsTest {

	/**
	 * Runs the activity through create, start and resume with the given intent; a null intent
	 * opens the screen bare.
	 */
	static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The mortgage screen once its spinners have reported their first selection (the rate is shown). */
	static MortgageCalculatorAcitivity mortgage(Intent intent) throws Exception {
		final MortgageCalculatorAcitivity activity = open(MortgageCalculatorAcitivity.class, intent);
		// The rate label is filled only when the spinners report their first selection, which
		// happens after setup returns, so callers wait here before reading or changing the form.
		Async.until(() -> ((TextView) activity.findViewById(R.id.mortage_text_showrates)).getText().length() > 0);
		return activity;
	}

	static EditText edit(Activity activity, int row) {
		// Every form row holds its input under the same id, so the row is found by its own id
		// first and the input inside it second.
		return (EditText) activity.findViewById(row).findViewById(R.id.text_edit_edit);
	}

	static Spinner spinner(Activity activity, int row) {
		return (Spinner) activity.findViewById(row).findViewById(R.id.text_spinner_edit);
	}

	/** Taps a title button and returns the intent of the screen it started, passed through a Parcel as the system does. */
	static Intent tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		// A null result lets callers tell that the tap started nothing.
		if (next == null) {
			return null;
		}
		// Writing the intent to a Parcel and reading it back makes an extra that cannot be
		// parcelled fail here, as it would between processes, and gives the next screen a copy
		// rather than the sender's objects.
		Parcel parcel = Parcel.obtain();
		next.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	/** The rows of a LinearLayout of display_item views, as "key: value". */
	static String rows(View list) {
		StringBuilder text = new StringBuilder();
		LinearLayout layout = (LinearLayout) list;
		for (int i = 0; i < layout.getChildCount(); i++) {
			View row = layout.getChildAt(i);
			// Title and value are joined with nothing between them, so any separator in the
			// expected text comes from the shown texts themselves.
			text.append(((TextView) row.findViewById(R.id.display_item_title)).getText())
					.append(((TextView) row.findViewById(R.id.display_item_value)).getText()).append('\n');
		}
		return text.toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void chooserOpensBothCalculators() throws Exception {
		CalculatorSelecteActivity chooser = open(CalculatorSelecteActivity.class, null);
		assertEquals(MortgageCalculatorAcitivity.class.getName(), tap(chooser, R.id.calcultorselceted_dai).getComponent().getClassName());
		assertEquals(TaxCalculatorActivity.class.getName(), tap(chooser, R.id.calcultorselceted_tax).getComponent().getClassName());
	}

	/** From a house detail: 100万 over the default 20 years at the default 6.55%, by equal instalment. */
	@Test
	public void mortgageFromHouseDetailShowsInstalmentAndDetail() throws Exception {
		// The value extra is the price in 万, so "100" is 1,000,000 yuan, as the first result row
		// shows.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MortgageCalculatorAcitivity.class).putExtra("value", "100");
		MortgageCalculatorAcitivity activity = mortgage(intent);
		assertEquals("100", edit(activity, R.id.mortage_totleprice).getText().toString());
		assertEquals("6.55", text(activity, R.id.mortage_text_showrates));

		Intent next = tap(activity, R.id.title_btn_right1);
		assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
		ResultActivity result = open(ResultActivity.class, next);
		// Equal instalment at a monthly rate of 6.55% / 12 = 0.0054583 over 240 months gives
		// 7,485.2 a month; 240 payments come to 1,796,447.27, which leaves 796,447.27 of interest
		// after the 1,000,000 principal.
		assertEquals("贷款总额:1,000,000元\n还款总额:1,796,447.27元\n支付利息:796,447.27元\n贷款月数:240月\n月均还款:7,485.2元\n",
				rows(result.findViewById(R.id.result_display_listview)));

		result.findViewById(R.id.result_display_btn_detail).performClick();
		View detail = result.findViewById(R.id.result_detail_listview);
		assertEquals(View.VISIBLE, detail.getVisibility());
		// The detail list has one row per month, so 20 years gives 240 rows, and the first row is
		// that same instalment.
		assertEquals(240, ((LinearLayout) detail).getChildCount());
		assertTrue(rows(detail).startsWith("第1月:7,485.2元\n"));
	}

	/**
	 * 300万, 100 m², by difference from an original 120.5万, ordinary house, first purchase: deed tax 1.5% = 45,000,
	 * fee 250, business tax 5.6% = 168,000, income tax 20% of 179.5万 = 359,000.
	 */
	@Test
	public void taxByDifferenceWithDecimalOriginalPrice() throws Exception {
		TaxCalculatorActivity activity = open(TaxCalculatorActivity.class, null);
		edit(activity, R.id.tax_second_are).setText("100");
		edit(activity, R.id.tax_second_price).setText("300");
		// Selection 1 switches to taxing the difference; the original-price field appears only
		// after the spinner's callback runs, hence the wait before typing into it.
		spinner(activity, R.id.tax_secont_taxtype).setSelection(1);
		Async.until(() -> activity.findViewById(R.id.tax_second_oldprice).getVisibility() == View.VISIBLE);
		edit(activity, R.id.tax_second_oldprice).setText("120.5");
		((CheckBox) activity.findViewById(R.id.tax_checkbox_isfirstimebuy)).setChecked(true);

		Intent next = tap(activity, R.id.title_btn_right1);
		TaxResultActivity result = open(TaxResultActivity.class, next);
		// The buyer pays 45,000 deed tax plus the 250 fee, 45,250 in all; the seller pays 168,000
		// + 359,000 = 527,000.
		assertEquals("45,000元", text(result, R.id.tax_resuilt_deedtax));
		assertEquals("250元", text(result, R.id.tax_resuilt_handingfee));
		assertEquals("45,250元", text(result, R.id.tax_resuilt_consumers_totle));
		assertEquals("168,000元", text(result, R.id.tax_resuilt_businesstax));
		assertEquals("359,000元", text(result, R.id.tax_resuilt_incometax));
		assertEquals("527,000元", text(result, R.id.tax_resuilt_sellortotle));
	}

	@Test
	public void taxResultRecommendsSecondHandHouses() throws Exception {
		// The tax result opens here with no intent, so its recommend button must work without any
		// calculated figures.
		Intent next = tap(open(TaxResultActivity.class, null), R.id.tax_result_recomand);
		assertEquals(SecondHandHouseActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void helpPagesOfBothCalculators() throws Exception {
		Intent mortgageHelp = tap(mortgage(null), R.id.title_btn_right2);
		// The help request names its calculator through formId, and the mortgage form sends 1.
		assertEquals(1, mortgageHelp.getIntExtra("formId", -1));
		CalculatorHelp help = open(CalculatorHelp.class, mortgageHelp);
		assertEquals("帮助", text(help, R.id.title_textview));
		assertTrue(helpText(help).contains("等额本息"));

		Intent taxHelp = tap(open(TaxCalculatorActivity.class, null), R.id.title_btn_right2);
		assertTrue(helpText(open(CalculatorHelp.class, taxHelp)).contains("契税"));
	}

	static String helpText(Activity help) {
		// The help text is the first child of the first page inside main_content_view.
		View page = ((android.view.ViewGroup) help.findViewById(R.id.main_content_view)).getChildAt(0);
		return ((TextView) ((android.view.ViewGroup) page).getChildAt(0)).getText().toString();
	}

	/** Opening the calculator fetches the newest tables (stamp 20151024, 5年以上 4.90%); the next opening uses them. */
	@Test
	public void rateTablesUpdateFromServer() throws Exception {
		mortgage(null);
		// The download finishes in the background, so the test waits until the stamp stored under
		// data matches the server's before it opens the screen again.
		Async.until(() -> RuntimeEnvironment.getApplication().getSharedPreferences("leju", 0).getInt("data", 0) == 20151024);
		MortgageCalculatorAcitivity again = mortgage(null);
		assertEquals("4.9", text(again, R.id.mortage_text_showrates));
		spinner(again, R.id.shangdai_rates).setSelection(0);
		// Table 0 takes 70% of the base rate: 4.9 × 0.7 = 3.43.
		Async.until(() -> text(again, R.id.mortage_text_showrates).equals("3.43"));
	}
}
