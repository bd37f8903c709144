/*
 * Sliding menu panel built from R.layout.menu. Its ViewFlipper switches between the logged-out
 * page (child 0) and the logged-in page (child 1). The most recently constructed instance is kept
 * in a static field for global access, and setUserInfo passes AppContext.user to the login
 * fragment.
 */
package com.ralsanex.realtors.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.useroperation.fragment.LoginMenuFragment;
import com.ralsanex.agent.useroperation.fragment.UnLoginMenuFragment;
import com.ralsanex.realtors.R;

public class MenuView extends MainSlideBaseView{
	/**
	 * Stays null until a MenuView is constructed; each new instance replaces the previous one.
	 */
	private static MenuView menuView=null;
	ViewFlipper mViewFlipper=null;
	public MenuView(Context context) {
		super(context);
		initView(context);
	}

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public static MenuView getInstance(){
		return menuView;
	}
	
	public void setLoginMenu(){
		mViewFlipper.setDisplayedChild(1);
	}
	
	public void setUnLoginMenu(){
		mViewFlipper.setDisplayedChild(0);
	}

	UnLoginMenuFragment unLoginMenuFragment=null;
	private void initView(Context context){
		// Inflating with this view as the root attaches the layout to it and returns this view.
		mRoot = View.inflate(context, R.layout.menu, this);
		
		if (mRoot != null){
			mViewFlipper=(ViewFlipper)this.mRoot.findViewById(R.id.menu_viewflipper);
		}
		
		menuView=this;
	}
	/**
	 * 登录成功后更新用户信息
	 * @Title: setUserInfo 
	 * @param fragmentManager
	 */
	public void setUserInfo(FragmentManager fragmentManager){
		// The fragment must exist in the given manager under that id and be a LoginMenuFragment.
		LoginMenuFragment fragment=(LoginMenuFragment) fragmentManager.findFragmentById(R.id.main_menu_loginmenu);
		fragment.setUserInfo(AppContext.user);
	}
}
