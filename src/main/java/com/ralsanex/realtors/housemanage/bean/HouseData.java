/*
 * A plain holder of string fields in num and shengyu pairs, all null by default.
 */
package com.ralsanex.realtors.housemanage.bean;

public class HouseData {
	public String shangjia_num=null;
	public String shangjia_shengyu=null;
	public String xintui_num=null;
	public String xintui_shengyu=null;
	public String ji_num=null;
	public String ji_shengyu=null;
	public String shua_num=null;
	public String shuaxin_shengyu=null;
}
