package com.ralsanex.agent.calculator;

/**
 * Rates for one label: loan* fields by commercial loan term, fund* fields by housing fund term.
 */
public class Interes {
	String lable=null;
	double loan1=0;//1年以内
	double loan1_3=0;//1至3年
	double loan3_5=0;//3至5年
	double loan5_30=0;//5至30年
	double fund1_5=0;//公积金1至5年的利率
	double fund5_30=0;//公积金5年至30年的利率
}
