/*
 * Holds a set operation's status, with success and failure constants, and an optional reason.
 */
package com.ralsanex.agent.message.bean;

/**
 * 设置数据bean
 * 
 */
public class SetResult {
	public static final int STATUE_SUCESSED = 1;
	public static final int STATUE_FAILD = -1;

	public int status;
	public String reason = null;
}
