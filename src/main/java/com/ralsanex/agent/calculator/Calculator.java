/*
 * Keeps a list of rate tables, each a label with commercial rates for four term bands and housing
 * fund rates for two, and turns a loan into monthly payments plus summary rows of a Result.
 * getInstance reloads the list on every call, getInteres picks a rate by label, loan type and
 * years, months builds the schedule and addRepayment writes the detail rows and totals. The single
 * instance, its context and its list are shared by every caller.
 */
package com.ralsanex.agent.calculator;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 房贷计算: the rate tables and the repayment of a commercial, housing fund or combined loan, by
 * 等额本金 (equal principal) or 等额本息 (equal instalment). Rates are percent per year.
 * The tables come from the JSON InterestsManager keeps:
 * {"latest":yyyymmdd,"entry":[{"lable","loan1","loan1_3","loan3_5","loan5_30","fund1_5","fund5_30"},…]},
 * else from the benchmark in force on its default stamp 20130116.
 */
public class Calculator {
	/** 基准利率 from 2012-07-06: loan1, loan1_3, loan3_5, loan5_30, fund1_5, fund5_30 */
	static final double[] BENCHMARK = { 6.00, 6.15, 6.40, 6.55, 4.00, 4.50 };
	/** Index 1 is the default table (the rate spinner selects position 1). */
	static final String[] LABLES = { "基准利率7折", "基准利率", "基准利率8.5折", "基准利率1.1倍" };
	/** Multiples of the benchmark for each label: commercial, housing fund. */
	static final double[][] TIMES = { { 0.7, 1 }, { 1, 1 }, { 0.85, 1 }, { 1.1, 1.1 } };

	/**
	 * Each getInstance call replaces this instance's context and reloads its tables.
	 */
	private static Calculator instance = null;
	Context mContext = null;
	/**
	 * After loadInterests it always holds at least two tables, which getInteres relies on for its
	 * default at index 1.
	 */
	ArrayList<Interes> interests = new ArrayList<Interes>();

	private Calculator() {
	}

	/**
	 * Reads the kept tables and asks the server for newer ones; tables that arrive are used from
	 * the next call on.
	 */
	public static Calculator getInstance(Context ctx) {
		if (instance == null) {
			instance = new Calculator();
		}
		instance.mContext = ctx;
		InterestsManager manager = new InterestsManager(ctx);
		instance.loadInterests(manager.getJsonString());
		manager.startUpdate();
		return instance;
	}

	void loadInterests(String json) {
		interests.clear();
		if (json != null) {
			try {
				JSONArray entry = new JSONObject(json).getJSONArray("entry");
				for (int i = 0; i < entry.length(); i++) {
					JSONObject table = entry.getJSONObject(i);
					Interes mInteres = new Interes();
					mInteres.lable = table.getString("lable");
					mInteres.loan1 = table.getDouble("loan1");
					mInteres.loan1_3 = table.getDouble("loan1_3");
					mInteres.loan3_5 = table.getDouble("loan3_5");
					mInteres.loan5_30 = table.getDouble("loan5_30");
					mInteres.fund1_5 = table.getDouble("fund1_5");
					mInteres.fund5_30 = table.getDouble("fund5_30");
					interests.add(mInteres);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Any parse error discards the tables already read, so a half-read list is never
				// used.
				interests.clear();
			}
		}
		// The screen needs at least two tables.
		if (interests.size() < 2) {
			interests.clear();
			for (int i = 0; i < LABLES.length; i++) {
				Interes mInteres = new Interes();
				mInteres.lable = LABLES[i];
				// Defaults are benchmark times multiplier: for 基准利率7折 loan5_30 is 6.55 * 0.7 =
				// 4.585 while the fund rates keep the benchmark; 1.1倍 raises both, fund5_30 to
				// 4.95.
				mInteres.loan1 = BENCHMARK[0] * TIMES[i][0];
				mInteres.loan1_3 = BENCHMARK[1] * TIMES[i][0];
				mInteres.loan3_5 = BENCHMARK[2] * TIMES[i][0];
				mInteres.loan5_30 = BENCHMARK[3] * TIMES[i][0];
				mInteres.fund1_5 = BENCHMARK[4] * TIMES[i][1];
				mInteres.fund5_30 = BENCHMARK[5] * TIMES[i][1];
				interests.add(mInteres);
			}
		}
	}

	public String[] getKeys() {
		String[] keys = new String[interests.size()];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = interests.get(i).lable;
		}
		return keys;
	}

	/**
	 * Annual rate in percent of the table called label (the default table when label is null or
	 * unknown): loanType 2 housing fund, otherwise commercial; bands by years as in Interes.
	 */
	public double getInteres(String label, int loanType, int years) {
		// Starts from the default table; if several labels match, the last one wins.
		Interes mInteres = interests.get(1);
		for (Interes item : interests) {
			if (item.lable.equals(label)) {
				mInteres = item;
			}
		}
		double rate;
		if (loanType == 2) {
			// Housing fund up to 5 years uses fund1_5, longer fund5_30; commercial 1 year uses
			// loan1, 2 to 3 loan1_3, 4 to 5 loan3_5, over 5 loan5_30.
			rate = years <= 5 ? mInteres.fund1_5 : mInteres.fund5_30;
		} else if (years <= 1) {
			rate = mInteres.loan1;
		} else if (years <= 3) {
			rate = mInteres.loan1_3;
		} else if (years <= 5) {
			rate = mInteres.loan3_5;
		} else {
			rate = mInteres.loan5_30;
		}
		// Rounds to four decimals, so a product such as 5.56749999… shows as 5.5675.
		return Math.round(rate * 10000) / 10000.0;
	}

