/*
 * Shows why a listing's verification was rejected: the text comes from the "RenZengValue" intent
 * extra and goes into the inflated layout, and the left title button closes the screen.
 */
package com.ralsanex.agent;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.impl.TitleActivity;

/** 认证房审核未通过原因界面: shows the rejection reason passed as RenZengValue.
 */
public class NoAuthenticateReasonAct extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The reason text view is looked up on this inflated view itself; a missing extra gives
		// null text.
		View view = getLayoutInflater().inflate(R.layout.no_acthenticate_act, null);
		addView(view);
		hideButton(btnRight1);
		titleView.setText("审核未通过");
		((TextView) view.findViewById(R.id.renzeng_fangyua_suoming_value)).setText(getIntent().getStringExtra("RenZengValue"));
		// 监听返回按钮
		btnLeft.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

}
