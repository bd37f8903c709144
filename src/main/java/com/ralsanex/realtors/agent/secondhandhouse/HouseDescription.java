/*
 * Shows the text from the intent extra "text" in a scrolling TextView under a title bar that shows
 * only the back button.
 */
package com.ralsanex.realtors.agent.secondhandhouse;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.realtors.impl.TitleActivity;

public class HouseDescription extends TitleActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		btnLeft.setOnClickListener(this);
		hideButton(btnRight1);
		hideButton(btnRight2);
		setTitle("房源描述");
		String text = getIntent().getStringExtra("text");
		// When the text is missing or empty nothing is added, leaving only the title bar.
		if (text != null && !text.equals("")) {
			TextView mTextView = new TextView(getApplicationContext());
			mTextView.setText(text);
			// Top, right and bottom padding scale with screen density, while the left padding is a
			// raw 10 px.
			int padding = (int) (10 * AppContext.density);
			mTextView.setPadding(10, padding, padding, padding);
			mTextView.setTextColor(0xaf000000);
			ScrollView mScrollView = new ScrollView(getApplicationContext());
			mScrollView.addView(mTextView);
			addView(mScrollView);
		}
	}

	@Override
	public void onClick(View v) {
		// Only btnLeft has this listener, so any click here closes the screen.
		finish();
	}
}
