/*
 * Plain data holder wrapping one public url string.
 */
package com.ralsanex.agent.message.bean;

public class MessageUrl {

	public String url;
}
