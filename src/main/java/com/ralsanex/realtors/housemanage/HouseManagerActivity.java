/*
 * Hosts a flipper with two house-list fragments and the title, switch and sort buttons that drive
 * them. Flipper child 0 holds sJFragment and child 1 holds xjFragement, while switchIndex numbers
 * them the other way round, so index 1 shows child 0. The switch and sort buttons take their
 * dialog labels from managerData, which arrives through onPass, so both do nothing until it has.
 * The search button opens HouseSearchActivity for the visible page. The conditions it returns are
 * pushed into the matching fragment before that fragment is shown and its init runs.
 */
package com.ralsanex.realtors.housemanage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.SearchConditionBean;
import com.ralsanex.realtors.agent.utils.DataCollectionUtil;
import com.ralsanex.realtors.housemanage.bean.HouseManagerData;
import com.ralsanex.realtors.impl.TitleActivity;

import java.util.HashMap;

public class HouseManagerActivity extends TitleActivity implements View.OnClickListener,ConditionsReceiver {
	/**
	 * Passed to startActivityForResult for the search screen; inside onActivityResult the
	 * parameter of the same name hides this field.
	 */
	public static final int requestCode = 32;
	/**
	 * Index into managerData.typeValue of the list on screen: 1 for sJFragment (flipper child 0,
	 * the initial child), 0 for xjFragement.
	 */
	int switchIndex = 1;
	Button btnReleaseSome;
	Button btnRefreshAll;
	HouseManagerData managerData = null;
	ViewFlipper mViewFlipper = null;
	ShangJiaFragment sJFragment = null;
	XiaJiaFragement xjFragement = null;
	Button btnSwitch = null;
	Button btnOrder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("房源管理");
		initView();
		// ManagerFragment's house callback closes this dialog through closeLoadDialog when a
		// result arrives.
		showLoadDialog();
	}

	private void initView() {
		
		btnLeft.setOnClickListener(this);
		btnRight1.setOnClickListener(this);
		btnRight1.setBackgroundResource(R.drawable.btn_fangdajing);

		addView(getLayoutInflater().inflate(R.layout.act_housemanage2, null));
	
		mViewFlipper = (ViewFlipper) findViewById(R.id.housemanage_viewFlipper);

		// Looked up only after addView, since both fragments come from the inflated layout.
		sJFragment = (ShangJiaFragment) fragmentManager.findFragmentById(R.id.housemanager_sjfragment);
		xjFragement = (XiaJiaFragement) fragmentManager.findFragmentById(R.id.housemanager_xjfragment);
		
		btnSwitch = (Button) findViewById(R.id.housemanage_addhouse);
		btnOrder = (Button) findViewById(R.id.housemanage_default_sort);
		btnSwitch.setOnClickListener(this);
		btnOrder.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the data is checked. The search screen's back button finishes without setting a
		// result, so data is null and both lists stay as they were.
		if(data != null){
			int page = data.getIntExtra("page", HouseSearchActivity.PAGE_SJ);
			HashMap<String, SearchConditionBean> conditionBean = (HashMap<String, SearchConditionBean>) data.getSerializableExtra("condition");
			String keyword = data.getStringExtra("keyword");
			
			// The condition is set before changeFragement, whose init call on that same fragment
			// follows. For example, PAGE_SJ sets sJFragment and passes 1, which shows child 0.
			if(page == HouseSearchActivity.PAGE_SJ){
				sJFragment.setCondition(conditionBean, keyword);
				changeFragement(1);
			}else {
				xjFragement.setCondition(conditionBean, keyword);
				changeFragement(0);
			}
			
		}
	}
	
	
	DialogInterface.OnClickListener switchListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// which is the chosen position in typeValue and is used directly as the
			// changeFragement index.
			changeFragement(which);
		}
	};
	
	DialogInterface.OnClickListener orderListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// which indexes both orderValue here and orderKey in setSortIndex, so the two arrays
			// must line up position by position.
			btnOrder.setText(managerData.orderValue[which]);
			if(mViewFlipper.getDisplayedChild()==0){
				sJFragment.setSortIndex(which, managerData);
			}else{
				xjFragement.setSortIndex(which, managerData);
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;
		case R.id.housemanage_addhouse:
			if(managerData != null){
				showSingeChoiceDialog(managerData.typeValue, switchIndex,
						switchListener);
			}
			break;
		case R.id.housemanage_default_sort:
			if(managerData != null){
				
				// Each fragment keeps its own sort index, so the dialog preselects the one
				// belonging to the visible list.
				int sortIndex = 0;
				if(mViewFlipper.getDisplayedChild()==0){
					sortIndex = sJFragment.getSortIndex();
				}else {
					sortIndex = xjFragement.getSortIndex();
				}
				showSingeChoiceDialog(managerData.orderValue, sortIndex,
						orderListener);
			}
			break;
		case R.id.title_btn_right1:
			Intent intent = new Intent(getApplicationContext(), HouseSearchActivity.class);
			// Tells the search screen which tab to open, so the page it returns normally matches
			// the visible list.
			if(mViewFlipper.getDisplayedChild()==0){
				intent.putExtra("page", HouseSearchActivity.PAGE_SJ);
			}else {
				intent.putExtra("page", HouseSearchActivity.PAGE_XJ);
			}
			startActivityForResult(intent, requestCode);
			DataCollectionUtil.sendUMengData(getApplicationContext(), "fangyuan_search_click", "房源管理搜索点");
			break;
			
		
		}
	}

	/**
	 * The labels are taken from managerData when it has loaded.
	 */
	private void changeFragement(int index) {
		
		// Runs before the flip, so the child still displayed is the one being left, and the label
		// is taken from the other fragment's sort index. Choosing the index already shown keeps
		// the label but still calls init again.
		if(switchIndex != index && managerData != null){
			if(mViewFlipper.getDisplayedChild()==0){
				btnOrder.setText(managerData.orderValue[xjFragement.getSortIndex()]);
			}else {
				btnOrder.setText(managerData.orderValue[sJFragment.getSortIndex()]);
			}
		}

		// index 0 shows child 1 and index 1 shows child 0.
		mViewFlipper.setDisplayedChild(index == 0 ? 1 : 0);
		switchIndex = index;
		if (managerData != null) btnSwitch.setText(managerData.typeValue[index]);
		
		if (index==0) {
			xjFragement.init();
		} else if (index == 1) {
			sJFragment.init();
		}
	}
	@Override
	public void onPass(HouseManagerData data) {
		managerData = data;
	}

}
