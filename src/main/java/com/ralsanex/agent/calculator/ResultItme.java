/*
 * A plain holder of three strings, set once in the constructor and read through getters.
 */
package com.ralsanex.agent.calculator;

import java.io.Serializable;

/**
 * One row of a Result: "key: value unit". The value is a plain number without grouping, which
 * ResultActivity formats. Serializable because Result parcels its rows with writeList.
 */
public class ResultItme implements Serializable {
	/**
	 * A fixed UID keeps serialized rows readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	String key;
	String value;
	String unit;

	public ResultItme(String key, String value, String unit) {
		this.key = key;
		this.value = value;
		this.unit = unit;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public String getUnit() {
		return unit;
	}
}
