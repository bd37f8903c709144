/*
 * Hosts MoreView under a title bar whose right button is hidden; the left button closes the
 * activity.
 */
package com.ralsanex.agent;

import android.os.Bundle;
import android.view.View;

import com.ralsanex.realtors.impl.TitleActivity;
import com.ralsanex.realtors.view.MoreView;

/**
 * 更多: hosts MoreView (推荐应用, 检查更新, 关于我们, 清除缓存, 图片开关).
 * MoreView needs the Activity itself as its context (its dialogs and AutoUpdate use it).
 */
public class MoreActivity extends TitleActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("更多");
		hideButton(btnRight1);
		btnLeft.setOnClickListener(this);
		addView(new MoreView(this));
	}

	@Override
	public void onClick(View v) {
		// Only the left title button has this listener, so any click ends the screen.
		finish();
	}
}
