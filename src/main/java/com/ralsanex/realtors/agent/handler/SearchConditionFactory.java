/*
 * Builds copies of cached search-condition beans so that each copy can hold its own index while
 * the option lists stay shared. The clone methods keep every bean's and area bean's index. The
 * init methods reset every index to 0. Both share the keys and values lists by reference, so
 * adding to a copy's lists also changes the cached parent.
 */
package com.ralsanex.realtors.agent.handler;

import java.util.HashMap;
import java.util.Iterator;

public class SearchConditionFactory {

	/**
	 * 获得新的筛选条件对象
	 */
	public static SearchConditionBean getNewSearchConditonBean() {
		return new SearchConditionBean();
	}

	/**
	 * 获得父对象的克隆对象（keys、values 与父对象共用同一列表）
	 */
	public static SearchConditionBean getCloneSearchConditonBean(
			SearchConditionBean parentBean) {
		SearchConditionBean bean = new SearchConditionBean();
		bean.keys = parentBean.keys;
		bean.values = parentBean.values;
		bean.index = parentBean.index;
		// Each area gets a fresh bean in a new mapArea, so putting or replacing an area entry in
		// the copy leaves the parent's map untouched.
		Iterator<String> it = parentBean.mapArea.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			SearchConditionBean areaBean = new SearchConditionBean();

			areaBean.index = parentBean.mapArea.get(key).index;
			areaBean.keys = parentBean.mapArea.get(key).keys;
			areaBean.values = parentBean.mapArea.get(key).values;
			bean.mapArea.put(key, areaBean);
		}
		return bean;
	}

	/**
	 * 根据生成的默认的筛选条件
	 */
	public static SearchConditionBean getInitSearchConditonBean(
			SearchConditionBean parentBean) {
		SearchConditionBean bean = new SearchConditionBean();
		bean.keys = parentBean.keys;
		bean.values = parentBean.values;
		bean.index = 0;
		Iterator<String> it = parentBean.mapArea.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			SearchConditionBean areaBean = new SearchConditionBean();
			areaBean.index = 0;
			areaBean.keys = parentBean.mapArea.get(key).keys;
			areaBean.values = parentBean.mapArea.get(key).values;
			bean.mapArea.put(key, areaBean);
		}
		return bean;
	}

	/**
	 * 生成默认的筛选条件表
	 */
	public static HashMap<String, SearchConditionBean> getInitConditonMap(
			HashMap<String, SearchConditionBean> parentMap) {
		HashMap<String, SearchConditionBean> map = null;
		// A null parent, such as a failed parse result, yields null rather than an empty map.
		if (parentMap == null) {
			return null;
		}
		map = new HashMap<String, SearchConditionBean>();
		Iterator<String> it = parentMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			SearchConditionBean bean = getInitSearchConditonBean(parentMap
					.get(key));
			map.put(key, bean);
		}
		return map;
	}

	/**
	 * 得到筛选表的克隆表
	 */
	public static HashMap<String, SearchConditionBean> getCloneConditonMap(
			HashMap<String, SearchConditionBean> parentMap) {
		HashMap<String, SearchConditionBean> map = null;
		map = new HashMap<String, SearchConditionBean>();
		// Unlike getInitConditonMap, there is no null check here, so a null parentMap throws
		// NullPointerException.
		Iterator<String> it = parentMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			SearchConditionBean bean = getCloneSearchConditonBean(parentMap
					.get(key));
			map.put(key, bean);
		}
		return map;
	}
	

}
