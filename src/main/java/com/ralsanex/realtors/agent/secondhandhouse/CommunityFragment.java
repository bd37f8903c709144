/*
 * Shows a paged list of communities filtered by district, price and sort order, and opens a
 * community's detail screen when a row is tapped. The hosting activity hands in the condition map
 * through initConditons or one of the initConditonsAndPullData overloads. The CommunityHandler is
 * created once and seeded with city, device and location params, and its results arrive in
 * callBack, which appends them to the adapter and advances page. Scrolling to the end asks for the
 * next page while the list holds fewer than itemTotles items. Picking a condition in the popup
 * restarts from page 1 with an empty list, and isDownLoading keeps page requests from overlapping.
 */
package com.ralsanex.realtors.agent.secondhandhouse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.util.DeviceInfo;
import com.ralsanex.common.util.Logger;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.handler.SearchConditionBean;
import com.ralsanex.realtors.agent.secondhandhouse.adpter.ItemAdapter;
import com.ralsanex.realtors.agent.secondhandhouse.bean.Community;
import com.ralsanex.realtors.agent.secondhandhouse.request.CommunityHandler;
import com.ralsanex.realtors.view.ConditonsSelectView;

import java.util.ArrayList;
import java.util.HashMap;

public class CommunityFragment extends Fragment implements AbsListView.OnScrollListener,View.OnClickListener {
	/**
	 * Keys into mapConditions for the three filter buttons; the select view hands the same key
	 * back to selectViewCallBack.
	 */
	final String SEARCH_DISTRICT = "district";
	final String SEARCH_ORDER = "order";
	final String SEARCH_PRICE = "pricerange";
	/**
	 * Static, so every instance shares the most recently attached activity; onAttach and
	 * onActivityCreated both assign it.
	 */
	static SecondHandHouseActivity activity;
	ListView listView = null;
	ItemAdapter adapter = null;
	/**
	 * Next page to request; callBack raises it only when a non-empty list arrives.
	 */
	int page = 1;
	boolean isDownLoading = false;
	/**
	 * Total item count reported by the server; onScroll stops paging once the adapter holds this
	 * many.
	 */
	int itemTotles = 0;
	View footView = null;
	View view = null;
	Button btnDis = null;
	Button btnPrice = null;
	Button btnOrder = null;
	String price = null;
	/**
	 * Stays null until the host supplies conditions; until then onClick only shows a toast.
	 */
	private HashMap<String, SearchConditionBean> mapConditions = null;
	CommunityHandler communityHandler = null;
	ConditonsSelectView selectView = null;
	View conditonGroup = null;
	boolean isloadPrice = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (SecondHandHouseActivity) activity;
		Logger.e("onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.e("onCreateView");
		view = inflater.inflate(R.layout.secondhandhouse_listview, container, false);
		// Inflated without a parent so it can be added to and removed from the list as a footer
		// many times.
		footView = inflater.inflate(R.layout.loading_item, null);
		
		footView.setClickable(false);
		footView.setBackgroundColor(Color.TRANSPARENT);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 初始化筛选控件
		Logger.e("onActivityCreated");
		this.activity =(SecondHandHouseActivity) getActivity();
		
		btnDis = (Button)view.findViewById(R.id.listfragment_secondhandhouse_list_distract);
		btnPrice = (Button)view.findViewById(R.id.listfragment_secondhandhouse_list_price);
		btnOrder = (Button)view.findViewById(R.id.listfragment_secondhandhouse_list_order);
		
		btnDis.setOnClickListener(this);
		btnOrder.setOnClickListener(this);
		btnPrice.setOnClickListener(this);
		
		listView = (ListView) view.findViewById(R.id.listfragment_secondhandhouse_listview);
		conditonGroup = view.findViewById(R.id.listfragment_secondhandhouse_selector);
		//下载ListView数据
		adapter = new ItemAdapter(activity.getApplicationContext());
		listView.setCacheColorHint(Color.TRANSPARENT);
		// On older Android versions a footer must be added before setAdapter, so adding it and
		// removing it at once lets onScroll add the footer later without an error.
		listView.addFooterView(footView);
		listView.setAdapter(adapter);
		listView.removeFooterView(footView);
		
		// The load dialog opens only when a network is present; callBack closes it when page 1
		// arrives.
		if (Utils.ConnectNetwork.checkNetwork(activity))
			activity.showLoadDialog();
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(onItemClickListener);
		
		//筛选控件
		selectView = new ConditonsSelectView(activity.getApplicationContext());
		selectView.setCallBack(selectViewCallBack);
		
		// If conditions arrived before the buttons existed, initButtonsText hit null buttons and
		// its catch swallowed the error, so the texts are applied here.
		if(mapConditions!=null)
			initButtonsText(mapConditions);

	}
	public void initConditons(HashMap<String, SearchConditionBean> mapConditions){
		this.mapConditions = mapConditions;
		initButtonsText(mapConditions);
	}
	/**
	 * Full reload: stores the conditions, empties the list, makes sure the handler exists and
	 * pulls with the map. The page param is set to 1 only when this call creates the handler.
	 */
	public void initConditonsAndPullData(Context mContext,HashMap<String, SearchConditionBean> mapConditions){
		Logger.e("initConditonsAndPullData");
		initConditons(mapConditions);
		if(adapter != null){
			adapter.clear();
		}
		initHander(mContext);
		communityHandler.pullData(mapConditions);
		
	}
	/**
	 * 代表总价筛选
	 * @param mContext
	 * @param price
	 */
	public void initConditonsAndPullData(Context mContext,String price){
		if(adapter != null){
			adapter.clear();
		}
		initHander(mContext);
		communityHandler.setParam("price", assemblyPrice());
		communityHandler.pullData(mapConditions);
	}
	
