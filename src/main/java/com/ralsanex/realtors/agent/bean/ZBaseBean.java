/*
 * Generic wrapper that holds one entry payload of type T and has no accessors.
 */
package com.ralsanex.realtors.agent.bean;

public class ZBaseBean<T> {
	private T entry;
}
