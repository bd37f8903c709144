/*
 * Carries one house operation's outcome: type, set or cancel, status, failure text and house.
 * Status starts failed, and operationType starts at -1, which matches neither constant.
 */
package com.ralsanex.realtors.housemanage.bean;

public class OperationResult {
	
	public static final int STATUE_SUCESSES = 1;
	public static final int STATUE_FAILD = -1;
	
	public static final int TYPE_JITUI = 1;
	public static final int TYPE_XINTUI = 2;
	public static final int TYPE_RENZHENG = 3;
	
	public static final int OPERATIONTYPE_SET = 1;

	public static final int OPERATIONTYPE_CANCEL = 2;
	
	public int type = TYPE_JITUI;
	public int statue = STATUE_FAILD;
	public int operationType = -1;
	public String faildInfo;
	public AgentHouse house = null;
}