	/**
	 * One loan at rate: the house costs price*area, percent (in 成, 10 = all) of it is lent.
	 * repaymentType 1 等额本金, 2 等额本息.
	 */
	public Result getCalculatorResult(double rate, int loanType, int repaymentType, double area, double price, int years, int percent, String label) {
		double houseTotal = price * area;
		// percent counts tenths: price 20000, area 100 and percent 7 give a house total of
		// 2,000,000 and a loan of 1,400,000, leaving 600,000 down; at 10 the two house rows are
		// left out.
		double loan = houseTotal * percent / 10;
		Result mResult = new Result(mContext);
		if (percent < 10) {
			mResult.addItem(new ResultItme("房款总额", money(houseTotal), "元"));
			mResult.addItem(new ResultItme("首期付款", money(houseTotal - loan), "元"));
		}
		double monthlyRate = rate / 100 / 12;
		// The last argument is the equal-principal monthly drop, one month's principal times the
		// monthly rate: 1,200,000 over 20 years at 6.55 gives 5000 * 0.0655 / 12 ≈ 27.29.
		addRepayment(mResult, loan, months(loan, monthlyRate, years, repaymentType), repaymentType, loan / (years * 12) * monthlyRate);
		return mResult;
	}

	/** 组合贷款, 等额本金: the commercial and housing fund parts at their own rates, summed month by month. */
	public Result getCompositeLoanResultBenjin(double sdLoan, double gjjLoan, int years, String label) {
		return getCompositeLoanResult(sdLoan, gjjLoan, years, label, 1);
	}

	/** 组合贷款, 等额本息. */
	public Result getCompositeLoanResultBenxi(double sdLoan, double gjjLoan, int years, String label) {
		return getCompositeLoanResult(sdLoan, gjjLoan, years, label, 2);
	}

	Result getCompositeLoanResult(double sdLoan, double gjjLoan, int years, String label, int repaymentType) {
		double sdRate = getInteres(label, 1, years) / 100 / 12;
		double gjjRate = getInteres(label, 2, years) / 100 / 12;
		double[] sdMonths = months(sdLoan, sdRate, years, repaymentType);
		double[] gjjMonths = months(gjjLoan, gjjRate, years, repaymentType);
		// Both schedules have years * 12 entries, so they add month by month.
		for (int k = 0; k < sdMonths.length; k++) {
			sdMonths[k] += gjjMonths[k];
		}
		Result mResult = new Result(mContext);
		addRepayment(mResult, sdLoan + gjjLoan, sdMonths, repaymentType,
				(sdLoan * sdRate + gjjLoan * gjjRate) / (years * 12));
		return mResult;
	}

	/** The payment of each month at monthlyRate. */
	double[] months(double loan, double monthlyRate, int years, int repaymentType) {
		int n = years * 12;
		double[] months = new double[n];
		double pow = Math.pow(1 + monthlyRate, n);
		for (int k = 0; k < n; k++) {
			if (repaymentType == 1) {
				// Equal principal: loan / n plus interest on what is still owed before month k;
				// 1,200,000 over 240 months at 6.55 starts at 5000 + 6550 = 11550.
				months[k] = loan / n + (loan - k * loan / n) * monthlyRate;
			} else {
				// Equal instalment: every month pays loan * r * (1+r)^n / ((1+r)^n − 1), the same
				// amount throughout.
				months[k] = loan * monthlyRate * pow / (pow - 1);
			}
		}
		return months;
	}

	void addRepayment(Result mResult, double loan, double[] months, int repaymentType, double decrease) {
		double total = 0;
		for (int k = 0; k < months.length; k++) {
			total += months[k];
			// One detail row per month, numbered from 1, goes to getDetails; the summary rows
			// follow.
			mResult.getDetails().add(new ResultItme("第" + (k + 1) + "月", money(months[k]), "元"));
		}
		mResult.addItem(new ResultItme("贷款总额", money(loan), "元"));
		mResult.addItem(new ResultItme("还款总额", money(total), "元"));
		mResult.addItem(new ResultItme("支付利息", money(total - loan), "元"));
		mResult.addItem(new ResultItme("贷款月数", String.valueOf(months.length), "月"));
		if (repaymentType == 1) {
			mResult.addItem(new ResultItme("首月还款", money(months[0]), "元"));
			mResult.addItem(new ResultItme("每月递减", money(decrease), "元"));
		} else {
			// With equal instalments all months are equal, so the first one stands for the
			// average.
			mResult.addItem(new ResultItme("月均还款", money(months[0]), "元"));
		}
	}

	static String money(double value) {
		// Locale.US keeps the decimal point a dot on any device locale; two decimals, no grouping.
		return String.format(Locale.US, "%.2f", value);
	}
}
