/*
 * Gives subclasses one shared screen: a title bar with a left image button, a text title and two
 * right buttons, above a frame that holds the subclass's own content. onCreate inflates that
 * layout and looks up every view once. The public button fields, addView, removeView, setTitle and
 * the background setters therefore work only after super.onCreate has run; before that, the fields
 * they use are still null.
 */
package com.ralsanex.realtors.impl;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralsanex.realtors.R;

/**
 * 带标题栏的Activity：左按钮、标题、右边两个按钮，内容用addView加到标题栏下面
 */
public class TitleActivity extends BasicActivity {
	public ImageButton btnLeft;
	public Button btnRight1;
	public ImageButton btnRight2;
	public TextView titleView;
	/** 标题栏下的内容区 */
	private FrameLayout contentView;
	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title);
		rootView = findViewById(R.id.main_root_layout);
		contentView = (FrameLayout) findViewById(R.id.main_content_view);
		btnLeft = (ImageButton) findViewById(R.id.title_btn_left);
		btnRight1 = (Button) findViewById(R.id.title_btn_right1);
		btnRight2 = (ImageButton) findViewById(R.id.title_btn_right2);
		titleView = (TextView) findViewById(R.id.title_textview);
	}

	/**
	 * 把内容加到标题栏下面，铺满内容区
	 */
	public void addView(View view) {
		// Each added view fills the whole frame, and views added later are drawn over earlier
		// ones, because a FrameLayout stacks its children.
		contentView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void removeView(View view) {
		contentView.removeView(view);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void hideButton(View button) {
		// GONE rather than INVISIBLE, so a hidden button also gives up its space in the title bar.
		button.setVisibility(View.GONE);
	}

	public void showButton(View button, int backRes) {
		button.setBackgroundResource(backRes);
		button.setVisibility(View.VISIBLE);
	}

	public void setBackgroudResouce(int resId) {
		rootView.setBackgroundResource(resId);
	}

	public void setBackgroudColor(int color) {
		rootView.setBackgroundColor(color);
	}
}
