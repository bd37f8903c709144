/*
 * Static help screen: it places the act_portselfcheckhelp layout inside the TitleActivity frame,
 * hides the right title button, titles the page 帮助 and closes itself when the left title button is
 * tapped.
 */
package com.ralsanex.agent.portmonitoring;

import android.os.Bundle;
import android.view.View;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.impl.TitleActivity;

/** 端口自检帮助界面
 */
public class PortSelfCheckHelpActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(getLayoutInflater().inflate(R.layout.act_portselfcheckhelp, null));
		hideButton(btnRight1);
		titleView.setText("帮助");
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
