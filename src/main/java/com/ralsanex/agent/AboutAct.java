/*
 * Shows the about page under a title bar whose right button is hidden; the left button closes the
 * activity.
 */
package com.ralsanex.agent;

import android.os.Bundle;
import android.view.View;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.impl.TitleActivity;

/**
 * 关于我们: the about picture and text of R.layout.act_about.
 */
public class AboutAct extends TitleActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("关于我们");
		hideButton(btnRight1);
		btnLeft.setOnClickListener(this);
		addView(getLayoutInflater().inflate(R.layout.act_about, null));
	}

	@Override
	public void onClick(View v) {
		// The left title button is the only view given this listener, so any click ends the
		// screen.
		finish();
	}
}
