/*
 * Holds one HouseData and four string arrays, all unset by default.
 */
package com.ralsanex.realtors.housemanage.bean;

public class HouseManagerData {
	public HouseData mData = null;
	public String orderKey [] ;
	public String orderValue [];
	public String typeKey [] ;
	public String typeValue []; 
}
