/*
 * Serializable base for entities that can be marked on a map. It carries longitude and latitude as
 * strings behind read-only getters.
 */
package com.ralsanex.realtors.agent.utils;

import java.io.Serializable;

/**
 * 地图上可标注的实体基类：x 为经度，y 为纬度（十进制度数的字符串）
 */
public class MapBaseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 经度
	 */
	public String x;
	/**
	 * 纬度
	 */
	public String y;

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}
}