	/**
	 * The handler is built only once, and initRequestParams seeds its fixed params only at that
	 * moment, so later calls keep the params set earlier.
	 */
	private void initHander(Context mContext){
		if(communityHandler == null){
			communityHandler = new CommunityHandler(mContext,callBack);
			initRequestParams();
		}
	}
	/**
	 * District text joins the parent's and the child's selected values, e.g. "A" and "B" give
	 * "AB". A missing key leaves its button unchanged, and any exception is printed and swallowed.
	 */
	private void initButtonsText(HashMap<String, SearchConditionBean> mapConditions){
		try {
			SearchConditionBean bean = null;
			// 设置小区按钮文字
			bean = mapConditions.get(SEARCH_DISTRICT);
			if (bean != null) {
				String text = bean.getSelectedValue();
				SearchConditionBean childBean = bean.mapArea.get(bean.getSelectedKey());
				if (childBean != null) {
					text += childBean.getSelectedValue();
				}
				btnDis.setText(text);
			}
			// 设置排序按钮文字
			bean = mapConditions.get(SEARCH_ORDER);
			if (bean != null) {
				btnOrder.setText(bean.getSelectedValue());
			}
			// 设置价格按钮文字
			bean = mapConditions.get(SEARCH_PRICE);
			if (bean != null) {
				btnPrice.setText(bean.getSelectedValue());
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
	/**
	 * Truncates SecondHandHouseActivity.price to an int and builds a "low,high" range 2000 either
	 * side, or starting at the price itself when it is 4000 or less: 5000 gives "3000,7000", 4000
	 * gives "4000,6000". A non-numeric price throws NumberFormatException.
	 */
	private String assemblyPrice(){
		int unitprice = (int)Float.parseFloat(SecondHandHouseActivity.price);
		if(unitprice > 4000){
			price = (unitprice-2000)+","+(unitprice+2000);
		}else{
			price = unitprice +","+(unitprice+2000);
		}
		return price;
	}
	
	// 点击选择控件事件回调代理
	ConditonsSelectView.SelectViewCallBack selectViewCallBack = new ConditonsSelectView.SelectViewCallBack() {

		// parentSelectedIndex indexes bean.keys and bean.values; childSelectedIndex indexes the
		// child bean's values.
		public void onCallBack(String conditionsKey, int parentSelectedIndex, int childSelectedIndex) {
			isloadPrice =false;
			
			SearchConditionBean bean = mapConditions.get(conditionsKey); // 选择的父类条件对象

			SearchConditionBean childBean = null; // 选择的子类条件对象

			String selectedParentKey = bean.keys.get(parentSelectedIndex); // 父类条件选择的key
			
			// 小区
			if (conditionsKey.equals(SEARCH_DISTRICT)) {
				// Parent entry 1 is accepted only when the current location city equals "#" plus
				// the app city. Otherwise a dialog is shown and the method returns, so the
				// selection, buttons and list stay as they were.
				if(parentSelectedIndex==1){
					if(!AppContext.CURRENT_LOCATION_CITY_EN.equals("#"+AppContext.cityEN)){
						showLoacationDialog();
						return;
					}
				}
				// The child bean is looked up by the chosen parent key and is null when that
				// parent has no sub-areas.
				childBean = bean.mapArea.get(selectedParentKey);
				
				if (childBean != null)
					childBean.index = childSelectedIndex;
			}
			bean.index = parentSelectedIndex;

			// 设置搜索按钮文字
			String buttonText = bean.values.get(bean.index);
			if (conditionsKey.equals(SEARCH_DISTRICT)) {
				if (childBean != null) {
					buttonText += childBean.values.get(childSelectedIndex);
				}
				btnDis.setText(buttonText);
			} else if (conditionsKey.equals(SEARCH_ORDER))
				btnOrder.setText(buttonText);
			else if (conditionsKey.equals(SEARCH_PRICE)) {
				btnPrice.setText(buttonText);
			}
			// The old rows and paging state are cleared so the new results replace the list
			// instead of being appended to it.
			isDownLoading = false;
			adapter.clear();
			// 请求数据回调
			page = 1;
			activity.showLoadDialog();
			communityHandler.setParam("page", String.valueOf(page));
			communityHandler.pullData(mapConditions);

		}
	};

	/**
	 * 请求数据回调
	 */
	BeanCallBack<Community> callBack = new BeanCallBack<Community>() {
		@Override
		public void onCallBack(ArrayList<Community> list, int totle, String msg) {
			super.onCallBack(list, totle, msg);
			
			// The footer is removed at both the start and the end, and the dialog is closed only
			// for page 1.
			listView.removeFooterView(footView);
			if(page ==1)
				activity.closeLoadDialog();
			
			// A null list leaves itemTotles and page unchanged, so the next scroll asks for the
			// same page again.
			if(list != null){
				itemTotles = totle;
				adapter.upDate(list);
				if(page ==1)
					activity.closeLoadDialog();
			
				// An empty result keeps page where it is.
				if(list.size()>0) page++;
				// The toast shows only when nothing has loaded at all, not when a later page comes
				// back empty.
				if(adapter.getCount()==0)Toast.makeText(getActivity(), "抱歉，没有搜索到符合条件的数据", Toast.LENGTH_SHORT).show();
				}
			
			// Clearing the flag lets onScroll request the next page again.
			isDownLoading = false;
			listView.removeFooterView(footView);
		}
	};
	/**
	 * Seeds the fixed request params. isFormSearch is a one-shot flag: it is reset here, so only
	 * the first handler built after a search is marked "SearchAct".
	 */
	private void initRequestParams(){
		page = 1;
		if(communityHandler==null)communityHandler = new CommunityHandler(SecondHandHouseActivity.mContext, callBack);
		communityHandler.setParam("city", SecondHandHouseActivity.cityBean.getCity_en());
		communityHandler.setParam("appkey","YOUR_APP_KEY");
		communityHandler.setParam("page", String.valueOf(page));
		if(SecondHandHouseActivity.isFormSearch){
			communityHandler.setParam("source_mark", "SearchAct");
			SecondHandHouseActivity.isFormSearch = false;
		}else{
			communityHandler.setParam("source_mark", "SecondHandHouseActivity");
		}
		communityHandler.setParam("uuid", DeviceInfo.getIMEI(activity));
		communityHandler.setParam("gather_x", SecondHandHouseActivity.cityBean.getX());
		communityHandler.setParam("gather_y", SecondHandHouseActivity.cityBean.getY());
		communityHandler.setParam("coordx",AppContext.CURRENT_X);
		communityHandler.setParam("coordy",AppContext.CURRENT_Y);
		if(adapter!=null){
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
	}
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires when the last row is visible, e.g. 20 rows in total, 5 visible and the first
		// visible at 15. A request goes out only if fewer than itemTotles rows are loaded, none is
		// in flight, itemTotles is known, and totalItemCount differs from itemTotles.
		if (totalItemCount - visibleItemCount == firstVisibleItem && totalItemCount > 0) {
			if (adapter.getCount() < itemTotles) {
				if (!isDownLoading) {
					// Page 1 is already set by initRequestParams or by the selection callback.
					if (page > 1) {
						communityHandler.setParam("page", String.valueOf(page));
					}
					if(itemTotles>0){
						if(totalItemCount!=itemTotles){
							communityHandler.pullData(mapConditions);
							listView.addFooterView(footView);
							isDownLoading = true;
						}
					}
				}
			}
		}
	}
	// 小区列表选择
		private void showSelectionView(String key) {
			if (selectView.isShowing()) {
				selectView.dismiss();
			}

			SearchConditionBean bean = mapConditions.get(key);
			if (bean != null) {
				selectView.setConditionBean(key, mapConditions.get(key));
				selectView.showAtLocation(listView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			}
		}
	AdapterView.OnItemClickListener onItemClickListener= new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				
				// Positions at or past the adapter count belong to the footer and are ignored.
				if(position<adapter.getCount()){
					Community community = adapter.getItem(position);
					if(community!=null){
						Intent intent=new Intent(activity,CommunityDetail.class);
						intent.putExtra("community", community);
				        startActivity(intent);
				    }
				}	
			}
	};

	private void showLoacationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setTitle("提示");
		builder.setMessage("非常抱歉，检测到你当前的位置与应用城市不统一，无法完成定位。");
		builder.setPositiveButton("   我  知  道  了      ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		// The filter buttons do nothing but show a toast until conditions have arrived.
		if(mapConditions==null){
			activity.showToast("正在加载筛选条件，请稍后再试。");
			return;
		}
		switch (v.getId()) {
		// 小区
		case R.id.listfragment_secondhandhouse_list_distract:
			showSelectionView(SEARCH_DISTRICT);
			break;
			// 价格
		case R.id.listfragment_secondhandhouse_list_price:
			showSelectionView(SEARCH_PRICE);
			break;
			// 排序
		case R.id.listfragment_secondhandhouse_list_order:
			showSelectionView(SEARCH_ORDER);
			break;
		default:
			break;
		}
		
	}
}
