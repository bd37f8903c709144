package com.ralsanex.realtors.agent.bean;

/** 经纪人房源列表的一项（仅作为 ZBaseBean 的类型参数） */
public class RealtorsHouseBean {
}
