/*
 * Holds key and value string lists for house style, order and price, plus one int index for each
 * of the three.
 */
package com.ralsanex.realtors.agent.secondhandhouse.bean;

import java.util.ArrayList;

public class HouseConditons
{
	public int priceIndex;
	public ArrayList<String> houseStyleKey = null;
	public ArrayList<String> houseStyleValue = null;
	public ArrayList<String> orderKey = null;
	public ArrayList<String> orderValue = null;
	public ArrayList<String> priceKey = null;
	public ArrayList<String> priceVale = null;
	public int orderIndex,styleIndex;
}
