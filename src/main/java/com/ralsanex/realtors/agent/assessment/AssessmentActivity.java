/*
 * Price screen that holds a list fragment and a map fragment and switches between them, either
 * from a radio group added to the title bar or from the right title button. Static fields hold the
 * chosen city for other classes, and the base classes' putCity reads mCityEN from them. onDestroy
 * saves that city to shared preferences. The map fragment is created on the first switch to the
 * map and after that is only hidden and shown, so it keeps its state.
 */
package com.ralsanex.realtors.agent.assessment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.utils.DataCollectionUtil;
import com.ralsanex.realtors.agent.utils.SharedPrefUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AssessmentActivity extends AssessmentBaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener   {

	/**
	 * These static fields outlive the activity and are read by other classes; they are saved in
	 * onDestroy only when both city names are non-empty.
	 */
	public static String mCityCN = "北京";//外部访问
	public static String mCityEN = "bj";
	public static String mCityX;
	public static String mCityY;
	public static City[] mCitys;
	public static int mCityIndex = 0;
	
	/**
	 * Static, so it is shared by every instance and lasts as long as the process.
	 */
	static Map<String, AssessmentFragmentList.Option> mOptionCache = new HashMap<String, AssessmentFragmentList.Option>();
	
	private Fragment mFragmentList;
	private Fragment mFragmentMap;
	
	RadioGroup radioGroup=null;
	RelativeLayout titleBaLayout=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing true shows the data layout at once, unlike the one-argument addDataLayout, which
		// starts it hidden.
		addDataLayout(R.layout.assessment_activity_main,true);
		
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(this);
		hideButton(btnRight1);
		// The list fragment comes from the layout, so only the map fragment is ever added in code.
		// After a restart the manager gives back the map fragment added before.
		mFragmentList = fragmentManager.findFragmentById(R.id.assessment_list);
		mFragmentMap = fragmentManager.findFragmentById(R.id.assessment_container);
		setTitle("克而瑞房价");
		
		/*添加radiogroup*/
		View view=View.inflate(getApplicationContext(), R.layout.pingguo_radiogroup, null);
		titleBaLayout=(RelativeLayout) findViewById(R.id.title_bar);
		titleBaLayout.addView(view);
		
		// The cast holds only because addView gave the view RelativeLayout params; it was inflated
		// with no parent and so had none before.
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) view.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=getResources().getDimensionPixelSize(R.dimen.pinggu_radiogroup_margin);
		view.setLayoutParams(params);
		radioGroup=(RadioGroup) findViewById(R.id.pinggu_radiogroup);
		radioGroup.setOnCheckedChangeListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// The left title button closes the screen.
		case R.id.title_btn_left:
			finish();
			break;
		case R.id.title_btn_right1:
			//map to list or list to map
			FragmentTransaction tran = fragmentManager.beginTransaction();
			int id;
			// A hidden list means the map is on screen, so this branch switches back to the list
			// and shows the map icon for the next press.
			if (mFragmentList.isHidden()) {
				id = R.drawable.btn_map_selector;
				if (mFragmentMap != null) {
					tran.hide(mFragmentMap);
				}
				tran.show(mFragmentList).commit();
				
    			DataCollectionUtil.sendUMengData(getApplicationContext(), "fangjia_mode_change", "地图切换列表");
			} else {
				id = R.drawable.assessment_activity_btn_list_selector;	
				// The map fragment is created and added only on the first switch; later presses
				// just show it.
				if (mFragmentMap == null) {
					mFragmentMap = new AssessmentFragmentMap();
					tran.add(R.id.assessment_container, mFragmentMap);
				}
				tran.hide(mFragmentList).show(mFragmentMap).commit();
				
    			DataCollectionUtil.sendUMengData(getApplicationContext(), "fangjia_mode_change", "列表切换地图");
			}
			showButton(btnRight2, id);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// An empty city name skips saving, so the saved city is never overwritten with blanks.
		if (!TextUtils.isEmpty(mCityEN) && !TextUtils.isEmpty(mCityCN)) {
			SharedPrefUtil.put("leju_pref_field_assessment_city_cn", mCityCN);
			SharedPrefUtil.put("leju_pref_field_assessment_city_en", mCityEN);
			SharedPrefUtil.put("leju_pref_field_assessment_city_x", mCityX);
			SharedPrefUtil.put("leju_pref_field_assessment_city_y", mCityY);
		}
		super.onDestroy();
	}
	
	/**
	 * A Serializable holder of one city's code, name, x and y, kept as plain strings.
	 */
	public static class City implements Serializable{
		private static final long serialVersionUID = 3540109443594900153L;
		public String city_code;
		public String city_name;
		public String x;
		public String y;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction tran =null;
		switch (checkedId) {
		// radioButton1 shows the list and radioButton2 shows the map, with the same transactions
		// and reported events as the title-button branches.
		case R.id.radioButton1:
			tran = fragmentManager.beginTransaction();
			if (mFragmentMap != null) {
				tran.hide(mFragmentMap);
			}
			tran.show(mFragmentList).commit();
			
			DataCollectionUtil.sendUMengData(getApplicationContext(), "fangjia_mode_change", "地图切换列表");
			break;
		case R.id.radioButton2:
			tran = fragmentManager.beginTransaction();
			if (mFragmentMap == null) {
				mFragmentMap = new AssessmentFragmentMap();
				tran.add(R.id.assessment_container, mFragmentMap);
			}
			tran.hide(mFragmentList).show(mFragmentMap).commit();
			
			DataCollectionUtil.sendUMengData(getApplicationContext(), "fangjia_mode_change", "列表切换地图");
			break;

		default:
			break;
		}
		
	}
	
}
