/*
 * One filter dimension: parallel key and value lists plus the selected index. For districts, a map
 * also links each district key to its own sub-condition. Both getters return null when the index
 * falls outside their list.
 */
package com.ralsanex.realtors.agent.handler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一个筛选维度：keys/values 平行列表、当前选中下标；区域（district）时每个区域 key 对应一个子条件（商圈）
 */
public class SearchConditionBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<String> keys = new ArrayList<String>();
	public ArrayList<String> values = new ArrayList<String>();
	public int index = 0;
	/**
	 * Keyed by district key; each value repeats the same structure one level down.
	 */
	public HashMap<String, SearchConditionBean> mapArea = new HashMap<String, SearchConditionBean>();

	public void setIndex(int index) {
		this.index = index;
	}

	public String getSelectedKey() {
		// Each list is range-checked on its own, so a key can be returned while the value getter
		// returns null if the lists differ in length.
		return index >= 0 && index < keys.size() ? keys.get(index) : null;
	}

	public String getSelectedValue() {
		return index >= 0 && index < values.size() ? values.get(index) : null;
	}
}
