/*
 * Holds a name string, a value string and an Android View as public fields.
 */
package com.ralsanex.realtors.agent.bean;

import android.view.View;

public class TextItem {
	public String itemName;
	public String itemValue;
	public View view;
}
