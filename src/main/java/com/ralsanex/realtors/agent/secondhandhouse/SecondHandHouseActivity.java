/*
 * Shows the second-hand housing list for one city. onCreate resolves the city from the "city"
 * extra, or falls back to AppContext's current city. It then builds the title-bar screen and
 * places a CommunityFragment inside the ViewFlipper. When the network is available, it loads
 * search conditions and passes them to that fragment. Conditions come either straight from the
 * Intent's "map" extra or from a SearchConditionsHandler request whose callback forwards them.
 * onNewIntent repeats the condition step for a running instance.
 */
package com.ralsanex.realtors.agent.secondhandhouse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.bean.CityBean;
import com.ralsanex.realtors.agent.handler.SearchConditionBean;
import com.ralsanex.realtors.agent.handler.SearchConditionsHandler;
import com.ralsanex.realtors.impl.TitleActivity;

import java.util.HashMap;

/**
 * 二手房源
 * 
 */
public class SecondHandHouseActivity extends TitleActivity implements View.OnClickListener{

	public static boolean isFormSearch;
	public static String price;
	/**
	 * Set to the application context only when the network check in onCreate passes, so it stays
	 * null if the first launch had no connection.
	 */
	public static Context mContext = null;// 上下文对象
	/**
	 * Static, so it holds the city of the most recently created instance; pullConditons reads its
	 * English name for the conditions request.
	 */
	public static CityBean cityBean = null;// 所选择的城市
	ViewFlipper mViewFlipper = null;
	boolean isfnishLoad = false;
	HashMap<String, SearchConditionBean> map = null;// 搜索条件项
	CommunityFragment listFragment;// 房源列表
	/**
	 * Gets the conditions fetched from the server and hands them to the list fragment, the same
	 * target used for conditions carried in the Intent.
	 */
	SearchConditionsHandler.SearchCallBack callBack = new SearchConditionsHandler.SearchCallBack() {
		@Override
		public void onRequest(HashMap<String, SearchConditionBean> map) {
			listFragment.initConditonsAndPullData(getApplicationContext(), map);
		}
	};

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// cityBean must be set before initConditons, because pullConditons reads it.
		cityBean = getCityBean(intent);
		// initView must run before initConditons, since it creates listFragment, which both
		// condition paths call into.
		initView();
		if (Utils.ConnectNetwork.checkNetwork(getApplicationContext())) {
			mContext=getApplicationContext();
			initConditons(intent);
		}
	}

	/**
	 * 获取指定的城市
	 * 
	 * @param intent
	 * @return CityBean 城市bean
	 */
	private CityBean getCityBean(Intent intent) {
		CityBean bean = null;
		// Reads the extras of getIntent(), not the parameter; in onCreate both are the same
		// Intent.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			bean = (CityBean) bundle.getSerializable("city");
		}
		if (bean == null) {
			bean = new CityBean();
			bean.setCity_cn(AppContext.cityCN);
			bean.setCity_en(AppContext.cityEN);
		}
		return bean;
	}

	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		setTitle("二手房");
		btnLeft.setOnClickListener(this);
		setBackgroudColor(Color.WHITE);
		View view = getLayoutInflater().inflate(R.layout.activity_secondhandhouse, null);
		addView(view);
		hideButton(btnRight1);
		hideButton(btnRight2);
		mViewFlipper = (ViewFlipper) findViewById(R.id.secondhandhouse_viewflipper);
		listFragment = new CommunityFragment();
		// The list fragment is the content placed inside the ViewFlipper container.
		fragmentTransaction.add(R.id.secondhandhouse_viewflipper, listFragment);
		fragmentTransaction.commit();
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		// Reloads conditions from the new Intent; cityBean keeps the city resolved in onCreate.
		initConditons(newIntent);
		super.onNewIntent(newIntent);
	}

	/**
	 * 初始化条件数据，Intent中没有条件项时从服务器拉取
	 * 
	 * @param intent
	 *            Intent对象
	 */
	private void initConditons(Intent intent) {
		@SuppressWarnings("unchecked")
		HashMap<String, SearchConditionBean> map = (HashMap<String, SearchConditionBean>) intent
				.getSerializableExtra("map");
		// Conditions passed in the Intent are used as they are; only when none come is a request
		// sent for the selected city, cityBean.
		if (map != null) {
			listFragment.initConditonsAndPullData(getApplicationContext(), map);
		} else {
			pullConditons(callBack);
		}
	}

	private void pullConditons(SearchConditionsHandler.SearchCallBack mCallBack) {
		SearchConditionsHandler handler = new SearchConditionsHandler(getApplicationContext(), cityBean.getCity_en(), mCallBack);
		handler.requestConditions();
	}

	@Override
	public void OnLoadFailed() {
		super.OnLoadFailed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and consumes the event; every other key goes to the default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){  
			finish();  
			return true;  
	     } else{  
	        return super.onKeyDown(keyCode, event);  
	     }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_btn_left:
				finish();
				break;
			default:
				break;
		}
	}
}
