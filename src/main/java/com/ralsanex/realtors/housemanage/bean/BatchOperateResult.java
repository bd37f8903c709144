package com.ralsanex.realtors.housemanage.bean;

/**
 * Result of a batch request. type names the operation, and statue is STATUE_SUCESSES or
 * STATUE_FAILD, starting as failed.
 */
public class BatchOperateResult {
	
	public static final int TYPE_REFRESH = 1;
	public static final int TYPE_DELETE = 2;
	public static final int TYPE_XIAJIA = 3;
	public static final int TYPE_SHANGJIA = 4;
	
	public static final int STATUE_SUCESSES = 1;
	public static final int STATUE_FAILD = -1;
	
	public int type = TYPE_DELETE;
	public int statue = STATUE_FAILD;
	public String failInfo = null;
	/** The house of a single-house request, as handed to pullData. */
	public AgentHouse house = null;
}
