/*
 * Serializable holder for one day's refresh time-share page address, with a getter and setter.
 */
package com.ralsanex.realtors.agent.statistic.bean;

import java.io.Serializable;

/**
 * The refresh time-share page of one day. url holds no scheme; the screen prefixes "http://".
 */
public class TimesShareBean implements Serializable{
	public String url;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
