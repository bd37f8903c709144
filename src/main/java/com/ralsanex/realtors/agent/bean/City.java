/*
 * Serializable city with a display name and a letter string whose first character decides the
 * city's group in the city list.
 */
package com.ralsanex.realtors.agent.bean;

import java.io.Serializable;

/**
 * 城市：name 中文名，letter 城市简称（拼音），按简称首字母分组排序
 */
public class City implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String letter;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	/** 分组字母：简称首字母大写，简称为空时为 "#" */
	public String getSingleLetter() {
		if (letter == null || letter.length() == 0)
			return "#";
		// For example, "beijing" gives "B"; only the first character is taken and upper-cased.
		return letter.substring(0, 1).toUpperCase();
	}
}
