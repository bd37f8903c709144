/*
 * Callback through which a filter screen hands over the chosen HouseManagerData.
 */
package com.ralsanex.realtors.housemanage;

import com.ralsanex.realtors.housemanage.bean.HouseManagerData;

/**
 * 筛选onPass 方法向实现接口的类传值
 */
public interface ConditionsReceiver {

	public void onPass(HouseManagerData data);
}
