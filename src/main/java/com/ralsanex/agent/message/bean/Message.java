/*
 * Plain data holder pairing a message title with a link string.
 */
package com.ralsanex.agent.message.bean;

public class Message {
	public String title;
	public String link;
}
