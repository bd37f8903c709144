/*
 * Plain public-field holder for one community returned by a keyword search.
 */
package com.ralsanex.realtors.agent.handler;

/**
 * 关键字搜索结果（小区），字段名即接口返回的 key
 */
public class KeyWordBean {
	public String communityid;
	public String communityname;
	public String district;
	public String block;
}
