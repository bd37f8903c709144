/*
 * Carries the buyer's and seller's tax amounts from the calculator to the result screen as a
 * Serializable Intent extra, and init zeroes every field so the reused instance starts clean.
 */
package com.ralsanex.agent.calculator;

import java.io.Serializable;

public class TaxResult implements Serializable{
	public double consumersDeedtax = 0;//契税,评估价,
	public float consumersHandlingfee = 0f;//手续费
	public float consumersYinhuaTax = 0;//印花税
	public float consumersIncreaseTax = 0;//土地增值税
	public double sellerBusinessTax = 0;//营业税评估价
	public float sellerIncomeTax = 0;//所得税,评估价
	public void init(){
		consumersDeedtax = 0;//契税
		consumersHandlingfee = 0f;//手续费
		consumersYinhuaTax = 0;
		consumersIncreaseTax = 0;//土地增值税
		sellerBusinessTax = 0;//营业税
		sellerIncomeTax = 0;
	}
	
}
