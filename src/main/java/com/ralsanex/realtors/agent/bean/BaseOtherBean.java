/*
 * Generic wrapper that holds a single entry payload of type T and has no accessors.
 */
package com.ralsanex.realtors.agent.bean;

public class BaseOtherBean<T> {
	private T entry;
}
