/*
 * Computes the taxes and fees on the sale of an existing home from its area, price, property type
 * and three ownership flags. Each result is worked out either on the full price or, for some
 * parts, on the gap between the price and the previous price. Each of the two public entry points
 * dispatches on type to one of four private calculators, and type 2 or any other value gets null.
 * Every calculator resets and fills the single TaxResult held in the field, so each call returns
 * that same instance and overwrites what an earlier call returned.
 */
package com.ralsanex.agent.calculator;

public class TaxCalculatorForOldHouse {
	public final static int ORDINARY_HOUSE = 0;// 普通住宅
	public final static int UNORDINARY_HOUSE = 1;// 非普通住宅
	public final static int UNCIVIL_HOUSE = 2;// 商业住宅
	private final float INCOMETAXRATES = 0.01F;// 核定税率
	/**
	 * This object is shared across calls, so a caller that keeps an earlier result must copy it
	 * before calling again.
	 */
	TaxResult result;

	public TaxCalculatorForOldHouse() {
		result = new TaxResult();
	}

	public TaxResult CalculatorByTotle(float are, double price,
			int type, boolean isFull5Years, boolean isFirstHouse,
			boolean isOnlyHouse) {
		if (type == ORDINARY_HOUSE) {
			return calclatorOrdinaryHouseByTotle(are, price, isFull5Years,
					isFirstHouse, isOnlyHouse);
		} else if (type == UNORDINARY_HOUSE) {
			return calclatorUnOrdinaryHouseByTotle(are, price, isFull5Years,
					isFirstHouse, isOnlyHouse);
		}
		return null;
	}

	public TaxResult CalculatorByDifference(float are, double price,  int oldPrice,
			int type, boolean isFull5Years, boolean isFirstHouse,
			boolean isOnlyHouse) {
		if (type == ORDINARY_HOUSE) {
			return calclatorOrdinaryHouseByDiffence(are, price,oldPrice,
					isFull5Years, isFirstHouse, isOnlyHouse);
		} else if (type == UNORDINARY_HOUSE) {
			return calclatorUnOrdinaryHouseByDiffence(are, price,oldPrice,
					isFull5Years, isFirstHouse, isOnlyHouse);
		}
		return null;
	}

	/**
	 * 非普通住宅：契税 计税价格*3%，营业税 计税价格*5.6%，
	 * 非满五唯一按计税价格*1%征收个人所得税，手续费 面积*2.5
	 */
	private TaxResult calclatorUnOrdinaryHouseByTotle(float are, double price,
			boolean isFull5Years, boolean isFirstHouse, boolean isOnlyHouse) {
		result.init();
		result.consumersDeedtax = price * 0.03f;
		result.sellerBusinessTax = (float) (price * 0.056);
		// Income tax is added at 1% of price unless the house is both the seller's only house and
		// held five full years; the += starts from the zero that init set.
		if (!isOnlyHouse) {
			result.sellerIncomeTax += price * INCOMETAXRATES;
		} else if (!isFull5Years) {
			result.sellerIncomeTax += price * INCOMETAXRATES;
		}
		// The handling fee is 2.5 per square metre, e.g. 100 m² gives 250.
		result.consumersHandlingfee = are * 2.5f;
		return result;
	}

	/**
	 * 非普通住宅：契税 计税价格*3%，营业税 5.6%（满五年按差额征收），
	 * 非满五唯一按计税价格*1%征收个人所得税，手续费 面积*2.5
	 */
	private TaxResult calclatorUnOrdinaryHouseByDiffence(float are, double price,int oldPrice,
			boolean isFull5Years, boolean isFirstHouse, boolean isOnlyHouse) {
		result.init();
		result.consumersDeedtax = price * 0.03f;
		if (isFull5Years) {
			// From five full years on, the 5.6% applies to the absolute gap, e.g. price 1,000,000
			// and oldPrice 800,000 give 200,000 × 0.056 = 11,200.
			result.sellerBusinessTax = Math.abs(price-oldPrice) * 0.056f;
		} else {
			result.sellerBusinessTax = price * 0.056f;
		}
		if (!isOnlyHouse) {
			result.sellerIncomeTax += price * INCOMETAXRATES;
		} else if (!isFull5Years) {
			result.sellerIncomeTax += price * INCOMETAXRATES;
		}
		result.consumersHandlingfee = are * 2.5f;
		return result;
	}

	/**
	 * 普通住宅：首套按面积计算契税，否则计税价格*3%；满五年免征营业税，否则计税价格*5.6%；
	 * 非满五唯一按计税价格*1%征收个人所得税，手续费 面积*2.5
	 */
	private TaxResult calclatorOrdinaryHouseByTotle(float are, double price,
			boolean isFull5Years, boolean isFirstHouse, boolean isOnlyHouse) {
		result.init();
		if (isFirstHouse) {
			result.consumersDeedtax = calculatorDeedtaxByAre(are, price);
		} else {
			result.consumersDeedtax = price * 0.03f;
		}
		if (isFull5Years) {
			result.sellerBusinessTax = 0;// 限免，不征收营业税
		} else {
			result.sellerBusinessTax = (float) (price * 0.056);
		}
		if (!isOnlyHouse || !isFull5Years) {
			result.sellerIncomeTax += price * INCOMETAXRATES;
		}
		result.consumersHandlingfee = are * 2.5f;
		return result;
	}

	/**
	 * 普通住宅：首套按面积计算契税，否则计税价格*3%；满五年免征营业税，否则计税价格*5.6%；
	 * 非满五唯一按差额*20%征收个人所得税，手续费 面积*2.5
	 */
	private TaxResult calclatorOrdinaryHouseByDiffence(float are, double price,
			int oldprice, boolean isFull5Years, boolean isFirstHouse,
			boolean isOnlyHouse) {
		result.init();
		if (isFirstHouse) {
			result.consumersDeedtax = calculatorDeedtaxByAre(are, price);
		} else {
			result.consumersDeedtax = price * 0.03f;
		}
		if (isFull5Years) {
			result.sellerBusinessTax = 0;// 限免，不征收营业税
		} else {
			result.sellerBusinessTax = (float) (price * 0.056);// 计税价格*5.6%征收营业税
		}
		if (!isOnlyHouse) {
			// This is 20% of the absolute gap, e.g. 1,000,000 against 800,000 gives 40,000; it is
			// skipped only for an only house held five full years.
			result.sellerIncomeTax += Math.abs(price - oldprice) * 2 / 10f;
		} else if (!isFull5Years) {
			result.sellerIncomeTax += Math.abs(price - oldprice) * 2 / 10f;
		}
		result.consumersHandlingfee = are * 2.5f;
		return result;
	}

	/**
	 * Tiered deed tax for a first home: under 90 m² pays 1%, from 90 up to but not including 140
	 * pays 1.5%, and 140 and above pays 3%; e.g. 100 m² at 1,000,000 gives 15,000.
	 */
	private float calculatorDeedtaxByAre(float are, double price) {
		float result = 0F;
		if (are < 90) {
			result = (float) (price * 0.01);
		} else if (are >= 90 && are < 140) {
			result = (float) (price * 0.015);
		} else {
			result = (float) (price * 0.03);
		}
		return result;
	}
}
