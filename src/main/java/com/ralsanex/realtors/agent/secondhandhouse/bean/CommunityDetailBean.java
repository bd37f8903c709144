/*
 * Holds one community's detail: mostly string fields, a subway flag, x/y coordinates that stay 0.0
 * unless read, and lists of agents and houses that start empty.
 */
package com.ralsanex.realtors.agent.secondhandhouse.bean;

import java.util.ArrayList;

public class CommunityDetailBean
{
	public String title = null;
	public String avgPrice = null;
    public String district = null;
	public String block = null;
	public String address = null;
	public String houseCount = null;
	public String zhiyePrice = null;
	public String rentPrice = null;//租房价格
	public int subwayType;
	public double x,y;
	public ArrayList<Agent> agents = new ArrayList<Agent>();

	public ArrayList<SecondHouse> houses = new ArrayList<SecondHouse>();
}
